/*
 * Shows how much time the current subscription has left. onCreateView inflates the layout, links a
 * bottom navigation bar to a nested navigation host, then calls bindViews. bindViews binds the
 * widgets and asks the view model for device logins keyed by the stored user code, the app version
 * and the stored main MAC value. Each successful result updates a remaining-days label and a
 * progress bar from the login's start and expiry dates.
 */
package com.quanotix.android.view.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanotix.android.common.BaseFragment
import app.guide.login.Login
import app.common.resource.Resource
import app.common.resource.ResourceStatus
import app.common.ui.daysBetween
import app.common.ui.getAppVersionName
import app.common.ui.getPrefString
import app.viewmodel.DeviceViewModel
import com.quanotix.rediptv.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class SettingsFragment : BaseFragment<DeviceViewModel>() {

    /**
     * Label that shows the remaining-time string followed by the number of days left until expiry.
     */
    lateinit var tvTotalTime:TextView

    /**
     * Progress bar whose max is the full subscription length in days and whose progress is the
     * number of days still left.
     */
    lateinit var pbTime:ProgressBar
    lateinit var ibBack:ImageButton

    override fun getViewModelClass(): Class<DeviceViewModel> {
        return DeviceViewModel::class.java

    }

    @SuppressLint("SetTextI18n")
    fun bindViews(v:View){
        tvTotalTime=v.findViewById(R.id.tv_total_time)
        pbTime=v.findViewById(R.id.pb_time)
        ibBack=v.findViewById(R.id.ib_back)


        // Today is formatted as yyyyMMdd and passed to daysBetween with the expiry date, so the
        // result is the number of days from now until expiry.
        val sdf = SimpleDateFormat("yyyyMMdd")
        val currentDate: Date = Calendar.getInstance().getTime()

        val strDate: String =sdf.format(currentDate)

        val drawable=pbTime.progressDrawable



        System.out.println("Today : $strDate")
        // The preference and version lookups need a non-null activity, so this must run while the
        // fragment is attached.
        val devices: LiveData<Resource<List<Login>>>? = viewModel.getDevicesByCode(getPrefString(activity!!, "usercode"), getAppVersionName(activity!!), getPrefString(activity!!, "mainmac"))


        // Observing with viewLifecycleOwner stops updates once the view is destroyed; statuses
        // other than SUCCESS are ignored.
        devices!!.observe(viewLifecycleOwner, Observer {
                resource ->
            if (resource.status == ResourceStatus.SUCCESS) {
                var dv:Login?

                for(i in 0 .. resource.data!!.count()-1) {
                    dv=resource.data[i]
                    Log.e(dv!!.expireDate.toString()+" ",dv.expireDate.toString())
                    Log.e(dv!!.startDate.toString()+" ",dv!!.startDate.toString())
                    Log.e(dv!!.months.toString()+" ",dv!!.months.toString())
                    Log.e(dv!!.status.toString()+" ",dv!!.status.toString())
                    Log.e(dv!!.packages.toString()+" ",dv!!.packages.toString())
                    Log.e(dv!!.adult.toString()+" ",dv!!.adult.toString())
                    Log.e(dv!!.userId.toString()+" ",dv!!.userId.toString())

                    Log.e("Between Days", daysBetween(dv.startDate.toString(),dv.expireDate.toString()).toString())

                    tvTotalTime.text=getString(R.string.remaning_time)+" "+daysBetween(strDate,dv.expireDate.toString()).toInt()


                    // Example: a 30-day subscription with 12 days left gives a max of 30 and a
                    // progress of 12, so the bar is 40 percent full.
                    pbTime.setMax(daysBetween(dv.startDate.toString(),dv.expireDate.toString()).toInt())
                    drawable.setLevel(daysBetween(dv.startDate.toString(),dv.expireDate.toString()).toInt())

                    pbTime.setProgress(daysBetween(strDate,dv.expireDate.toString()).toInt())
                }


            }
        })

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // ibBack is bound by bindViews during onCreateView, which runs before this callback, so
        // the lateinit field is already set here.
        ibBack.setOnClickListener {
            activity!!.onBackPressed()


        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    val v:View= inflater.inflate(R.layout.fragment_settings, container, false)


        // The bottom bar is driven by the controller of the nested NavHostFragment, so tapping an
        // item changes the destination shown inside this fragment.
        val navHostFragment = childFragmentManager.findFragmentById(R.id.fragment_setting) as NavHostFragment
        val navView: BottomNavigationView =v.findViewById(R.id.btm_nav)
        val navController = navHostFragment.navController
        NavigationUI.setupWithNavController(navView, navController)

    bindViews(v)
        return v
    }

}
