package com.quanotix.rediptv

import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import app.movies.adapter.SeriesAdapter
import app.ui.episodes.EpisodeAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanotix.android.view.activities.MainActivity.AppState
import com.quanotix.android.view.series.SeriesFullScreenFragment
import org.junit.Assert.assertEquals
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
        assertEquals(1, AppState.totalCount)
        // series 1 is a favourite of this account
        toggleFavouriteBothWays()
    }

    @Test
    fun anEpisodeWithoutSubtitlesOffersNoChoice() {
        openHarborLights()
        tapRow(R.id.rv_episodes, 0, R.id.iv_episode_image) // S1E1: no subtitles on the server
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<ListView>(R.id.lv_subtitle_list)
        AppRun.idle { list.count > 0 }
        assertEquals(main.getString(R.string.noItem), list.getItemAtPosition(0))
        val before = AppState.searchFilter
        list.performItemClick(list.getChildAt(0), 0, 0)
        assertEquals(before, AppState.searchFilter)
    }

    @Test
    fun episodePlayerPlaysWithTheChosenSubtitleAndStepsThroughEpisodes() {
        openHarborLights()
        tapRow(R.id.rv_episodes, 1, R.id.iv_episode_image) // S1E2 The Storm
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<ListView>(R.id.lv_subtitle_list)
        AppRun.idle { list.count > 0 }
        assertEquals("English", list.getItemAtPosition(0))
        list.performItemClick(list.getChildAt(0), 0, 0)
        dialog.findViewById<Button>(R.id.btn_play).performClick()
        AppRun.idle()
        assertEquals(R.id.seriesFullScreenFragment, destination())
        val player = screen() as SeriesFullScreenFragment
        AppRun.idle { main.findViewById<Spinner>(R.id.spinner_subtitle).adapter != null }
        assertTrue(player.player.currentMediaItem!!.playbackProperties!!.uri.toString().endsWith("/media/ep102.mp4"))
        assertTrue(AppState.searchFilter.link!!.endsWith("/subs/ep102-en.srt"))
        assertTrue(player.favorite)
        // +10 s
        main.findViewById<View>(R.id.exo_ffwd).performClick()
        assertEquals("10 sec", main.findViewById<TextView>(R.id.tv_ffw_time).text)
        assertEquals(10_000L, player.player.currentPosition)
        // next episode: S1E3 from its start, then back to S1E2
        main.findViewById<View>(R.id.btn_next_episode).performClick()
        AppRun.idle { AppState.seriesDetail.number == "3" }
        AppRun.idle { player.player.currentMediaItem!!.playbackProperties!!.uri.toString().endsWith("/media/ep103.mp4") }
        assertEquals(0L, player.player.currentPosition)
        assertTrue(main.findViewById<TextView>(R.id.tv_series_name_in_fullscreen).text.endsWith("Episode 3"))
        main.findViewById<View>(R.id.btn_previous_episode).performClick()
        AppRun.idle { AppState.seriesDetail.number == "2" }
    }

    @Test
    fun aRefusedCodeLeavesTheSeriesListEmpty() {
        openSeries("0000000000")
        AppRun.idle { main.findViewById<Spinner>(R.id.spinner_language)?.adapter != null }
        assertEquals(0, rv(R.id.rv_series_list).adapter!!.itemCount)
    }
}
