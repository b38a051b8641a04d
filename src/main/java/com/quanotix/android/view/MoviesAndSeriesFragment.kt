/*
 * Hosts a nested movies-and-series navigation graph under a bottom navigation bar and a collapsing
 * app bar. On view creation it locks the activity to portrait, keeps the screen on, links the
 * bottom bar to the child NavHostFragment's controller, and registers a destination listener that
 * sets the title and background from the view model's wallpapers. The profile button navigates the
 * activity-level controller to settings.
 */
package com.quanotix.android.view

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import app.common.ui.setCollapseImageFromDrawable
import app.viewmodel.WallpaperViewModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanotix.android.common.BaseFragment
import com.quanotix.rediptv.R

class MoviesAndSeriesFragment :
    BaseFragment<WallpaperViewModel>() {
    /**
     * These lateinit views are assigned only in onCreateView, so reading them earlier throws.
     */
    lateinit var title: TextView
    lateinit var bgImage: ImageView
    lateinit var ibProfile: ImageButton

    override fun getViewModelClass(): Class<WallpaperViewModel> {
        return WallpaperViewModel::class.java
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val view = inflater.inflate(R.layout.fragment_movies_and_series, container, false)

        // The cast throws if the child fragment manager holds no NavHostFragment under this id.
        val navHostFragment =
            childFragmentManager.findFragmentById(R.id.fragment) as NavHostFragment

        title = view.findViewById<TextView>(R.id.tv_title_new_movies)

        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appBarLayout)

        ibProfile = view.findViewById(R.id.ib_profile)

        val btmNav = view.findViewById<BottomNavigationView>(R.id.btm_nav_ms)

        NavigationUI.setupWithNavController(btmNav, navHostFragment.navController)

        bgImage = view.findViewById<ImageView>(R.id.iv_bg)

        // Show the destination's label as title and pick a matching background wallpaper
        navHostFragment.navController.addOnDestinationChangedListener { _, destination, _ ->
            title.text = destination.label
            // Matching uses the exact label text, so "Series" selects randomSeriesWallpaper, while
            // any other label leaves the previous background in place.
            when (destination.label) {
                "Movies" -> {
                    bgImage.setCollapseImageFromDrawable(
                        context!!,
                        viewModel.randomVodWallpaper
                    )
                }

                "Series" -> {
                    bgImage.setCollapseImageFromDrawable(
                        context!!,
                        viewModel.randomSeriesWallpaper
                    )
                }
            }
        }

        // Uses the activity's nav_container controller, not the nested one, so navigation happens
        // outside this fragment's own graph.
        ibProfile.setOnClickListener { activity!!.findNavController(R.id.nav_container).navigate(R.id.action_homeFragment_to_settingsFragment) }

        return view
    }
}
