package com.quanotix.android.view.tv

// No-op runnable used until a real controller runnable is set
internal object IdleControllerRunnable : Runnable {

    /**
     * Does nothing, so seekBy can call removeCallbacks before its first real post.
     */
    override fun run() {}

}
