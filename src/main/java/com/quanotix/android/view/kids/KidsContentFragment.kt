/*
 * Shows the kids toolbar and sends taps on its back button to the host activity's back handling.
 * onCreateView inflates the layout and finds the toolbar. onViewCreated then binds the back button
 * through the fragment's view, which exists only after onCreateView returns.
 */
package com.quanotix.android.view.kids

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.quanotix.rediptv.R

/*
    Fragment class to display the toolbar and back button
 */
class KidsContentFragment : Fragment() {

    lateinit var toolbar : Toolbar
    lateinit var ibBack : ImageButton
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initBackButton()

        ibBack.setOnClickListener {
            // Uses the activity's own back handling, so popping the fragment or closing the screen
            // is left to the activity.
            activity!!.onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val view = inflater.inflate(R.layout.fragment_kids_content, container, false)

        toolbar = view.findViewById(R.id.toolbar_kids) as Toolbar
        val mTitle = toolbar.findViewById(R.id.tv_title_kids) as TextView

        return view
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun initBackButton() {
        // view!! is non-null only after onCreateView returns, which is why this runs from
        // onViewCreated.
        ibBack = view!!.findViewById(R.id.ib_back)
    }
}
