package com.quanotix.rediptv

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.putLongPref
import app.movies.adapter.CategoryAdapter
import app.movies.adapter.MovieAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanotix.android.view.activities.MainActivity.AppState
import com.quanotix.android.view.movies.MovieFullScreenFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Movies: the Movies & Series tab of home, its rows, the content grid, the detail page and the player. */
@RunWith(RobolectricTestRunner::class)
class MoviesTest : ContentTest() {
    private fun names(id: Int) = (rv(id).adapter as MovieAdapter).movies.map { it.name }

    private fun click(id: Int) = main.findViewById<View>(id).performClick().also { AppRun.idle() }

    /** A row title of the movies home (its "new" title shares its id with the host's page title). */
    private fun seeAll(id: Int) =
        (rv(R.id.rv_new_movies).parent as View).findViewById<View>(id).performClick().also { AppRun.idle() }

    /** The Movies & Series tab opens on Movies. */
    private fun openMovies(code: String = "1234567890") {
        openMoviesAndSeries(code)
        AppRun.idle { rv(R.id.rv_movies_category)?.adapter != null }
    }

    /** The content grid's language dialog: picks the language at [position] of [All, Favourites, English, German, Turkish], then filters. */
    private fun filterByLanguage(position: Int) {
        click(R.id.float_filter_movies_language)
        val dialog = ShadowDialog.getLatestDialog()
        val languages = dialog.findViewById<RecyclerView>(R.id.rv_language_list)
        AppRun.idle()
        languages.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        dialog.findViewById<Button>(R.id.btn_filter).performClick()
        AppRun.idle()
    }

    /** Movies home, "see all" of a row, then a poster of the grid: the detail of that movie. */
    private fun openDetailOfTopMovie() {
        openMovies()
        seeAll(R.id.tv_title_top_movies)
        tapRow(R.id.rv_movies_list, 0, R.id.iv_movie)
        assertEquals(R.id.moviesDetail, destination())
        AppRun.idle { main.findViewById<TextView>(R.id.tv_detail).text.isNotEmpty() && main.findViewById<Spinner>(R.id.spinner_subtitle).adapter != null }
    }

    @Test
    fun hostShowsMoviesThenSeriesWithTitleAndWallpaper() {
        openMovies()
        assertEquals("Movies", main.findViewById<TextView>(R.id.tv_title_new_movies).text)
        assertNotNull(main.findViewById<ImageView>(R.id.iv_bg).drawable)
        main.findViewById<BottomNavigationView>(R.id.btm_nav_ms).selectedItemId = R.id.seriesFragment
        AppRun.idle { main.findViewById<RecyclerView>(R.id.rv_series_list) != null }
        assertEquals("Series", main.findViewById<TextView>(R.id.tv_title_new_movies).text)
    }

    @Test
    fun moviesHomeHasCategoryRowsNewestFirstAndCategoryGrid() {
        openMovies()
        assertEquals(listOf("The Silent Harbor", "Desert Signal"), names(R.id.rv_top_movies))
        assertEquals(listOf("Paper Moons", "The Long Winter"), names(R.id.rv_oscar_movies))
        // newest date first
        assertEquals(listOf("Midnight Run Club", "Little Robot", "The Silent Harbor"), names(R.id.rv_new_movies).take(3))
        assertEquals("Garden of Lanterns", names(R.id.rv_new_movies).last())
        assertEquals(listOf(main.getString(R.string.favs), "TOP Movies", "Action", "Oscar Winners", "Kids", "Animation", "Drama"),
            (rv(R.id.rv_movies_category).adapter as CategoryAdapter).categories)
        // "see all" of a row opens the grid of that category
        seeAll(R.id.tv_title_oscar_movies)
        assertEquals(R.id.moviesContentFragment, destination())
        assertEquals(listOf("Paper Moons", "The Long Winter"), names(R.id.rv_movies_list))
        main.onBackPressed()
        AppRun.idle()
        // the categories grid, then one category's grid
        seeAll(R.id.tv_title_movies_category)
        assertEquals(R.id.moviesCategoryFragment, destination())
        tapRow(R.id.rv_movies_category_list, 6, R.id.iv_movie_category_image)
        assertEquals(R.id.moviesContentFragment, destination())
        assertEquals("Drama", main.findViewById<TextView>(R.id.tv_title_toolbar).text)
        assertEquals(listOf("The Quiet Detective"), names(R.id.rv_movies_list))
    }

