/*
 * Scans a QR code with the back camera and uses its text to log in. onViewCreated builds the
 * CodeScanner and passes decoded text to handleLogin on the UI thread; onResume starts the
 * preview, and onPause and onDestroy release the camera. handleLogin splits the text into a user
 * code and a MAC, calls viewModel.loginWithMac and observes the result. On success it stores both
 * values as string prefs and navigates home; on any other non-loading status it goes back and
 * shows an error message bar.
 */
package com.quanotix.android.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.Navigation
import app.guide.login.Login
import app.common.resource.Resource
import app.common.resource.ResourceStatus
import app.common.ui.getAppVersionName
import app.common.ui.hideSoftKeyboard
import app.common.ui.putStringPref
import app.viewmodel.AuthViewModel
import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode
import com.google.zxing.Result
import com.quanotix.android.common.BaseFragment
import com.quanotix.rediptv.R
import app.widget.message.MessageBar

class QrFragment : BaseFragment<AuthViewModel>() {
    /**
     * Assigned in onViewCreated, which runs before onResume, so the lifecycle callbacks below can
     * use it.
     */
    lateinit var codeScanner: CodeScanner
    lateinit var userCode:String
    lateinit var mainMac:String
    override fun onPause() {
            super.onPause()
        codeScanner.releaseResources()
        }
    fun handleLogin(login:String){
        // The first 10 characters are the user code, the next 2 are skipped, and the rest is the
        // MAC; e.g. "ABCDEFGHIJ--001122" gives userCode "ABCDEFGHIJ" and mainMac "001122". With
        // text shorter than 10 characters, take returns all of it and drop returns "".
        userCode= login.take(10)
        mainMac= login.drop(10+2)
        // Stops the camera before the login request, so no second code is decoded while it runs.
        codeScanner.releaseResources()

        // The observer is bound to viewLifecycleOwner, so it stops receiving updates once this
        // fragment's view is destroyed.
        viewModel.loginWithMac(userCode, getAppVersionName(context!!),mainMac)!!.observe(
            viewLifecycleOwner, androidx.lifecycle.Observer { resource: Resource<List<Login>> ->
                when (resource.status) {
                    ResourceStatus.SUCCESS -> {
                        // Both values are persisted only after a successful login.
                        putStringPref(context!!, "usercode", userCode)
                        putStringPref(context!!, "mainmac", mainMac)

                        try {
                            Navigation.findNavController(
                                activity!!,
                                R.id.nav_container
                            )
                                .navigate(R.id.action_qrFragment_to_homeFragment)
                        } catch (e: IllegalArgumentException) {e.printStackTrace() }
                        hideSoftKeyboard(activity!!)
                    }
                    // While loading, nothing is shown and the camera stays released.
                    ResourceStatus.LOADING->{

                    }
                    else -> {
                        // Every status other than SUCCESS and LOADING leaves this screen first,
                        // then shows the error message.
                        activity!!.onBackPressed();
                        val messageDialog = MessageBar(context!!)
                        messageDialog.showMessage(getString(R.string.quicklogin_error))
                        messageDialog.show()


                    }

                }
            }
        )

    }
    override fun onResume() { super.onResume()
        codeScanner.startPreview() }
    override fun getViewModelClass(): Class<AuthViewModel> {
        return AuthViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val scannerView = view.findViewById<CodeScannerView>(R.id.scanner_view)
        val formats = CodeScanner.ALL_FORMATS
        codeScanner = CodeScanner(activity!!, scannerView)
        codeScanner.setCamera(CodeScanner.CAMERA_BACK)
        codeScanner.setFormats(formats)
        codeScanner.setAutoFocusMode(AutoFocusMode.SAFE)
        // In SINGLE mode decoding stops after one result, and tapping the scanner view calls
        // startPreview again.
        codeScanner.setScanMode(ScanMode.SINGLE)
        codeScanner.setAutoFocusEnabled(true)
        codeScanner.setFlashEnabled(false)
        codeScanner.setDecodeCallback(object: DecodeCallback {
            override fun onDecoded(result: Result) {
                // The decode callback can arrive off the main thread, and handleLogin touches the
                // view model and views, so it is posted to the UI thread.
                requireActivity().runOnUiThread {
                    handleLogin(result.text.toString())
                }
            }
        })

        codeScanner.setErrorCallback(object: ErrorCallback {
            override fun onError(error: Exception) {
                requireActivity().runOnUiThread {
                    Toast.makeText(activity!!, "Camera initialization error: ${error.message}", Toast.LENGTH_LONG).show()
                }
            }
        })

        scannerView.setOnClickListener {
            codeScanner.startPreview()
        }
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_qr, container, false)

    }

    override fun onDestroy() {
        super.onDestroy()
        codeScanner.releaseResources()

    }

    override fun onDestroyView() { super.onDestroyView()

    }
}
