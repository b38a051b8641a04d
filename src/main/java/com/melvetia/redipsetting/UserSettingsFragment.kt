/*
 * Hosts an adult-content switch. onCreateView inflates the layout, finds the switch and observes
 * the device lookup, and AdultStateObserver sets the switch on success. onViewCreated then adds a
 * click listener that sends an adult-setting update and ignores the response. The "userid" pref it
 * sends is written by AppSettingsFragment, so a click before that screen has loaded data sends
 * whatever the pref holds.
 */
package com.melvetia.redipsetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.SwitchCompat
import app.common.ui.getAppVersionName
import app.common.ui.getPrefString
import app.viewmodel.DeviceViewModel
import com.quanotix.android.common.BaseFragment
import com.quanotix.rediptv.R

class UserSettingsFragment : BaseFragment<DeviceViewModel>() {

    override fun getViewModelClass(): Class<DeviceViewModel> = DeviceViewModel::class.java
    lateinit var checkAdult: SwitchCompat

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The switch's checked state is not sent. The request carries only the user id, MAC and
        // app version, and NoOpObserver discards its result.
        checkAdult.setOnClickListener {

            viewModel.updateAdultSetting(
                getPrefString(context!!, "userid"),
                getPrefString(context!!, "mainmac"),
                getAppVersionName(context!!)
            )!!.observe(viewLifecycleOwner, NoOpObserver)

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val rootView = inflater.inflate(
            R.layout.fragment_user_settings,
            container, false
        )

        // This has to run here, because onViewCreated reads the lateinit checkAdult right after
        // this returns.
        setupViews(rootView)

        return rootView
    }

    fun setupViews(view: View) {
        checkAdult = view.findViewById(R.id.sc_adult)
        observeAdultState(checkAdult)
    }

    /**
     * The switch is changed only on a SUCCESS status. Each call to this method registers a new
     * observer.
     */
    private fun observeAdultState(adultSwitch: SwitchCompat) {
        viewModel.getDevicesByCode(
            getPrefString(adultSwitch.context!!, "usercode"),
            getAppVersionName(adultSwitch.context!!),
            getPrefString(adultSwitch.context!!, "mainmac")
        )!!.observe(viewLifecycleOwner, AdultStateObserver(adultSwitch))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
