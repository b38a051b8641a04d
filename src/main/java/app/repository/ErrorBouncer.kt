package app.repository

import g.b.p.c_2

class ErrorBouncer<T> private constructor() : c_2<T> {
    /**
     * Only the localized message survives into the new IllegalStateException.
     */
    override fun a(t: T) = error((t as Throwable).localizedMessage)

    companion object {
        @JvmField
        val instance = ErrorBouncer<Throwable>()
    }
}
