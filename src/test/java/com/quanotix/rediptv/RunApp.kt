package com.quanotix.rediptv

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command (`mvn -B -q test -Dtest=RunApp`, left out of the normal test run): starts the app
 * from its launcher against the stand-in server and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class RunApp {
    @Test
    fun start() {
        val main = AppRun.launch()
        val destination = AppRun.navController(main).currentDestination!!
        println("Screen: " + main.resources.getResourceEntryName(destination.id))
        print(main.window.decorView, "")
    }

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0 && view.id ushr 24 == 0x7f) view.resources.getResourceEntryName(view.id) else null
        val text = (view as? TextView)?.let { " \"" + it.text + "\"" } ?: ""
        if (id != null || text.isNotEmpty()) println(indent + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
