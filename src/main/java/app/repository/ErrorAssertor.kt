package app.repository

import g.b.p.c_2

class ErrorAssertor<T> private constructor() : c_2<T> {
    /**
     * error() throws unconditionally; callers never get a return value.
     */
    override fun a(t: T) = error((t as Throwable).localizedMessage)

    companion object {
        @JvmField
        val instance = ErrorAssertor<Throwable>()
    }
}
