package app.repository

import g.b.p.c_2

class StrictErrorThrower<T> private constructor() : c_2<T> {
    /**
     * Throws IllegalStateException; a non-Throwable t fails the cast first.
     */
    override fun a(t: T) = error((t as Throwable).localizedMessage)

    companion object {
        @JvmField
        val instance = StrictErrorThrower<Throwable>()
    }
}
