package app.repository

import g.b.p.c_2

class ErrorAborter<T> private constructor() : c_2<T> {
    /**
     * Always throws IllegalStateException; the original exception type and cause are lost.
     */
    override fun a(t: T) = error((t as Throwable).localizedMessage)

    companion object {
        @JvmField
        val instance = ErrorAborter<Throwable>()
    }
}
