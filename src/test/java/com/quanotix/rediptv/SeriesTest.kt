package com.quanotix.rediptv

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.common.resource.ResourceStatus
import app.common.ui.getAppVersionName
import app.common.ui.getPrefString
import app.movies.adapter.SeriesAdapter
import app.ui.episodes.EpisodeAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanotix.android.view.activities.MainActivity.AppState
import com.quanotix.android.view.series.SeriesFragment
import com.quanotix.android.view.series.SeriesFullScreenFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Series: the Series tab of Movies & Series, the series detail with its seasons, and the episode player. */
@RunWith(RobolectricTestRunner::class)
class SeriesTest : ContentTest() {
    private fun seriesNames() = (rv(R.id.rv_series_list).adapter as SeriesAdapter).series.map { it.name }

    private fun episodes() = (rv(R.id.rv_episodes).adapter as EpisodeAdapter).episodes.map { "S${it.season}E${it.number} ${it.name}" }

    private fun select(spinner: Int, position: Int) {
        main.findViewById<Spinner>(spinner).setSelection(position)
        AppRun.idle()
    }

    private fun items(spinner: Int) = main.findViewById<Spinner>(spinner).adapter.let { a -> (0 until a.count).map { a.getItem(it) } }

    /** The link the episode player plays. */
    private fun SeriesFullScreenFragment.playing() = player.currentMediaItem!!.playbackProperties!!.uri.toString()

    /** Taps the episode at [position] of the detail: its subtitle dialog, once the choices have loaded. */
    private fun subtitleDialog(position: Int): Dialog {
        tapRow(R.id.rv_episodes, position, R.id.iv_episode_image)
        val dialog = ShadowDialog.getLatestDialog()
        AppRun.idle { dialog.findViewById<ListView>(R.id.lv_subtitle_list).count > 0 }
        return dialog
    }

    /** Picks the subtitle at [position] in the dialog, then plays: the episode player. */
    private fun pickAndPlay(dialog: Dialog, position: Int): SeriesFullScreenFragment {
        val list = dialog.findViewById<ListView>(R.id.lv_subtitle_list)
        list.performItemClick(list.getChildAt(position), position, position.toLong())
        dialog.findViewById<Button>(R.id.btn_play).performClick()
        AppRun.idle()
        assertEquals(R.id.seriesFullScreenFragment, destination())
        AppRun.idle { main.findViewById<Spinner>(R.id.spinner_subtitle).adapter != null }
        return screen() as SeriesFullScreenFragment
    }

    /** The Movies & Series tab, then Series (the favourites it filters by were stored by home). */
    private fun openSeries(code: String = "1234567890") {
        openMoviesAndSeries(code)
        main.findViewById<BottomNavigationView>(R.id.btm_nav_ms).selectedItemId = R.id.seriesFragment
        AppRun.idle { rv(R.id.rv_series_list)?.adapter?.itemCount ?: 0 > 0 || code != "1234567890" }
    }

    /** The series list, then the first series (Harbor Lights): its detail with episodes and description. */
    private fun openHarborLights() {
        openSeries()
        tapRow(R.id.rv_series_list, 0, R.id.iv_series_poster)
        assertEquals(R.id.seriesDetail, destination())
        AppRun.idle { rv(R.id.rv_episodes).adapter != null && main.findViewById<TextView>(R.id.tv_detail).text.isNotEmpty() }
    }

    @Test
    fun seriesListFiltersByLanguageAndFavourites() {
        openSeries()
        assertEquals(listOf("Harbor Lights", "Pixel Pals", "Papierdrachen", "Istasyon Sifir", "The Bakery"), seriesNames())
        // languages: [All, Favourites, English, German, Turkish]
        select(R.id.spinner_language, 2)
        assertEquals("English", AppState.filter)
        assertEquals(listOf("Harbor Lights", "Pixel Pals", "The Bakery"), seriesNames())
        select(R.id.spinner_category, 2) // [All, Drama, Kids, Comedy]
        assertEquals(listOf("Pixel Pals"), seriesNames())
        // the account's favourite series 1 and 2
        select(R.id.spinner_language, 1)
        assertEquals(listOf("Harbor Lights", "Pixel Pals"), seriesNames())
    }

    @Test
    fun detailGroupsEpisodesBySeasonInNumberOrderAndTogglesTheFavourite() {
        openHarborLights()
        assertEquals("Harbor Lights", AppState.currentSeries.name)
        assertEquals("2023", main.findViewById<TextView>(R.id.tv_year).text)
        assertEquals("Life in a small fishing town.", main.findViewById<TextView>(R.id.tv_detail).text)
        // the server sends episodes 2, 1, 3 of season 1 and 2, 1 of season 2
        assertEquals(listOf("S1E1 Arrival", "S1E2 The Storm", "S1E3 Low Tide"), episodes())
        main.findViewById<View>(R.id.btn_season).performClick()
        val seasons = main.findViewById<ListView>(R.id.lv_season_list)
        assertEquals(listOf("1", "2"), (0 until seasons.count).map { seasons.getItemAtPosition(it) })
        seasons.performItemClick(null, 1, 1)
        AppRun.idle()
        assertEquals(listOf("S2E1 New Season", "S2E2 The Wreck"), episodes())
        assertEquals(1, AppState.seasonIndex)
        // series 1 is a favourite of this account
        toggleFavouriteBothWays()
    }

