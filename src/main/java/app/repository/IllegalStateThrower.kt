package app.repository

import g.b.p.c_2

class IllegalStateThrower<T> private constructor() : c_2<T> {
    /**
     * The cast requires a Throwable; anything else raises ClassCastException.
     */
    override fun a(t: T) = error((t as Throwable).localizedMessage)

    companion object {
        @JvmField
        val instance = IllegalStateThrower<Throwable>()
    }
}
