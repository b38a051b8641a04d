package com.quanotix.rediptv

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.putStringPref
import app.epg.xml.EpgFetcher
import app.guide.channel.Channel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanotix.android.repo.local.RedIptvDatabase
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.android.view.activities.MainActivity.AppState
import com.quanotix.android.view.tv.TvFullScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TvTest {
    /** Logged in with a stored code; home has loaded the channels and grouped them. */
    private fun home(): MainActivity {
        // spinners select as on a device (after layout), not at once inside setSelection
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        AppState.savedPosition = -1   // as in a new process
        putStringPref(RuntimeEnvironment.getApplication(), "usercode", "1234567890")
        val main = AppRun.launch()
        AppRun.idle { AppState.categories.size == 5 && AppState.filteredChannelList.size == 2 }
        return main
    }

    private fun screen(main: MainActivity): Fragment =
        main.supportFragmentManager.findFragmentById(R.id.nav_container)!!.childFragmentManager.fragments[0]

    private fun destination(main: MainActivity) = AppRun.navController(main).currentDestination!!.id

    /** The TV tab's category rows. */
    private fun tvTab(main: MainActivity): RecyclerView {
        main.findViewById<BottomNavigationView>(R.id.btm_nav).selectedItemId = R.id.tvFragment
        AppRun.idle { main.findViewById<RecyclerView?>(R.id.rv_last_watched)?.childCount ?: 0 > 0 }
        return main.findViewById(R.id.rv_last_watched)
    }

    private fun row(rows: RecyclerView, index: Int): View = rows.findViewHolderForAdapterPosition(index)!!.itemView

    /** Taps channel card [card] of category row [index] and waits for the full-screen player. */
    private fun play(main: MainActivity, index: Int, card: Int): TvFullScreen {
        val cards = row(tvTab(main), index).findViewById<RecyclerView>(R.id.rv_category)
        AppRun.idle { cards.childCount > card }
        cards.findViewHolderForAdapterPosition(card)!!.itemView.performClick()
        AppRun.idle { destination(main) == R.id.tvFullScreen }
        return screen(main) as TvFullScreen
    }

    private fun playing(tv: TvFullScreen) = tv.exoPlayer.currentMediaItem!!.playbackProperties!!.uri.toString()

    @Test
    fun categoriesComeFromTheChannelListAndFilterByLanguage() {
        val main = home()
        val rows = tvTab(main)
        assertEquals(listOf("News", "Sports", "Kids", "Animation", "Movies"), AppState.categories.map { it.categoryName })
        assertEquals(5, rows.adapter!!.itemCount)
        assertEquals("News >", row(rows, 0).findViewById<TextView>(R.id.tv_category).text.toString())
        AppRun.idle { row(rows, 0).findViewById<RecyclerView>(R.id.rv_category).adapter!!.itemCount == 2 }

        main.findViewById<View>(R.id.float_filter_language).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val languages = dialog.findViewById<RecyclerView>(R.id.rv_language_list)
        AppRun.idle { languages.childCount == 5 }   // All, Favourites, English, German, Turkish
        languages.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals("German", AppState.filter)
        dialog.findViewById<Button>(R.id.btn_filter).performClick()
        AppRun.idle { rows.adapter!!.itemCount == 3 }
        assertEquals(listOf("News", "Animation", "Movies"), AppState.genres.map { it.categoryName })
    }

    @Test
    fun aSectionOpensItsCategoryListWithSearch() {
        val main = home()
        row(tvTab(main), 1).findViewById<View>(R.id.btn_showmore).performClick()
        AppRun.idle { destination(main) == R.id.tvListFragment }
        val list = main.findViewById<ListView>(R.id.lv_channel_list)
        AppRun.idle()
        println("DBG count=" + list.adapter.count + " lang=" + main.findViewById<Spinner>(R.id.spinner_language).selectedItem + " cat=" + main.findViewById<Spinner>(R.id.spinner_category).selectedItem + " tab=" + AppState.tabIndex + " saved=" + AppState.savedPosition)
        AppRun.idle { list.adapter.count == 2 }
        assertEquals("Sports", main.findViewById<Spinner>(R.id.spinner_category).selectedItem)
        assertEquals(listOf("Sport Arena", "Gol TV"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as Channel).name })

        main.findViewById<EditText>(R.id.et_search_channel).setText("GOL")
        AppRun.idle { list.adapter.count == 1 }
        assertEquals("Gol TV", (list.adapter.getItem(0) as Channel).name)
    }
}
