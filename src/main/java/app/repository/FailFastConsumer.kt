/*
 * Through its one shared instance, throws an IllegalStateException with the received Throwable's
 * localized message; non-Throwable input fails the cast.
 */
package app.repository

import io.reactivex.functions.Consumer

class FailFastConsumer<T> private constructor() : Consumer<T> {
    override fun accept(t: T) = error((t as Throwable).localizedMessage)

    companion object {
        @JvmField
        val instance = FailFastConsumer<Throwable>()
    }
}
