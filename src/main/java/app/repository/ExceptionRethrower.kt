package app.repository

import g.b.p.c_2

class ExceptionRethrower<T> private constructor() : c_2<T> {
    /**
     * error() always throws, so this never returns normally.
     */
    override fun a(t: T) = error((t as Throwable).localizedMessage)

    companion object {
        @JvmField
        val instance = ExceptionRethrower<Throwable>()
    }
}
