package app.repository

import g.b.p.c_2

/**
 * Rethrows any received value as IllegalStateException carrying its localized message.
 */
class FailFastConsumer<T> private constructor() : c_2<T> {
    /**
     * A non-Throwable argument fails the cast with ClassCastException instead.
     */
    override fun a(t: T) = error((t as Throwable).localizedMessage)

    companion object {
        @JvmField
        val instance = FailFastConsumer<Throwable>()
    }
}
