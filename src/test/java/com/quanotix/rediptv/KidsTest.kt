/*
 * Robolectric tests of the Kids tab, run against the stub server through AppRun. openKids stores a
 * user code, launches the app and waits until the channel, movie and series lists in AppState are
 * all filled; it then selects the Kids tab and waits for its channel list adapter. openTab
 * switches the inner Kids navigation and waits for the destination to change. The last test also
 * calls KidsViewModel's filters directly with items it builds itself.
 */
package com.quanotix.rediptv

import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ListView
import androidx.appcompat.widget.AppCompatEditText
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.putStringPref
import app.guide.channel.Channel
import app.movies.model.vod.VodItem
import app.series.SeriesItem
import app.tv.adapter.ChannelListAdapter
import app.viewmodel.KidsViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.android.view.activities.MainActivity.AppState
import kids.movies.adapter.KidsMoviesListAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class KidsTest {
    /** From the app's start with a stored code: home loads the lists, then the Kids tab. */
    private fun openKids(): MainActivity {
        putStringPref(RuntimeEnvironment.getApplication(), "usercode", "1234567890")
        val main = AppRun.launch()
        // All three AppState lists must be filled before the Kids tab is selected; AppRun.idle
        // fails after 10 s if any of them stays empty.
        AppRun.idle { AppState.channelList.isNotEmpty() && AppState.vodList.isNotEmpty() && AppState.seriesList.isNotEmpty() }
        main.findViewById<BottomNavigationView>(R.id.btm_nav).selectedItemId = R.id.kidsFragment
        AppRun.idle { main.findViewById<ListView>(R.id.rv_kids_channel)?.adapter != null }
        return main
    }

    private fun openTab(main: MainActivity, id: Int) {
        main.findViewById<BottomNavigationView>(R.id.btm_nav_kids).selectedItemId = id
        // Polls the inner NavController of fragment_kids rather than the outer one, since the Kids
        // tabs switch inside that host.
        AppRun.idle { Navigation.findNavController(main, R.id.fragment_kids).currentDestination!!.id == id }
    }

    /**
     * This is the outer NavController of nav_container, where the tests expect the player, the
     * detail screens and settings to open, outside the Kids host.
     */
    private fun outerDestination(main: MainActivity) = AppRun.navController(main).currentDestination!!.id

    @Test
    fun kidsTabHostsChannelsMoviesAndSeriesAndResetsTheFilter() {
        val main = openKids()
        // The Kids host opens on its channel tab.
        assertEquals(R.id.kidsChannelFragment, Navigation.findNavController(main, R.id.fragment_kids).currentDestination!!.id)
        // Setting a language filter and then switching tabs checks that each tab switch resets
        // AppState.filter to All.
        AppState.filter = "German"
        openTab(main, R.id.kidsMoviesFragment)
        assertEquals("All", AppState.filter)
        AppState.filter = "German"
        openTab(main, R.id.kidsSeriesFragment)
        assertEquals("All", AppState.filter)
        // The settings button leaves the Kids host for the outer settings destination.
        main.findViewById<ImageButton>(R.id.ib_settings).performClick()
        AppRun.idle { outerDestination(main) == R.id.settingsFragment }
    }

    @Test
    fun kidsChannelsComeFromTheKidsCategoriesAndOpenTheFullScreenPlayer() {
        val main = openKids()
        val list = main.findViewById<ListView>(R.id.rv_kids_channel)
        AppRun.idle { list.childCount > 0 }
        val shown = (list.adapter as ChannelListAdapter).channelList
        // the language spinner's own first selection filters nothing and stores nothing
        assertEquals(listOf("Kids Planet", "Toon Town", "Mini Cizgi"), shown.map { it.name })
        assertEquals("All", AppState.filter)
        // Opening the language filter dialog and confirming its default choice keeps all three
        // channels.
        main.findViewById<View>(R.id.float_filter_kids_language).performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_filter).performClick()
        AppRun.idle { list.childCount == 3 }
        // ChannelListAdapter's row click stores the channel in AppState.channel before navigating,
        // and the last assertion reads that value.
        list.getChildAt(0).findViewById<View>(R.id.cl_item).performClick()
        AppRun.idle { outerDestination(main) == R.id.tvFullScreen }
        assertEquals("Kids Planet", AppState.channel.name)
    }

    @Test
    fun kidsMoviesShowTheKidsMoviesAndAPosterOpensTheDetail() {
        val main = openKids()
        openTab(main, R.id.kidsMoviesFragment)
        val grid = main.findViewById<GridView>(R.id.rv_kids_movies_detail_list)
        AppRun.idle { grid.childCount > 0 }
        // Only two movies from the stub data pass the Kids filter.
        assertEquals(listOf("Little Robot", "Garden of Lanterns"), (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as VodItem).name })
        // Child 1 is the second poster, so the detail that opens must be Garden of Lanterns.
        grid.getChildAt(1).findViewById<View>(R.id.iv_kids_movies_poster).performClick()
        AppRun.idle { outerDestination(main) == R.id.moviesDetail }
        assertEquals("Garden of Lanterns", AppState.vod.name)
    }

    @Test
    fun kidsSeriesShowTheKidsSeriesAndAPosterOpensTheDetail() {
        val main = openKids()
        openTab(main, R.id.kidsSeriesFragment)
        val grid = main.findViewById<RecyclerView>(R.id.rv_kids_series_detail_list)
        AppRun.idle { grid.childCount > 0 }
        // Only one series passes the Kids filter.
        assertEquals(1, grid.adapter!!.itemCount)
        grid.getChildAt(0).findViewById<View>(R.id.iv_k_series_image).performClick()
        AppRun.idle { outerDestination(main) == R.id.seriesDetail }
        assertEquals("Pixel Pals", AppState.currentSeries.name)
    }

    @Test
    fun kidsContentScreenGoesBack() {
        putStringPref(RuntimeEnvironment.getApplication(), "usercode", "1234567890")
        val main = AppRun.launch()
        // Navigates straight from home to kidsContentFragment; its back button must then return to
        // homeFragment.
        AppRun.navController(main).navigate(R.id.action_homeFragment_to_kidsContentFragment)
        AppRun.idle()
        main.findViewById<ImageButton>(R.id.ib_back).performClick()
        AppRun.idle { outerDestination(main) == R.id.homeFragment }
    }

    @Test
    fun kidsContentIsCategoryKidsOrAnimationExactlyAndTheMovieSearchMatchesNamesAnyCase() {
        val kids = KidsViewModel(RuntimeEnvironment.getApplication())
        // Category matching is exact and case-sensitive. Of these five categories only Kids and
        // Animation pass, while kids, Kids TV and News are dropped, and this holds for channels,
        // movies and series alike.
        val categories = listOf("Kids", "Animation", "kids", "Kids TV", "News")
        fun channel(c: String) = Channel("disabled", c, "", "", "English", "1", c, "")
        assertEquals(listOf("Kids", "Animation"), kids.filterKidsChannels(categories.map(::channel)).map { it.category })
        assertEquals(listOf("Kids", "Animation"), kids.filterKidsMovies(categories.map { VodItem("2020", it, "English", "1", it, "", "") }).map { it.category })
        assertEquals(listOf("Kids", "Animation"), kids.filterKidsSeries(categories.map { SeriesItem("2020", it, "English", "1", it, "") }).map { it.category })

        val main = openKids()
        openTab(main, R.id.kidsMoviesFragment)
        val grid = main.findViewById<GridView>(R.id.rv_kids_movies_detail_list)
        AppRun.idle { grid.adapter.count == 2 }
        // The movie search ignores case: GARDEN matches Garden of Lanterns, and clearing the text
        // brings back both movies.
        main.findViewById<AppCompatEditText>(R.id.et_search_kids_vod).setText("GARDEN")
        AppRun.idle { grid.adapter.count == 1 }
        assertEquals("Garden of Lanterns", (grid.adapter.getItem(0) as VodItem).name)
        main.findViewById<AppCompatEditText>(R.id.et_search_kids_vod).setText("")
        AppRun.idle { grid.adapter.count == 2 }
        // Searching must leave the grid with its KidsMoviesListAdapter rather than replace the
        // adapter.
        assertEquals(KidsMoviesListAdapter::class.java, grid.adapter.javaClass)
    }
}
