package app.repository

import g.b.p.c_2

class ErrorBlocker<T> private constructor() : c_2<T> {
    /**
     * Rethrows as IllegalStateException; the cast needs a Throwable argument.
     */
    override fun a(t: T) = error((t as Throwable).localizedMessage)

    companion object {
        @JvmField
        val instance = ErrorBlocker<Throwable>()
    }
}
