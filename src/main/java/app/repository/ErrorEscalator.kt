package app.repository

import g.b.p.c_2

class ErrorEscalator<T> private constructor() : c_2<T> {
    /**
     * Turns the received Throwable into an IllegalStateException with its localized message.
     */
    override fun a(t: T) = error((t as Throwable).localizedMessage)

    companion object {
        @JvmField
        val instance = ErrorEscalator<Throwable>()
    }
}
