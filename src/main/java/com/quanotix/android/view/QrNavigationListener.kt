/*
 * Click listener that navigates to the QR screen through the NavController found from its anchor
 * view, whichever view was clicked.
 */
package com.quanotix.android.view

import android.view.View
import androidx.navigation.Navigation
import com.quanotix.rediptv.R

class QrNavigationListener(private val anchor: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        Navigation.findNavController(anchor).navigate(R.id.action_loginFragment_to_qrFragment)
    }
}
