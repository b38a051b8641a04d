/*
 * Throws an IllegalStateException carrying the received Throwable's localized message; any
 * non-Throwable argument fails the cast.
 */
package app.repository

import io.reactivex.functions.Consumer

class ErrorAssertor<T> private constructor() : Consumer<T> {
    override fun accept(t: T) = error((t as Throwable).localizedMessage)

    companion object {
        @JvmField
        val instance = ErrorAssertor<Throwable>()
    }
}
