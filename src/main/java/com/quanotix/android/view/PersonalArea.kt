/*
 * Builds a home screen that shows five horizontal rows: recently watched channels, favourite
 * channels, new movies, new series and favourite series. onCreateView fixes the window to portrait
 * with the screen kept on, and onViewCreated sets a random series wallpaper before calling
 * setupViews. setupViews fills each row from the lists cached in MainActivity.AppState, and calls
 * loadData to fetch channels, series and movies when any cache is empty. ContentViewModel LiveData
 * observers, all tied to viewLifecycleOwner, write results back into AppState fields such as
 * channelList, vodList, seriesList, filteredChannelList, vodResults and seriesResults, where other
 * screens read them.
 */
package com.quanotix.android.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.resource.ResourceStatus
import app.common.ui.ChannelGrouper
import app.common.ui.getAppVersionName
import app.common.ui.getPrefString
import app.common.ui.setCollapseImageFromDrawable
import app.common.ui.showLoadingDialog
import app.guide.channel.Channel
import app.guide.favorite.Favorite
import app.movies.adapter.MovieAdapter
import app.movies.adapter.SeriesAdapter
import app.tv.adapter.KidsChannelAdapter
import app.viewmodel.ContentViewModel
import com.google.android.material.appbar.AppBarLayout
import com.quanotix.android.common.BaseFragment
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.rediptv.R
import org.jetbrains.anko.AnkoLogger

/**
 * Home screen with horizontal rows of channels, movies and series, filled from the lists cached in
 * MainActivity.AppState or, when any of the three lists is not cached, from the server.
 */
class PersonalArea : BaseFragment<ContentViewModel>(), AnkoLogger {

    /**
     * Each of the five rows below gets a horizontal LinearLayoutManager in setupViews before any
     * adapter is attached.
     */
    lateinit var rvFavChannels: RecyclerView
    lateinit var rvLastChannel: RecyclerView
    lateinit var rvNewArrivalsMovies: RecyclerView
    lateinit var rvNewSeries: RecyclerView
    lateinit var rvFavSeries: RecyclerView
    /**
     * Reset to an empty list in setupViews and replaced whenever channelPage5 reports SUCCESS;
     * loadData filters it for the favourite series row.
     */
    lateinit var favSeriesList: List<Favorite>
    /**
     * Reset to an empty list in setupViews and replaced whenever channelPage2 reports SUCCESS; it
     * feeds AppState.vodResults.
     */
    lateinit var favMoviesList: List<Favorite>
    lateinit var bgImage: ImageView
    lateinit var iBtnSettings: ImageButton
    /**
     * Assigned in setupViews; loadData reads it, so setupViews has to run first or the lateinit
     * access throws.
     */
    lateinit var dialog: Dialog

    override fun getViewModelClass() = ContentViewModel::class.java

