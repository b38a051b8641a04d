package com.quanotix.rediptv

import android.content.Intent
import android.os.Looper
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.quanotix.android.repo.local.RedIptvDatabase
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.android.view.activities.SplashScreenActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.time.Duration

/**
 * Test helper: runs the app from its launcher as Android would, against the stand-in server of stubs/
 * (started once per test JVM, its URL handed to the app through the setting rediptv.api.url).
 */
object AppRun {
    val baseUrl: String by lazy { startStub() }

    /** The MainActivity of the last [launch], to send it to the background and back. */
    lateinit var activity: ActivityController<MainActivity>

    private fun startStub(): String {
        val process = ProcessBuilder(File(System.getProperty("java.home"), "bin/java").path, "stubs/ApiStub.java", "0")
            .redirectError(ProcessBuilder.Redirect.INHERIT).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val line = BufferedReader(InputStreamReader(process.inputStream)).readLine()
            ?: error("the stub server did not start")
        return line.substringAfter("listening on ").trim()
    }

    /** SplashScreenActivity, its 2 s delay, then the MainActivity it starts. */
    fun launch(): MainActivity {
        System.setProperty("rediptv.api.url", baseUrl)
        // spinners select as on a device (after layout), not at once inside setSelection
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // statics outlive a test in Robolectric's sandbox: start each run as a new process would
        MainActivity.AppState.apply {
            channelList = ArrayList(); filteredChannelList = ArrayList(); vodList = ArrayList(); seriesList = ArrayList()
            categories = ArrayList(); genres = ArrayList(); history = ArrayList(); epgItems = ArrayList(); filter = "All"
            savedPosition = -1
        }
        RedIptvDatabase.setDatabase(null)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        splash.windowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        val intent: Intent = shadowOf(splash.get()).nextStartedActivity ?: error("the splash screen started nothing")
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val main = activity.get()
        idle()
        return main
    }

    /** Lets the main looper and the app's background requests run until [done] holds (or 10 s pass). */
    fun idle(done: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
        error("timed out waiting for the app")
    }

    fun navController(main: MainActivity): NavController =
        NavHostFragment.findNavController(main.supportFragmentManager.findFragmentById(R.id.nav_container)!!)
}
