/*
 * Stateless shared listener that makes any prepared MediaPlayer loop playback.
 */
package com.quanotix.android.view

import android.media.MediaPlayer

object LoopingPreparedListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        mp!!.isLooping = true
    }
}