    @Test
    fun contentGridFiltersByLanguageAndFavouritesAndOpensTheDetail() {
        openMovies()
        seeAll(R.id.tv_title_new_movies)
        assertEquals(10, names(R.id.rv_movies_list).size)
        filterByLanguage(3)
        assertEquals("German", AppState.filter)
        assertEquals(listOf("Sky Whales", "Paper Moons", "The Quiet Detective"), names(R.id.rv_movies_list))
        tapRow(R.id.rv_movies_list, 0, R.id.iv_movie)
        assertEquals(R.id.moviesDetail, destination())
        assertEquals("Sky Whales", AppState.vod.name)
        // the favourites category of the movies home: the account's favourite movies 1 and 3
        main.onBackPressed(); AppRun.idle(); main.onBackPressed(); AppRun.idle()
        tapRow(R.id.rv_movies_category, 0, R.id.iv_movie_category_image)
        AppRun.idle { (rv(R.id.rv_movies_list).adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("The Silent Harbor", "Paper Moons"), names(R.id.rv_movies_list))
    }

    @Test
    fun aLanguageKeptFromACategoryNarrowsTheFavouritesAndAllShowsEveryMovie() {
        openMovies()
        seeAll(R.id.tv_title_movies_category)
        tapRow(R.id.rv_movies_category_list, 3, R.id.iv_movie_category_image) // Oscar Winners
        filterByLanguage(3)
        assertEquals(listOf("Paper Moons"), names(R.id.rv_movies_list))
        // back on the categories grid the language stays; the favourites (movies 1 and 3) arrive filtered by it
        main.onBackPressed(); AppRun.idle()
        tapRow(R.id.rv_movies_category_list, 0, R.id.iv_movie_category_image)
        AppRun.idle { (rv(R.id.rv_movies_list).adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("Paper Moons"), names(R.id.rv_movies_list))
        // "All" filters nothing out
        filterByLanguage(0)
        assertEquals(listOf("The Silent Harbor", "Paper Moons"), names(R.id.rv_movies_list))
    }

    @Test
    fun detailShowsTheMovieAndTogglesTheFavouriteBothWays() {
        openDetailOfTopMovie()
        assertEquals("The Silent Harbor", AppState.vod.name)
        assertEquals("A lighthouse keeper guards a small harbour and an old secret.", main.findViewById<TextView>(R.id.tv_detail).text)
        assertEquals("2024", main.findViewById<TextView>(R.id.tv_year).text)
        val subtitles = main.findViewById<Spinner>(R.id.spinner_subtitle)
        assertEquals(listOf("English", "German"), (0 until subtitles.count).map { subtitles.getItemAtPosition(it) })
        subtitles.setSelection(1)
        AppRun.idle()
        assertTrue(AppState.selectedSubtitle.link!!.endsWith("/subs/movie1-de.srt"))
        // movie 1 is a favourite of this account
        toggleFavouriteBothWays()
    }

    @Test
    fun playerPlaysTheMovieWithTheChosenSubtitleFromTheSavedPosition() {
        putLongPref(RuntimeEnvironment.getApplication(), "1", 42_000L)
        openDetailOfTopMovie()
        click(R.id.btn_play)
        assertEquals(R.id.movieFullScreenFragment, destination())
        val player = screen() as MovieFullScreenFragment
        AppRun.idle { main.findViewById<Spinner>(R.id.spinner_subtitle).adapter != null }
        val item = player.exoplayer.currentMediaItem!!
        assertEquals(AppState.vodDetail.videoLink, item.playbackProperties!!.uri.toString())
        assertTrue(AppState.selectedSubtitle.link!!.endsWith("/subs/movie1-en.srt"))
        assertEquals(42_000L, player.exoplayer.currentPosition)
        // +10 s control
        click(R.id.exo_ffwd)
        assertEquals("10 sec", main.findViewById<TextView>(R.id.tv_ffw_time).text)
        assertEquals(52_000L, player.exoplayer.currentPosition)
        // paused without being stopped (another window takes the focus), then resumed: the player plays on
        pauseAndResume(player)
        assertTrue(player.exoplayer.playbackLooper.thread.isAlive)
        assertTrue(player.exoplayer.playWhenReady)
        // the stub's mp4 holds placeholder bytes: the player fails on them, but reading them as a media file, not as a stream playlist
        AppRun.idle { player.exoplayer.playerError != null }
        assertTrue(player.exoplayer.playerError!!.sourceException.message!!.startsWith("None of the available extractors"))
        // leaving stores the position under the movie id
        click(R.id.btn_back)
        assertEquals(R.id.moviesDetail, destination())
        assertEquals(52_000L, app.common.ui.getPrefLong(main, "1"))
    }

    private fun pauseAndResume(fragment: Fragment) {
        fragment.parentFragmentManager.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.STARTED).commitNow()
        fragment.parentFragmentManager.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitNow()
        AppRun.idle()
    }

    @Test
    fun emptyListsFromARefusedCodeOrNoFavouritesLeaveEmptyRows() {
        // an unknown stored code: the server refuses every list; the movies home closes its loading dialog
        // (the last one shown) and its rows stay empty
        openMoviesAndSeries("0000000000")
        AppRun.idle { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals(0, rv(R.id.rv_new_movies).childCount)
        assertEquals(0, rv(R.id.rv_top_movies).childCount)
        // an account without favourite movies: an empty favourites grid
        openMovies("5555555555")
        tapRow(R.id.rv_movies_category, 0, R.id.iv_movie_category_image)
        assertEquals(main.getString(R.string.favs), main.findViewById<TextView>(R.id.tv_title_toolbar).text)
        AppRun.idle { rv(R.id.rv_movies_list).adapter != null }
        assertEquals(0, rv(R.id.rv_movies_list).adapter!!.itemCount)
    }
}
