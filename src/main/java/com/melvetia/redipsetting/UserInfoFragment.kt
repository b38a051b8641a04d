/*
 * Shows a fixed user-info layout. onCreateView inflates it and sets keep-screen-on on the host
 * activity's window, while the other lifecycle hooks add nothing of their own.
 */
package com.melvetia.redipsetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.quanotix.rediptv.R

class UserInfoFragment : Fragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return inflater.inflate(R.layout.fragment_user_info, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
