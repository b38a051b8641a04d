/*
 * Hosts the app's navigation container and keeps app-wide browsing state in the nested AppState
 * singleton, which other screens read and write. In onCreate it loads the layout, asks the
 * DeviceName library for device info that its callback copies into AppState, records the SDK
 * level, publishes itself through the companion context and asks for camera permission. The
 * permission result comes back through onRequestPermissionsResult, which shows a toast chosen by
 * request code. Back presses leave the app only through an exit dialog when the home destination
 * is showing, and each regained window focus re-applies keep-screen-on and immersive full-screen
 * flags.
 */
package com.quanotix.android.view.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Build.VERSION_CODES.KITKAT
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import app.ui.ids.ResourceIds
import app.guide.ChannelCategory
import app.guide.channel.Channel
import app.epg.xml.Program
import app.series.SeriesDetail
import app.series.SeriesItem
import app.subtitle.Subtitle
import app.movies.model.vod.VodDetail
import app.movies.model.vod.VodItem
import app.repository.ContentRepository
import app.common.ui.showExitAppDialog
import app.viewmodel.ContentViewModel
import com.quanotix.android.common.BaseViewModelActivity
import com.quanotix.rediptv.R
import com.jaredrummler.android.device.DeviceName

class MainActivity : BaseViewModelActivity<ContentViewModel>() {

    /**
     * Request codes pair each requestPermission call with its branch in
     * onRequestPermissionsResult, so they must stay distinct.
     */
    private val cameraRequestCode = 100
    private val storageRequestCode = 101

    /**
     * Set in onCreate and read by onWindowFocusChanged to gate the immersive flags.
     */
    private var sdkVersion: Int = 0

    // Stores the reported values with all spaces removed
   object DeviceNameCallback : DeviceName.Callback {
        override fun onFinished(result: DeviceName.DeviceInfo, e: Exception?) {
            AppState.deviceCodename = result.codename.toString().replace(" ", "")
            AppState.phoneModel = result.model.toString().replace(" ", "")
        }
    }
    /**
     * Built on first access only, because of the lazy delegate.
     */
    private val service by lazy { ContentRepository() }

    companion object {
        /**
         * Assigned in onCreate, so it holds the most recently created MainActivity, and reading it
         * earlier throws UninitializedPropertyAccessException.
         */
        lateinit var context: Context
    }

    override fun getViewModelClass(): Class<ContentViewModel> = ContentViewModel::class.java

    /**
     * Asks only when the permission is currently denied; the user's answer arrives asynchronously
     * in onRequestPermissionsResult with the same requestCode.
     */
    fun requestPermission(permission: String,requestCode:Int){
        var permissionCheck = ContextCompat.checkSelfPermission(this,permission)

        if(permissionCheck == PackageManager.PERMISSION_DENIED){
            ActivityCompat.requestPermissions(this, arrayOf(permission),requestCode)
        }
    }

    override fun onBackPressed() {
        // The non-null assertion throws if no fragment with the nav_container id is in the layout.
        val currentNavController = NavHostFragment.findNavController(supportFragmentManager.findFragmentById(ResourceIds.nav_container)!!)

        // Any destination other than homeFragment gets normal back navigation, while home asks
        // before exiting.
        if(currentNavController.currentDestination!!.id != R.id.homeFragment) {
            super.onBackPressed()

        }else
            showExitAppDialog(this)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Registers DeviceNameCallback, which fills AppState.deviceCodename and AppState.phoneModel when
        // it is called back.
        DeviceName.with(this).request(DeviceNameCallback)

        sdkVersion = Build.VERSION.SDK_INT

        // Published here so code holding only the companion can reach this activity after it is
        // created.
        context = this

        // Only the camera code is requested here; its result toast comes from the first branch
        // below.
        requestPermission(Manifest.permission.CAMERA, cameraRequestCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Codes not listed fall through with no toast.
        when (requestCode) {
            // An empty grantResults array, as when the request is interrupted, is reported as
            // denied.
            cameraRequestCode ->
                if (grantResults.isNotEmpty() && grantResults.get(0) == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,"Camera Permission Granted",Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this,"Camera Permission Denied",Toast.LENGTH_SHORT).show()
                }
            storageRequestCode ->
                if (grantResults.isNotEmpty() && grantResults.get(0) == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,"Storage Permission Granted",Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this,"Storage Permission Denied",Toast.LENGTH_SHORT).show()
                }
        }
    }

    @SuppressLint("NewApi")
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The immersive flags are applied again on each focus gain because the system can clear
        // them, for example after a dialog or the navigation bar appears; IMMERSIVE_STICKY dates
        // from KitKat, hence the version check and SuppressLint.
        if(sdkVersion >= KITKAT && hasFocus) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    /**
     * Process-wide mutable state shared by screens, so values survive navigation between fragments
     * but not process death.
     */
    object AppState {
        var movieCategory: String = ""
        var pageIndex: Int = 0
        var pageNumber: Int = 0
        var seasonIndex: Int = 0
        /**
         * Starts at 1 rather than 0.
         */
        var epgLoaded: Int = 1

        var fromPersonalArea: Boolean = false
        var deviceCodename: String = ""
        /**
         * Only DeviceNameCallback assigns this, so reading it before that callback has run throws.
         */
        lateinit var phoneModel: String

        /**
         * Both positions use -1 for no position yet.
         */
        var lastPosition: Int = -1
        var savedPosition: Int = -1
        lateinit var currentSeries: SeriesItem
        var seriesList: List<SeriesItem> = ArrayList()
        var seriesResults: List<SeriesItem> = ArrayList()
        lateinit var vod: VodItem
        lateinit var seriesDetail: SeriesDetail
        lateinit var vodDetail: VodDetail
        var vodList: List<VodItem> = ArrayList()
        var vodResults: List<VodItem> = ArrayList()
        var categories: List<ChannelCategory> = ArrayList()
        var genres: MutableList<ChannelCategory> = ArrayList()
        var history: ArrayList<String> = ArrayList()
        var epgItems: ArrayList<Program> = ArrayList()
        var selectedSubtitle: Subtitle = Subtitle()


        var channelList: kotlin.collections.ArrayList<Channel> = ArrayList()
        var filteredChannelList: kotlin.collections.ArrayList<Channel> = ArrayList()
        var categoryIndex: Int = 0
        var channelPosition: Int = -1
        var isLive: Boolean = true
        /**
         * Has no default, so it must be assigned before first read, like the other lateinit
         * fields.
         */
        lateinit var channel: Channel
        var seriesId: String = ""
        var channelLink: String = ""
        var movieCategories: List<String> = ArrayList()
        var selectedCategory: String = ""
        lateinit var contentImageUrl: String
        /**
         * The filter starts at "All".
         */
        var filter: String = "All"

        fun setUnusedTitle(value: String) {}
        fun setUnusedCount(value: Int) {}
        fun setUnusedSubtitle(value: String) {}
        fun setUnusedCode(value: String) {}
    }
}