    @Test
    fun anEpisodeWithoutSubtitlesOffersNoChoiceNorAnotherEpisodesChoice() {
        openHarborLights()
        // S1E2's English subtitle picked, then its dialog cancelled
        val other = subtitleDialog(1)
        other.findViewById<ListView>(R.id.lv_subtitle_list).let { it.performItemClick(it.getChildAt(0), 0, 0) }
        other.findViewById<Button>(R.id.btn_cancel).performClick()
        val dialog = subtitleDialog(0) // S1E1: no subtitles on the server
        val list = dialog.findViewById<ListView>(R.id.lv_subtitle_list)
        assertEquals(main.getString(R.string.noItem), list.getItemAtPosition(0))
        val before = AppState.selectedSubtitle
        list.performItemClick(list.getChildAt(0), 0, 0)
        assertEquals(before, AppState.selectedSubtitle)
        assertTrue(AppState.selectedSubtitle.link.isNullOrEmpty())
    }

    @Test
    fun episodePlayerPlaysWithTheChosenSubtitleAndStepsThroughEpisodes() {
        openHarborLights()
        val dialog = subtitleDialog(1) // S1E2 The Storm
        assertEquals("English", dialog.findViewById<ListView>(R.id.lv_subtitle_list).getItemAtPosition(0))
        val player = pickAndPlay(dialog, 0)
        assertTrue(player.playing().endsWith("/media/ep102.mp4"))
        // the stub's mp4 holds placeholder bytes: the player fails on them, but reading them as a media file, not as a stream playlist
        AppRun.idle { player.player.playerError != null }
        assertTrue(player.player.playerError!!.sourceException.message!!.startsWith("None of the available extractors"))
        assertTrue(AppState.selectedSubtitle.link!!.endsWith("/subs/ep102-en.srt"))
        assertTrue(player.favorite)
        // +10 s
        main.findViewById<View>(R.id.exo_ffwd).performClick()
        assertEquals("10 sec", main.findViewById<TextView>(R.id.tv_ffw_time).text)
        assertEquals(10_000L, player.player.currentPosition)
        // next episode: S1E3 from its start, then back to S1E2
        main.findViewById<View>(R.id.btn_next_episode).performClick()
        AppRun.idle { AppState.seriesDetail.number == "3" }
        AppRun.idle { player.playing().endsWith("/media/ep103.mp4") }
        assertEquals(0L, player.player.currentPosition)
        assertTrue(main.findViewById<TextView>(R.id.tv_series_name_in_fullscreen).text.endsWith("Episode 3"))
        main.findViewById<View>(R.id.btn_previous_episode).performClick()
        AppRun.idle { AppState.seriesDetail.number == "2" }
        AppRun.idle { player.playing().endsWith("/media/ep102.mp4") && AppState.selectedSubtitle.link?.endsWith("/subs/ep102-en.srt") == true }
        // S1E3 picked in the episode spinner, 10 s into S1E2: it starts from its start, and previous steps back from it
        main.findViewById<View>(R.id.exo_ffwd).performClick()
        select(R.id.spinner_episode, 2)
        AppRun.idle { player.playing().endsWith("/media/ep103.mp4") }
        assertEquals(0L, player.player.currentPosition)
        main.findViewById<View>(R.id.btn_previous_episode).performClick()
        AppRun.idle { AppState.seriesDetail.number != "3" }
        assertEquals("2", AppState.seriesDetail.number)
    }

    /** The Bakery: seasons 1 (two episodes, the first with English and German subtitles) and 10 (one episode). */
    @Test
    fun seasonsOneAndTenEachPlayTheirOwnEpisodes() {
        openSeries()
        tapRow(R.id.rv_series_list, 4, R.id.iv_series_poster)
        AppRun.idle { rv(R.id.rv_episodes).adapter != null }
        assertEquals(listOf("S1E1 Opening Day", "S1E2 Second Batch"), episodes())
        val player = pickAndPlay(subtitleDialog(0), 1) // German
        assertTrue(AppState.selectedSubtitle.link!!.endsWith("/subs/ep501-de.srt"))
        // next: season 1's second episode, which has no German subtitle
        main.findViewById<View>(R.id.btn_next_episode).performClick()
        AppRun.idle { player.playing().endsWith("/media/ep502.mp4") }
        assertEquals(listOf("1", "2"), items(R.id.spinner_episode))
        // season 10, second in the spinner: its one episode
        assertEquals(listOf("1", "10"), items(R.id.spinner_season))
        select(R.id.spinner_season, 1)
        AppRun.idle { player.playing().endsWith("/media/ep503.mp4") }
        assertEquals(listOf("1"), items(R.id.spinner_episode))
    }

    @Test
    fun aRefusedCodeLeavesTheSeriesListEmptyAndEndsItsRequestAsAFailure() {
        openSeries("0000000000")
        // the list the Series screen observes (asked again as the screen asks): an error, not an empty list kept for good
        fun Fragment.within(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.within() }
        val tab = main.supportFragmentManager.fragments.flatMap { it.within() }.filterIsInstance<SeriesFragment>().single()
        val series = tab.viewModel.loadSeriesList(getPrefString(main, "usercode"), getPrefString(main, "mainmac"), getAppVersionName(main))
        AppRun.idle { series.value!!.status != ResourceStatus.LOADING }
        assertEquals(ResourceStatus.ERROR, series.value!!.status)
        assertEquals(0, rv(R.id.rv_series_list).adapter!!.itemCount)
        assertNull(main.findViewById<Spinner>(R.id.spinner_language).adapter)
    }
}
