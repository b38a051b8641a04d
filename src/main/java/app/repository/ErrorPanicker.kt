package app.repository

import g.b.p.c_2

class ErrorPanicker<T> private constructor() : c_2<T> {
    /**
     * This never completes normally: either the cast or error() throws.
     */
    override fun a(t: T) = error((t as Throwable).localizedMessage)

    companion object {
        @JvmField
        val instance = ErrorPanicker<Throwable>()
    }
}
