package app.repository

import g.b.p.c_2

class ErrorHalter<T> private constructor() : c_2<T> {
    /**
     * Always throws; only the localized message is carried over.
     */
    override fun a(t: T) = error((t as Throwable).localizedMessage)

    companion object {
        @JvmField
        val instance = ErrorHalter<Throwable>()
    }
}
