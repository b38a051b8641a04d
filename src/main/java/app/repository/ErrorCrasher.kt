package app.repository

import g.b.p.c_2

class ErrorCrasher<T> private constructor() : c_2<T> {
    /**
     * Any value that is not a Throwable fails at the cast.
     */
    override fun a(t: T) = error((t as Throwable).localizedMessage)

    companion object {
        @JvmField
        val instance = ErrorCrasher<Throwable>()
    }
}
