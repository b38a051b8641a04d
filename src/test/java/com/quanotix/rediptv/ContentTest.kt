package com.quanotix.rediptv

import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanotix.android.view.activities.MainActivity
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Steps the movies and series tests share: the app from its start to the Movies & Series tab, lists, favourites. */
abstract class ContentTest {
    protected lateinit var main: MainActivity

    protected fun destination() = AppRun.navController(main).currentDestination!!.id

    protected fun screen(): Fragment =
        main.supportFragmentManager.findFragmentById(R.id.nav_container)!!.childFragmentManager.fragments[0]

    protected fun rv(id: Int) = main.findViewById<RecyclerView>(id)

    /** From the start with a stored user code: home (its favourite series row filled, when [code] has one), then its Movies & Series tab. */
    protected fun openMoviesAndSeries(code: String) {
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE_NAME", 0).edit().putString("usercode", code).commit()
        main = AppRun.launch()
        assertEquals(R.id.homeFragment, destination())
        if (code == "1234567890") AppRun.idle { rv(R.id.rv_series_fav)?.adapter?.itemCount == 2 }
        main.findViewById<BottomNavigationView>(R.id.btm_nav).selectedItemId = R.id.moviesAndSeriesFragment
        AppRun.idle { main.findViewById<View>(R.id.btm_nav_ms) != null }
    }

    /** Taps the view [id] of the row at [position] in the list [list]. */
    protected fun tapRow(list: Int, position: Int, id: Int) {
        rv(list).scrollToPosition(position)
        AppRun.idle()
        rv(list).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
        AppRun.idle()
    }

    /** The detail's favourite button of an item the account has as favourite: remove it, then add it back. */
    protected fun toggleFavouriteBothWays() {
        val fav = main.findViewById<Button>(R.id.btn_add_fav)
        AppRun.idle { fav.text == "Remove to Favorite" }
        fav.performClick()
        AppRun.idle { fav.text == main.getString(R.string.addfav) }
        assertEquals(main.getString(R.string.removedfav), ShadowToast.getTextOfLatestToast())
        fav.performClick()
        AppRun.idle { fav.text == main.getString(R.string.removefav) }
        assertEquals(main.getString(R.string.addedtofav), ShadowToast.getTextOfLatestToast())
    }
}
