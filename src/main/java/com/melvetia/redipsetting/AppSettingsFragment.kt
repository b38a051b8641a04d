/*
 * Shows the device's subscription details once a device lookup succeeds. onCreateView inflates the
 * layout and keeps the screen on. onViewCreated binds the view fields, then asks the view model
 * for devices using the stored user code, app version and main MAC. On success it fills the text
 * views, saves the user id pref, and swaps the progress bar for the info layout. bindMacAndLogout
 * shows or hides the stored-MAC row and wires the logout button.
 */
package com.melvetia.redipsetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.resource.ResourceStatus
import app.common.ui.getAppVersionName
import app.common.ui.getPrefString
import app.common.ui.getWlanMacAddress
import app.common.ui.insertEveryNth
import app.common.ui.putStringPref
import app.common.ui.showLogoutDialog
import app.common.ui.setSplitDate
import app.viewmodel.DeviceViewModel
import com.quanotix.android.common.BaseFragment
import com.quanotix.rediptv.R

class AppSettingsFragment : BaseFragment<DeviceViewModel>() {

    lateinit var tvStartDate: AppCompatTextView
    lateinit var tvExpiredDate: AppCompatTextView
    lateinit var tvStatus: AppCompatTextView
    lateinit var tvDuration: AppCompatTextView
    lateinit var tvUserID: AppCompatTextView
    lateinit var tvOttMac: AppCompatTextView
    lateinit var tvCurrentMac: AppCompatTextView
    lateinit var btnLogout: AppCompatButton
    lateinit var pb_loading: ProgressBar
    lateinit var infoLayout: ConstraintLayout
    lateinit var ottMacTitle: AppCompatTextView

    override fun getViewModelClass(): Class<DeviceViewModel> = DeviceViewModel::class.java

    /**
     * onViewCreated runs after onCreateView has returned the inflated view, so findViews can use
     * view!! here and fills every lateinit field before the observer callback reads them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        findViews()

        viewModel.getDevicesByCode(
            getPrefString(activity!!, "usercode"),
            getAppVersionName(activity!!),
            getPrefString(activity!!, "mainmac")
        )?.observe(viewLifecycleOwner) { resource ->
            if (resource.status == ResourceStatus.SUCCESS) {
                // Every entry writes to the same fields, so with several entries the last one's
                // values stay on screen. With an empty list nothing is filled, and pb_loading and
                // infoLayout keep their layout visibilities.
                for (value in resource.data!!) {
                    // UserSettingsFragment reads this pref when it toggles the adult setting.
                    putStringPref(context!!, "userid", value.userId.toString())
                    tvUserID.text = value.userId.toString()
                    tvStartDate.text = value.startDate!!.setSplitDate()
                    tvExpiredDate.text = value.expireDate!!.setSplitDate()
                    tvDuration.text = "${value.months} ${getString(R.string.month)}"
                    tvStatus.text = "${value.status} / ${value.packages}"
                    // This runs once per entry and sets the same logout listener again each time.
                    tvOttMac.bindMacAndLogout()
                    tvCurrentMac.text = insertEveryNth(getWlanMacAddress().toString(), ":", 2)
                    pb_loading.visibility = GONE
                    infoLayout.visibility = VISIBLE
                }
            }
        }
    }

    /**
     * The MAC value and its title follow whether the "mainmac" pref is blank, so a blank stored
     * MAC hides the whole row instead of showing an empty value.
     */
    private fun AppCompatTextView.bindMacAndLogout() {
        if (!getPrefString(context!!, "mainmac").isBlank()) {
            tvOttMac.visibility = VISIBLE
            ottMacTitle.visibility = VISIBLE
            tvOttMac.text = insertEveryNth(getPrefString(context!!, "mainmac"), ":", 2)
        } else {
            tvOttMac.visibility = GONE
            ottMacTitle.visibility = GONE
        }

        btnLogout.setOnClickListener {
            showLogoutDialog(activity!!)
        }
    }

    /**
     * view!! throws if this is called before onCreateView has returned a view.
     */
    fun findViews() {
        tvStartDate = view!!.findViewById(R.id.tv_start_date)
        tvExpiredDate = view!!.findViewById(R.id.tv_expired_date)
        tvStatus = view!!.findViewById(R.id.tv_status)
        tvDuration = view!!.findViewById(R.id.tv_duration)
        tvUserID = view!!.findViewById(R.id.tv_user_id)
        pb_loading = view!!.findViewById(R.id.pb_loading)
        infoLayout = view!!.findViewById(R.id.cl_info)
        tvOttMac = view!!.findViewById(R.id.tv_ott_mac)
        tvCurrentMac = view!!.findViewById(R.id.tv_current_device_mac)
        // textView7 is the title shown or hidden together with tvOttMac in bindMacAndLogout.
        ottMacTitle = view!!.findViewById(R.id.textView7)
        btnLogout = view!!.findViewById(R.id.btn_logout)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The flag is set on the activity's window, so it applies to the whole activity and not
        // only while this fragment is shown.
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_app_settings, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
