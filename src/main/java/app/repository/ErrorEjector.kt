package app.repository

import g.b.p.c_2

class ErrorEjector<T> private constructor() : c_2<T> {
    /**
     * The original exception is not chained as the cause of the new one.
     */
    override fun a(t: T) = error((t as Throwable).localizedMessage)

    companion object {
        @JvmField
        val instance = ErrorEjector<Throwable>()
    }
}
