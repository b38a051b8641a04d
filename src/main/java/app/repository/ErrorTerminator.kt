package app.repository

import g.b.p.c_2

class ErrorTerminator<T> private constructor() : c_2<T> {
    /**
     * A non-Throwable argument throws ClassCastException before error() is reached.
     */
    override fun a(t: T) = error((t as Throwable).localizedMessage)

    companion object {
        @JvmField
        val instance = ErrorTerminator<Throwable>()
    }
}
