/*
 * Drives the TV side of the app in Robolectric against the stub server. Each test logs in through
 * home(), which stores a user code and waits until MainActivity.AppState holds the grouped
 * categories. Tests then reach channels through the TV tab's category rows (tvTab, row, play) or
 * the channel list screen. Assertions read AppState, the URI of the ExoPlayer's current item and
 * the recent-channels database. Every step that changes the app is followed by AppRun.idle with a
 * condition, so the main looper and background requests have settled before anything is checked.
 */
package com.quanotix.rediptv

import android.os.Looper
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
import app.guide.channel.Channel
import app.tv.adapter.KidsChannelAdapter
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Statics outlive a test in the Robolectric sandbox, so every test starts through AppRun.launch,
 * which resets AppState and the database handle before the splash screen runs.
 */
@RunWith(RobolectricTestRunner::class)
class TvTest {
    /** Logged in with a stored code; home has loaded the channels and grouped them. */
    private fun home(): MainActivity {
        // The code must be stored before launch: without one the app opens on the login screen
        // (see StartTest), with one it reaches home.
        putStringPref(RuntimeEnvironment.getApplication(), "usercode", "1234567890")
        val main = AppRun.launch()
        // Waiting on both counts avoids reading AppState while home is still filling it; five
        // categories and two filtered channels are what home builds from the stub's list for this
        // code.
        AppRun.idle { AppState.categories.size == 5 && AppState.filteredChannelList.size == 2 }
        return main
    }

    /**
     * Assumes the nav host holds exactly one child fragment, the current destination, at index 0.
     */
    private fun screen(main: MainActivity): Fragment =
        main.supportFragmentManager.findFragmentById(R.id.nav_container)!!.childFragmentManager.fragments[0]

    private fun destination(main: MainActivity) = AppRun.navController(main).currentDestination!!.id

    /** The TV tab's category rows. */
    private fun tvTab(main: MainActivity): RecyclerView {
        main.findViewById<BottomNavigationView>(R.id.btm_nav).selectedItemId = R.id.tvFragment
        // The rv_last_watched list holds the category rows; the wait ends once at least one row is
        // laid out, because rows are read through their views.
        AppRun.idle { main.findViewById<RecyclerView?>(R.id.rv_last_watched)?.childCount ?: 0 > 0 }
        return main.findViewById(R.id.rv_last_watched)
    }

