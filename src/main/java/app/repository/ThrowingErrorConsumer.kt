package app.repository

import g.b.p.c_2

object ThrowingErrorConsumer : c_2<Throwable> {
    /**
     * Rethrows as IllegalStateException carrying only the message, so the original exception type
     * and stack trace are lost.
     */
    override fun a(it: Throwable) {
        error(it.localizedMessage)
    }
}
