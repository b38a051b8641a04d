/*
 * Shows a splash screen with a looping background video from a raw resource, then hands over to
 * MainActivity. onCreate sets the theme and full-screen flags before inflation and starts the
 * video, whose prepared listener turns on looping. The first time the window gains focus, the logo
 * and the container's children are animated with staggered delays, and MainActivity is started two
 * seconds later. onResume restarts the video after the activity returns to the foreground.
 */
package com.quanotix.android.view.activities

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.quanotix.rediptv.R

class SplashScreenActivity : AppCompatActivity() {
    lateinit var videoView: VideoView
    private var mediaPlayer = MediaPlayer()
    /**
     * Guards against replaying the animation and launching MainActivity again when focus returns.
     */
    private var animationStarted = false

    /**
     * Slides the logo up, animates the other children of the container in and opens MainActivity after a delay.
     */
    private fun startLogoAnimation() {
        val intent = Intent(this, MainActivity::class.java)
        val logo = findViewById<View>(R.id.img_logo) as ImageView
        val container = findViewById<View>(R.id.container) as ViewGroup
        // The logo rises 250 pixels over one second, starting after 300 ms.
        ViewCompat.animate(logo)
            .translationY(-250.0f)
            .setStartDelay(300)
            .setDuration(1000)
            .setInterpolator(DecelerateInterpolator(1.2f))
            .start()
        // Child i starts at 500 + i * 300 ms, so index 0 starts at 500 ms and index 2 at 1100 ms.
        for (i in 0 until container.childCount) {
            val v = container.getChildAt(i)
            // Buttons scale to full size, while other children slide down 50 pixels and fade to
            // full opacity.
            if (v is Button){
                val anim_Button = ViewCompat.animate(v).scaleY(1f).scaleX(1f)
                    .setStartDelay((500 + i * 300).toLong())
                    .setDuration(500)
                anim_Button.interpolator = DecelerateInterpolator()
                anim_Button.start()
            } else {
                var anim_container = ViewCompat.animate(v)
                    .translationY(50f).alpha(1f)
                    .setStartDelay((500 + i * 300).toLong())
                    .setDuration(1000)
                anim_container.interpolator = DecelerateInterpolator()
                anim_container.start()
            }
        }
        // The splash is not finished here, so it remains beneath MainActivity on the back stack.
        Handler().postDelayed({ startActivity(intent) }, 2000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme and window flags are set before super.onCreate and setContentView so the inflated
        // views use them.
        setTheme(R.style.AppsTheme)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        // Adds the immersive and hide flags to the layout flags set on the previous line instead
        // of replacing them.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_splash_screen)
        videoView = findViewById(R.id.vv_login);
        mediaPlayer.release()
        mediaPlayer = MediaPlayer()

        // Builds an android.resource URI that points the VideoView at the raw video in this
        // package.
        var videoName = "android.resource://" + this.getPackageName().toString() + "/" + R.raw.loginvod;
        var uri = Uri.parse(videoName);
        videoView.setVideoURI(uri);
        videoView.start()

        // Looping is turned on once the player is prepared, because the listener receives the
        // underlying MediaPlayer.
        videoView.setOnPreparedListener(PreparedListener);
    }

    // Keeps the background video looping
    object PreparedListener: MediaPlayer.OnPreparedListener  {
                override fun onPrepared(player: MediaPlayer?) {
                        player!!.setLooping(true)
            }
        }


    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer.release();
    }

    override fun onPause() {
        super.onPause()
        mediaPlayer.release();
    }

    override fun onResume() {
        super.onResume()
        // Resumes playback whenever the activity comes back to the foreground.
        videoView.start()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus && !animationStarted){
            // When user returns to this activity, hasFocus is set to true. Use animationStarted
            // to ensure the animation only starts one time.
            animationStarted = true
            startLogoAnimation()
            super.onWindowFocusChanged(hasFocus)
        }
    }
}
