package app.repository

import g.b.p.c_2

class ErrorStopper<T> private constructor() : c_2<T> {
    /**
     * Throws IllegalStateException; the original exception's type is not preserved.
     */
    override fun a(t: T) = error((t as Throwable).localizedMessage)

    companion object {
        @JvmField
        val instance = ErrorStopper<Throwable>()
    }
}