    private fun row(rows: RecyclerView, index: Int): View {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the row is scrolled into view first and the test waits until it is bound.
        rows.scrollToPosition(index)
        AppRun.idle { rows.findViewHolderForAdapterPosition(index) != null }
        return rows.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /** Taps channel card [card] of category row [index] and waits for the full-screen player. */
    private fun play(main: MainActivity, index: Int, card: Int): TvFullScreen {
        // index picks the category row and card picks a channel inside it; waiting for childCount
        // > card ensures that card is bound before it is tapped.
        val cards = row(tvTab(main), index).findViewById<RecyclerView>(R.id.rv_category)
        AppRun.idle { cards.childCount > card }
        cards.findViewHolderForAdapterPosition(card)!!.itemView.performClick()
        AppRun.idle { destination(main) == R.id.tvFullScreen }
        return screen(main) as TvFullScreen
    }

    /**
     * Reading the URI of the current media item shows link changes such as an added arc_start_ut
     * timeshift parameter.
     */
    private fun playing(tv: TvFullScreen) = tv.exoPlayer.currentMediaItem!!.playbackProperties!!.uri.toString()

    @Test
    fun categoriesComeFromTheChannelListAndFilterByLanguage() {
        val main = home()
        val rows = tvTab(main)
        // The categories keep the order in which home grouped them from the channel list.
        assertEquals(listOf("News", "Sports", "Kids", "Animation", "Movies"), AppState.categories.map { it.categoryName })
        assertEquals(5, rows.adapter!!.itemCount)
        assertEquals("News >", row(rows, 0).findViewById<TextView>(R.id.tv_category).text.toString())
        AppRun.idle { row(rows, 0).findViewById<RecyclerView>(R.id.rv_category).adapter!!.itemCount == 2 }

        main.findViewById<View>(R.id.float_filter_language).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val languages = dialog.findViewById<RecyclerView>(R.id.rv_language_list)
        AppRun.idle { languages.childCount == 5 }   // All, Favourites, English, German, Turkish
        // Position 3 is German in the order noted above; the click sets AppState.filter at once,
        // before the filter button is pressed.
        languages.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals("German", AppState.filter)
        dialog.findViewById<Button>(R.id.btn_filter).performClick()
        // German channels fall into three of the five categories, so the rows shrink from five to
        // three.
        AppRun.idle { rows.adapter!!.itemCount == 3 }
        assertEquals(listOf("News", "Animation", "Movies"), AppState.genres.map { it.categoryName })

        // a second filter groups all of its categories again, and a second click on a language clears it
        filterBy(main, 4, 1)
        assertEquals(listOf("Sports", "Movies", "Kids"), AppState.genres.map { it.categoryName })
        assertEquals("Turkish", AppState.filter)
        // Two clicks on the same language select it and then clear it, leaving the filter as ""
        // and all five rows back.
        filterBy(main, 4, 2)
        assertEquals("", AppState.filter)
        AppRun.idle { rows.adapter!!.itemCount == 5 }
    }

    /** Clicks language [index] of the TV filter dialog [clicks] times, then its filter button. */
    private fun filterBy(main: MainActivity, index: Int, clicks: Int) {
        main.findViewById<View>(R.id.float_filter_language).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val languages = dialog.findViewById<RecyclerView>(R.id.rv_language_list)
        AppRun.idle { languages.childCount == 5 }
        // The holder is looked up again before every click, so the click never goes to a holder
        // that a rebind of the list has replaced.
        repeat(clicks) {
            AppRun.idle { languages.findViewHolderForAdapterPosition(index) != null }
            languages.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        }
        dialog.findViewById<Button>(R.id.btn_filter).performClick()
        AppRun.idle()
    }

    @Test
    fun aSectionOpensItsCategoryListWithSearch() {
        val main = home()
        // Row 1 is Sports; its show-more button opens the channel list with that category
        // preselected.
        row(tvTab(main), 1).findViewById<View>(R.id.btn_showmore).performClick()
        AppRun.idle { destination(main) == R.id.tvListFragment }
        val list = main.findViewById<ListView>(R.id.lv_channel_list)
        AppRun.idle { list.adapter.count == 2 }
        assertEquals("Sports", main.findViewById<Spinner>(R.id.spinner_category).selectedItem)
        assertEquals(listOf("Sport Arena", "Gol TV"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as Channel).name })

        // The search ignores case: "GOL" matches "Gol TV" but not "Sport Arena", so the list goes
        // from two channels to one.
        main.findViewById<EditText>(R.id.et_search_channel).setText("GOL")
        AppRun.idle { list.adapter.count == 1 }
        assertEquals("Gol TV", (list.adapter.getItem(0) as Channel).name)

        // the favourites entry lists the account's favourite channels (1 and 5) by their categories
        val categories = main.findViewById<Spinner>(R.id.spinner_category)
        // Position 1 of the language spinner is the favourites entry. The favourite channels 1 and
        // 5 yield two categories, with News selected first.
        main.findViewById<Spinner>(R.id.spinner_language).setSelection(1)
        AppRun.idle { categories.adapter.count == 2 && list.adapter.count == 1 }
        assertEquals("News", categories.selectedItem)
        assertEquals("News One", (list.adapter.getItem(0) as Channel).name)

        // back on the TV tab, the stored choice groups the favourite channels
        main.onBackPressed()
        AppRun.idle { main.findViewById<RecyclerView?>(R.id.rv_last_watched)?.adapter != null }
        assertEquals(2, main.findViewById<RecyclerView>(R.id.rv_last_watched).adapter!!.itemCount)
        assertEquals(listOf("News", "Kids"), AppState.genres.map { it.categoryName })
    }

