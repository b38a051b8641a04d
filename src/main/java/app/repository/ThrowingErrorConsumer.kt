/*
 * Rx error handler that rethrows any error as an IllegalStateException carrying its localized
 * message.
 */
package app.repository

import io.reactivex.functions.Consumer

object ThrowingErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        error(it.localizedMessage)
    }
}
