package app.repository

import g.b.p.c_2

class ErrorBreaker<T> private constructor() : c_2<T> {
    /**
     * The thrown IllegalStateException does not carry the original as its cause.
     */
    override fun a(t: T) = error((t as Throwable).localizedMessage)

    companion object {
        @JvmField
        val instance = ErrorBreaker<Throwable>()
    }
}
