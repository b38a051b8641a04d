/*
 * Shows the kids section: a header with a random wallpaper from KidsViewModel, a settings button
 * and a nested navigation graph driven by a bottom navigation bar. onCreateView inflates the
 * layout and wires the bar to the child NavHostFragment. onViewCreated then binds the views, which
 * needs both the view returned by onCreateView and the viewModel created in onCreate. Reaching the
 * kid movies or kid series destination resets the shared filter in MainActivity.AppState to the
 * literal "All".
 */
package com.quanotix.android.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import app.common.ui.setCollapseImageFromDrawable
import app.viewmodel.KidsViewModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanotix.android.common.BaseFragment
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.rediptv.R

class KidsFragment : BaseFragment<KidsViewModel>() {
    override fun getViewModelClass(): Class<KidsViewModel> =
        KidsViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        bindViews()

        // Uses the activity's nav_container controller, not the child graph, so settings replaces
        // this whole fragment; navigate throws IllegalArgumentException if that action is not
        // valid from that graph's current destination.
        iBtnSettings.setOnClickListener {
            activity!!.findNavController(
                R.id.nav_container
            ).navigate(R.id.action_homeFragment_to_settingsFragment)
        }
    }

    lateinit var iBtnSettings: ImageButton
    lateinit var bgImage: ImageView

    fun bindViews() {


        // view!! throws unless this runs between onCreateView and onDestroyView.
        view!!.run {
            val tvTitle: TextView = findViewById(R.id.tv_title_kids)


            val appBarLayout: AppBarLayout = findViewById(R.id.appBarLayout)
            iBtnSettings = findViewById(R.id.ib_settings)
            bgImage = findViewById(R.id.iv_bg)
            // A new random wallpaper is picked on each bind, so it can change whenever the view is
            // recreated.
            bgImage.setCollapseImageFromDrawable(this@KidsFragment.context!!, viewModel.randomKidsWallpaper())


            var tabTitles: ArrayList<String?> = arrayListOf()
            var tabCategories: ArrayList<String?> = arrayListOf()
            var items = ArrayList<Any>()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val window = activity!!.window

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val view = inflater.inflate(R.layout.fragment_kids, container, false)
        val navHostFragment =
            childFragmentManager.findFragmentById(R.id.fragment_kids) as NavHostFragment


        val navView: BottomNavigationView = view.findViewById(R.id.btm_nav_kids)
        val navController: NavController = navHostFragment.navController

        navView.setupWithNavController(navController)

        // The listener is added to the child controller on each onCreateView, and that controller
        // belongs to the newly inflated NavHostFragment.
        navHostFragment.navController.addOnDestinationChangedListener { _, destination, _ ->
            val destinationLabel = destination.label.toString()

            // Label text comparison ties the reset to the localized text of both destinations.
            if (destinationLabel == getString(R.string.kidmovies) || destinationLabel == getString(R.string.kidseries)) {
                MainActivity.AppState.filter = "All"

            }

        }

        return view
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
