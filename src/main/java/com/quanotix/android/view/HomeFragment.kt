/*
 * Hosts a nested navigation graph behind a bottom navigation bar, keeps the screen on and locks
 * the activity to portrait while resumed. onCreateView wires the bar to the child
 * NavHostFragment's controller and resets the shared filter in MainActivity.AppState whenever the
 * Kids destination is reached. onViewCreated then sets the shared page number to zero.
 */
package com.quanotix.android.view

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import app.common.ui.hideSoftKeyboard
import app.viewmodel.WallpaperViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanotix.android.common.BaseFragment
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.rediptv.R

class HomeFragment : BaseFragment<WallpaperViewModel>() {

    override fun getViewModelClass(): Class<WallpaperViewModel> =
        WallpaperViewModel::class.java


    override fun onResume() {
        // Set on every resume, so coming back from a screen in another orientation switches the
        // activity back to portrait.
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onResume()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        selectHomeTab()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val window = activity!!.window
        // The flag goes on the activity's window and is not cleared here, so it stays after this
        // fragment leaves.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val view = inflater.inflate(R.layout.fragment_home, container, false)

        // The lookup runs during onCreateView, so the child NavHostFragment must already be
        // attached by inflating the layout; a null result makes the cast throw.
        val navHostFragment =
            childFragmentManager.findFragmentById(R.id.fragment) as NavHostFragment


        val fragmentContainer: FragmentContainerView = view.findViewById(R.id.fragment)
        hideSoftKeyboard(activity!!)

        val navView: BottomNavigationView = view.findViewById(R.id.btm_nav)
        val navController: NavController = navHostFragment.navController

        // Ties menu item ids to destination ids, so taps navigate and the checked item follows
        // back navigation.
        navView.setupWithNavController(navController)

        // Entering the Kids tab (its destination label is R.string.Kids) resets the filter.
        navHostFragment.navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.label.toString() == getString(R.string.Kids)) {
                // The match is on label text, so it depends on the destination label equalling the
                // R.string.Kids text in the current locale.
                MainActivity.AppState.filter = getString(R.string.all)
            }

        }

        return view
    }


    fun selectHomeTab() {
        // Runs on every onViewCreated, including when the view is recreated from the back stack.
        MainActivity.AppState.pageNumber = 0
    }

    private var viewCache: HashMap<Any?, Any?>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

}