    /**
     * activity!! throws if the fragment is not attached, and nothing in this class undoes the
     * orientation lock or the keep-screen-on flag.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return inflater.inflate(R.layout.fragment_personal_area, container, false)
    }

    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val title = view.findViewById<TextView>(R.id.tv_title_personel_area)
        val appBar = view.findViewById<AppBarLayout>(R.id.appBarLayout)
        iBtnSettings = view.findViewById(R.id.ib_settings)
        bgImage = view.findViewById(R.id.iv_bg)

        // context!! needs the fragment to be attached; the wallpaper drawable comes from
        // viewModel.getRandomSeriesWallpaper().
        bgImage.setCollapseImageFromDrawable(context!!, viewModel.getRandomSeriesWallpaper())
        // setupViews reads the fragment's view through view!!, which works here because
        // onViewCreated runs only after onCreateView has returned the inflated layout.
        setupViews()
    }

    @SuppressLint("ResourceType")
    fun setupViews() {
        // This one dialog instance is handed to every channel and movie adapter and to
        // ChannelGrouper.
        dialog = showLoadingDialog(context!!)
        // Opening this screen sets fromPersonalArea; the two setUnused calls store nothing.
        MainActivity.AppState.apply {
            fromPersonalArea = true
            setUnusedCode("")
            setUnusedCount(0)
        }

        // view!! throws a NullPointerException if setupViews is called while the fragment has no
        // view.
        rvLastChannel = view!!.findViewById(R.id.rv_last_channels)
        rvNewArrivalsMovies = view!!.findViewById(R.id.rv_new_movies)
        rvNewSeries = view!!.findViewById(R.id.rv_series_new)
        rvFavSeries = view!!.findViewById(R.id.rv_series_fav)
        rvFavChannels = view!!.findViewById(R.id.rv_fav_channels)
        val favChannels = view!!.findViewById<AppCompatTextView>(R.id.tv_title_fav_channels)

        // Starting empty means a series answer that arrives before channelPage5 filters an empty
        // favourites list instead of hitting an uninitialized lateinit.
        favSeriesList = mutableListOf()
        favMoviesList = mutableListOf()

        // Clears the category selection each time this screen is built.
        MainActivity.AppState.selectedCategory = ""

        // Stores favourites only; the second channelPage5 observer below also builds the row, so
        // each SUCCESS value is assigned twice.
        viewModel.channelPage5.observe(viewLifecycleOwner, Observer {
            if (it.status == ResourceStatus.SUCCESS) {
                // it.data!! throws if a SUCCESS resource carries null data; the same holds in
                // every observer here.
                favSeriesList = it.data!!
            }
        })

        viewModel.channelPage2.observe(viewLifecycleOwner, Observer {
            if (it.status == ResourceStatus.SUCCESS) {
                favMoviesList = it.data!!
                // The movies' favourites filter reads these; set here too when the movies came first.
                MainActivity.AppState.vodResults = viewModel.filterMoviesByCategory(favMoviesList)
            }
        })

        // A RecyclerView lays out no items without a layout manager; passing false keeps the items
        // in left-to-right order.
        rvNewArrivalsMovies.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)
        rvFavChannels.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)
        rvNewSeries.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)
        rvLastChannel.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)
        rvFavSeries.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)

        // rvLastChannel gets an adapter only when the view model already holds channels; no other
        // line here sets it.
        if (!viewModel.getChannels().isNullOrEmpty()) {
            val list = viewModel.getChannels()
            rvLastChannel.adapter = KidsChannelAdapter(activity!!, list, dialog)
        }

        // Not all cached yet (the screen may have been left before every answer came): fetch
        // channels, series and movies from the server
        if (MainActivity.AppState.channelList.isNullOrEmpty() || MainActivity.AppState.vodList.isNullOrEmpty() || MainActivity.AppState.seriesList.isNullOrEmpty()) {
            // For example, with channelList and seriesList cached but vodList empty, all three
            // lists are fetched again, not only the movies.
            loadData()
        } else {
            // All three caches are filled, so the movie and series rows are built from AppState
            // without a network call.
            val list = viewModel.sortAndDedupeMovies(MainActivity.AppState.vodList)
            rvNewArrivalsMovies.adapter = MovieAdapter(list, activity!!, R.layout.item_movies, dialog)

            val list2 = viewModel.sortAndDedupeSeries(MainActivity.AppState.seriesList)
            rvNewSeries.adapter = SeriesAdapter(activity!!, list2)

            // Same handling as the channelPage1 observer in loadData: it stores the channels in
            // the view model, caches the filtered favourites and rebuilds the favourite channels
            // row.
            viewModel.channelPage1.observe(viewLifecycleOwner, Observer {
                if (it.status == ResourceStatus.SUCCESS) {
                    viewModel.setChannels(it.data!!)
                    MainActivity.AppState.filteredChannelList = viewModel.filterChannelsByCategory(it.data!!) as ArrayList<Channel>
                    rvFavChannels.adapter = KidsChannelAdapter(activity!!, viewModel.filterChannelsByCategory(it.data!!), dialog)
                }
            })
        }

        // Registered after the observer at the top, so for each value favSeriesList is already set
        // before this one builds the row.
        viewModel.channelPage5.observe(viewLifecycleOwner, Observer {
            if (it.status == ResourceStatus.SUCCESS) {
                favSeriesList = it.data!!
                // Logs the whole favourites list at error level on every SUCCESS.
                Log.e("favList", favSeriesList.toString())
                val list = viewModel.filterSeriesByCategory(favSeriesList)
                rvFavSeries.adapter = SeriesAdapter(activity!!, list)
                // The Series tab's favourites filter reads these; set here too when the series came first.
                MainActivity.AppState.seriesResults = list
            }
        })

        // Shows the cached favourite channels at once; a later channelPage1 success replaces this
        // adapter.
        rvFavChannels.adapter = KidsChannelAdapter(activity!!, MainActivity.AppState.filteredChannelList, dialog)

        // Navigates through the controller of the activity's nav_container host, so it depends on
        // MainActivity hosting that container.
        iBtnSettings.setOnClickListener {
            Navigation.findNavController(activity!!, R.id.nav_container)
                .navigate(R.id.action_homeFragment_to_settingsFragment)
        }

    }

    @SuppressLint("ResourceType")
    fun loadData(){
        // The channel, series and movie requests all start here with the same stored user code,
        // MAC and app version name, and they may finish in any order.
        viewModel.getChannelLiveData(getPrefString(context!!, "usercode"), getPrefString(context!!, 
            "mainmac"), getAppVersionName(context!!)).observe(viewLifecycleOwner, Observer {
            if(it.status == ResourceStatus.SUCCESS){
                // Caches the full list so a later setupViews can take the cached branch instead of
                // calling loadData.
                MainActivity.AppState.channelList = it.data!! as ArrayList<Channel>
                viewModel.channelPage1.observe(viewLifecycleOwner, Observer {
                    if (it.status == ResourceStatus.SUCCESS) {
                        viewModel.setChannels(it.data!!)
                        MainActivity.AppState.filteredChannelList = viewModel.filterChannelsByCategory(it.data!!) as ArrayList<Channel>
                        rvFavChannels.adapter = KidsChannelAdapter(activity!!, viewModel.filterChannelsByCategory(it.data!!), dialog)
                    }
                })
                // Channels are grouped from the full live channel list, not from the filtered
                // one.
                ChannelGrouper.groupByCategory(it.data!!, dialog)
            }
        })

        viewModel.getSeriesLiveData(getPrefString(context!!, "usercode"), getPrefString(context!!, "mainmac"), getAppVersionName(context!!)).observe(viewLifecycleOwner, Observer {
            if(it.status == ResourceStatus.SUCCESS){
                // The favourite series row built here uses whatever favSeriesList holds right now,
                // which may be the empty list from setupViews.
                MainActivity.AppState.seriesList = it.data!!
                rvNewSeries.adapter = SeriesAdapter(activity!!, viewModel.sortAndDedupeSeries(MainActivity.AppState.seriesList))
                rvFavSeries.adapter = SeriesAdapter(activity!!, viewModel.filterSeriesByCategory(favSeriesList))
                MainActivity.AppState.seriesResults = viewModel.filterSeriesByCategory(favSeriesList)
            }
        })

        viewModel.getMoviesLiveData(getPrefString(context!!, "usercode"), getPrefString(context!!, 
            "mainmac"), getAppVersionName(context!!)).observe(viewLifecycleOwner, Observer {
            if(it.status == ResourceStatus.SUCCESS){
                // The new movies row is sorted and deduplicated by the view model before it
                // reaches MovieAdapter, as in the cached branch.
                MainActivity.AppState.vodList = it.data!!
                rvNewArrivalsMovies.adapter = MovieAdapter(viewModel.sortAndDedupeMovies(MainActivity.AppState.vodList), activity!!, R.layout.item_movies, dialog)
                // Built from favMoviesList, which is empty until channelPage2 delivers; that
                // observer sets it again.
                MainActivity.AppState.vodResults = viewModel.filterMoviesByCategory(favMoviesList)
            }
        })

    }

}
