package app.repository

import g.b.p.c_2

class ErrorRaiser<T> private constructor(): c_2<T> {
    /**
     * error() is from the Kotlin standard library and throws IllegalStateException.
     */
    override fun a(t: T) = error((t as Throwable).localizedMessage)

    companion object {
        @JvmField
        val instance = ErrorRaiser<Throwable>()
    }
}
