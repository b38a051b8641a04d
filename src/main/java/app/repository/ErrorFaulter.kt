package app.repository

import g.b.p.c_2

class ErrorFaulter<T> private constructor(): c_2<T> {
    /**
     * Converts the Throwable into IllegalStateException, keeping only its localized message.
     */
    override fun a(t: T) = error((t as Throwable).localizedMessage)

    companion object {
        @JvmField
        val instance = ErrorFaulter<Throwable>()
    }
}