    /**
     * The gesture is a down, a midway move after 20 ms and an up after 40 ms, all at 40% of the
     * view's height. Only x changes: moving from 10% to 60% of the width is a right swipe.
     */
    private fun swipe(view: View, fromX: Float, toX: Float) {
        val t = SystemClock.uptimeMillis()
        val y = view.height * 0.4f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, y, 0))
        AppRun.idle()
    }

    /**
     * first throws if home loaded no channel with this id, which fails the test.
     */
    private fun channel(id: String) = AppState.channelList.first { it.id == id }

    @Test
    fun fullScreenPlaysTheLinkWithEpgNowAndSwipesThroughTheList() {
        val main = home()
        row(tvTab(main), 0).findViewById<View>(R.id.btn_showmore).performClick()
        AppRun.idle { destination(main) == R.id.tvListFragment }
        main.findViewById<Spinner>(R.id.spinner_category).setSelection(0)   // "All"
        val list = main.findViewById<ListView>(R.id.lv_channel_list)
        // The "All" category lists all ten channels of the stub; childCount > 0 makes sure row 0
        // exists before it is clicked.
        AppRun.idle { list.adapter.count == 10 && list.childCount > 0 }
        list.getChildAt(0).performClick()
        AppRun.idle { destination(main) == R.id.tvFullScreen }
        val tv = screen(main) as TvFullScreen
        assertEquals(channel("1").link, playing(tv))
        // the stub's guide starts two hours back, one programme an hour: now is the third
        AppRun.idle { tv.epgTitle.text.toString() == "Business Today" }

        // the list in full screen: English channels of category "All"; a right swipe goes to the next
        val w = tv.view!!.width.toFloat()
        // A right swipe moves from channel 1 (News One) to the next English channel, channel 3
        // (Sport Arena).
        swipe(tv.view!!, w * 0.1f, w * 0.6f)
        assertEquals("Sport Arena", AppState.channel.name)
        assertEquals(channel("3").link, playing(tv))
        AppRun.idle { tv.epgTitle.text.toString() == "Tennis Classics" }
        // to the background and back: the player restarts the channel shown
        AppRun.activity.pause().stop().restart().resume()
        assertEquals(channel("3").link, playing(tv))
        // The first left swipe returns to News One. The second has no earlier channel to go to, so
        // the channel stays and the finishedChannel toast appears.
        swipe(tv.view!!, w * 0.6f, w * 0.1f)
        swipe(tv.view!!, w * 0.6f, w * 0.1f)
        assertEquals("News One", AppState.channel.name)
        assertEquals(main.getString(R.string.finishedChannel), ShadowToast.getTextOfLatestToast())

        // timeshift: one hour back on the seek bar restarts the stream from then
        val seekBar = tv.view!!.findViewById<SeekBar>(R.id.progress)
        assertEquals(View.VISIBLE, seekBar.visibility)
        // Setting progress moves the playback back in time. The new link is channel 1's link plus
        // &arc_start_ut= and a Unix time in seconds, which must lie within 60 s of now minus 3600.
        seekBar.progress = 1380
        val start = playing(tv).substringAfter(channel("1").link + "&arc_start_ut=").toLong()
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - 3600 - start) < 60)
        AppRun.idle { tv.liveOrDvrLabel.text == main.getString(R.string.dvr) }
        // Tapping the clock drops the timeshift parameter, so the player is back on the plain
        // link.
        tv.currentTimeText.performClick()   // back to live
        assertEquals(channel("1").link, playing(tv))
        AppRun.idle { tv.liveOrDvrLabel.text == main.getString(R.string.live) }
    }

    @Test
    fun pauseAndRewindOnALiveChannelCountFromThePositionShown() {
        val main = home()
        val tv = play(main, 0, 0)   // News One, live with timeshift
        // shownStart reads the timeshift start from the playing link; watch advances the main
        // looper by that many seconds of its clock.
        fun shownStart() = playing(tv).substringAfter("&arc_start_ut=").toLong()
        fun now() = System.currentTimeMillis() / 1000
        fun watch(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        tv.pauseButton.performClick()   // pausing live keeps the minute before
        // Pausing a live stream keeps the minute before it, so the expected start is now - 60.
        // Three seconds later, play must restart within 5 s of that time.
        val paused = now() - 60
        watch(3)
        tv.playButton.performClick()
        assertTrue(Math.abs(paused - shownStart()) < 5)

        tv.currentTimeText.performClick()   // back to live, then paused there and rewound
        tv.pauseButton.performClick()
        tv.view!!.findViewById<View>(R.id.exo_rewd).performClick()
        // The rewind counts from the paused position, not from live. For example, with now = 10000
        // the pause shows 9940 and a 30 s rewind gives 9910.
        val rewound = now() - 60 - 30
        watch(3)
        assertTrue(Math.abs(rewound - shownStart()) < 5)
    }

    @Test
    fun liveOnlyChannelsHideTimeshiftAndMissingGuidesLeaveTheEpgEmpty() {
        val main = home()
        val tv = play(main, 3, 0)   // Toon Town: dvr and epg "disabled", a plain .ts link (no stream playlist)
        assertEquals(channel("6").link, playing(tv))
        // Without timeshift the seek bar is hidden and the label stays on live.
        assertEquals(View.GONE, tv.view!!.findViewById<View>(R.id.progress).visibility)
        assertEquals(main.getString(R.string.live), tv.liveOrDvrLabel.text)
        // a guide that answers 404 (the stub has none for channel 6)
        tv.loadEpg(Channel("disabled", "Toon Town", "", "", "German", "6", "Animation", AppRun.baseUrl + "epg/6.xml"))
        // The guide request runs in the background, so the test idles, waits a real second and
        // idles again before checking that its failure left nothing behind.
        AppRun.idle(); Thread.sleep(1000); AppRun.idle()
        assertTrue(AppState.epgItems.isEmpty())
        assertEquals(0, AppState.epgLoaded)
        assertEquals("", tv.epgTitle.text.toString())
    }

    @Test
    fun favouriteAddThenRemove() {
        val main = home()
        val tv = play(main, 1, 0)   // Sport Arena, not among the account's favourites
        // The favourite state arrives from the server after the player opens, so the test waits
        // for it before the first click.
        AppRun.idle { !tv.isFavorite() }
        val fav = tv.view!!.findViewById<View>(R.id.ib_fav_channel)
        fav.performClick()
        // Each toggle is checked only after its toast appears, since the toast follows the
        // server's answer.
        AppRun.idle { ShadowToast.getTextOfLatestToast() == main.getString(R.string.addedtofav) }
        assertTrue(tv.isFavorite())
        fav.performClick()
        AppRun.idle { ShadowToast.getTextOfLatestToast() == main.getString(R.string.removedfav) }
        assertFalse(tv.isFavorite())
    }

    @Test
    fun playedChannelsAreStoredAsRecent() {
        val main = home()
        val first = play(main, 0, 0)
        val dao = RedIptvDatabase.getDatabase(main).getDao()
        // a channel whose id is not a positive number is found again too, so it keeps one row
        val zero = Channel("disabled", "Zero", channel("1").link, channel("1").logo, "English", "0", "News", "disabled")
        // The loop alternates channel "0" and channel 1. Each step waits until the newest stored
        // row is that channel, and afterwards only one row with id "0" remains.
        for (c in listOf(zero, channel("1"), zero, channel("1"))) {
            first.onChannelSelected(c)
            AppRun.idle { dao.getAll()[0].id == c.id }
        }
        assertEquals(1, dao.getAll().count { it.id == "0" })
        first.view!!.findViewById<View>(R.id.exo_rewd).performClick()   // its seek is due a second later
        main.onBackPressed()
        AppRun.idle { destination(main) == R.id.homeFragment }
        // the closed player's clock and stream time stop
        val shown = first.currentTimeText.text.toString() + first.tvStreamTime.text
        Thread.sleep(1100)   // the clock it shows moves on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(shown, first.currentTimeText.text.toString() + first.tvStreamTime.text)
        // Row 1, card 0 is Sport Arena (id 3), which should become the newest stored row, ahead of
        // channel 1.
        play(main, 1, 0)
        // newest first, one row per channel (a late save of an earlier test may sit below them)
        AppRun.idle { dao.getAll().map { it.id }.take(3).let { it.take(2) == listOf("3", "1") && "1" !in it.drop(2) } }
        assertEquals("Sport Arena", dao.getAll()[0].name)
        // home's last-channels row reads them back
        main.onBackPressed()
        AppRun.idle { destination(main) == R.id.homeFragment }
        // The personal area tab shows rv_last_channels, filled from the stored rows, newest first.
        main.findViewById<BottomNavigationView>(R.id.btm_nav).selectedItemId = R.id.personalArea
        AppRun.idle {
            (main.findViewById<RecyclerView?>(R.id.rv_last_channels)?.adapter as KidsChannelAdapter?)
                ?.channelList?.take(2)?.map { it.name } == listOf("Sport Arena", "News One")
        }
    }

    @Test
    fun aStreamThatFailsToLoadLeavesThePlayerScreenUp() {
        val main = home()
        val tv = play(main, 0, 0)
        AppRun.idle { tv.exoPlayer.playerError != null }
        // TYPE_SOURCE marks a failure while loading the media; the screen must stay on
        // tvFullScreen instead of navigating away.
        assertEquals(com.google.android.exoplayer2.ExoPlaybackException.TYPE_SOURCE, tv.exoPlayer.playerError!!.type)
        assertEquals(R.id.tvFullScreen, destination(main))
    }
}
