package app.repository

import g.b.p.c_2

class ErrorFailer<T> private constructor() : c_2<T> {
    /**
     * Rethrows as IllegalStateException; the original stack trace is not attached.
     */
    override fun a(t: T) = error((t as Throwable).localizedMessage)

    companion object {
        @JvmField
        val instance = ErrorFailer<Throwable>()
    }
}
