package com.quanotix.android.view.tv

// No-op runnable used until a real progress runnable is set
internal object IdleProgressRunnable : Runnable {

    /**
     * Does nothing, so removeCallbacks before the first stream timer is harmless.
     */
    override fun run() {}

}
