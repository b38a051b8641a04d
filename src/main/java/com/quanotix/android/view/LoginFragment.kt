/*
 * Runs the login screen: a looping background video in immersive fullscreen, a shortcut for a
 * stored user code, a QR path and manual code entry. onCreateView sets the window flags and
 * inflates the layout. onViewCreated binds the views, starts the video and navigates straight to
 * home if the preferences already hold a user code. The code button reveals the entry field. The
 * login button checks the minimum length, then observes AuthViewModel.loginWithCode; on success it
 * navigates home and stores the returned code, so the next start takes the shortcut. The dialog
 * field is shared between the LOADING branch and the result branches.
 */
package com.quanotix.android.view

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.VideoView
import android.app.Dialog
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import app.common.resource.ResourceStatus
import app.common.ui.checkMinLength
import app.common.ui.findNavController
import app.common.ui.getAppVersionName
import app.common.ui.getPrefString
import app.common.ui.hideSoftKeyboard
import app.common.ui.putStringPref
import app.common.ui.showLoadingDialog
import app.common.ui.showSoftKeyboard
import app.viewmodel.AuthViewModel
import app.widget.message.MessageBar
import com.quanotix.android.common.BaseFragment
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.rediptv.R

class LoginFragment : BaseFragment<AuthViewModel>() {
    override fun getViewModelClass(): Class<AuthViewModel> = AuthViewModel::class.java


    lateinit var videoLogin: VideoView
    lateinit var quickButton: Button
    lateinit var codeButton: Button
    lateinit var loginButton: AppCompatButton
    lateinit var etUserCode: EditText
    lateinit var dialog: Dialog

    private var mediaPlayer = MediaPlayer()
    /**
     * Releases the current MediaPlayer and swaps in a fresh one each time the views are bound.
     */
    fun bindViews() {
        view!!.run {
            videoLogin = findViewById(R.id.vv_login)
            mediaPlayer.release()
            mediaPlayer = MediaPlayer()
            quickButton = findViewById(R.id.btn_quick)
            codeButton = findViewById(R.id.btn_code)
            loginButton = findViewById(R.id.btn_login)
            etUserCode = findViewById(R.id.et_usercode)
        }
    }

    override fun onResume() {
        super.onResume()
        // On first show this runs after onViewCreated has already started playback, and videoLogin
        // must be bound by then or the lateinit read throws.
        videoLogin.start()
    }

    @SuppressLint("HardwareIds")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        bindViews()

        val videoPath: Uri =
            Uri.parse("android.resource://" + activity!!.packageName.toString() + "/" + R.raw.loginvod)
        videoLogin.setVideoURI(videoPath)

        videoLogin.start()

        // Looping is switched on once the media is prepared, so playback repeats from then on.
        videoLogin.setOnPreparedListener(LoopingPreparedListener)


        val ctx = context!!

        val userCode = getPrefString(ctx, "usercode")

        // a stored user code skips the login screen
        if (userCode.isNotBlank()) {


            // The dialog is dismissed right after navigate returns.
            dialog = showLoadingDialog(context)

            findNavController().navigate(R.id.action_loginFragment_to_homeFragment)
            dialog.dismiss()
            hideSoftKeyboard(activity!!)


        }


        // Gets the fragment's root view, so the listener finds this fragment's NavController from
        // it rather than from the clicked button.
        quickButton.setOnClickListener(
            QrNavigationListener(view)
        )

        codeButton.setOnClickListener {
            loginButton.visibility = View.VISIBLE
            etUserCode.visibility = View.VISIBLE
            // The cast needs MainActivity as host; any other activity throws ClassCastException.
            etUserCode.showSoftKeyboard(activity!! as MainActivity)

        }

        loginButton.setOnClickListener {

            if (checkMinLength(etUserCode)) {
                // Each click calls loginWithCode again and attaches a new observer tied to the
                // view lifecycle, removed when the view is destroyed; the !! throws if the call
                // returns null.
                viewModel.loginWithCode(etUserCode.text.toString(), getAppVersionName(context!!))!!
                    .observe(viewLifecycleOwner, Observer { loginResult ->
                        when (loginResult.status) {

                            ResourceStatus.SUCCESS -> {
                                findNavController().navigate(R.id.action_loginFragment_to_homeFragment)
                                // The stored code comes from the first element of the result list,
                                // so an empty list throws here.
                                putStringPref(
                                    context!!, "usercode",
                                    loginResult.data!!.get(0).userCode.toString()
                                )
                                // Needs dialog to be set beforehand, either by a LOADING state or
                                // by the stored-code path; an unset lateinit throws.
                                dialog.dismiss()
                                hideSoftKeyboard(activity!!)
                            }
                            ResourceStatus.LOADING -> {
                                // stays up until the answer's branch dismisses it
                                dialog = showLoadingDialog(context)
                            }
                            else -> {
                                // Every status other than SUCCESS and LOADING shows the
                                // login_error message bar.
                                MessageBar(context!!).apply {
                                    this.showMessage(getString(R.string.login_error))
                                    this.show()
                                }
                                dialog.dismiss()
                            }

                        }
                    })
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // FLAG_FULLSCREEN serves as both value and mask, so only that bit changes and the other
        // window flags keep their values.
        activity!!.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        val decorView = activity!!.window.decorView
        // Non-sticky immersive mode hides the navigation and status bars until the user swipes
        // from an edge; after that the bars stay visible.
        val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE
        decorView.systemUiVisibility = uiOptions


        return inflater.inflate(R.layout.fragment_login, container, false)

    }

    private var viewCache: HashMap<Any?, Any?>? = null

    override fun onPause() {
        super.onPause()

        // After this release, a new instance is created only when bindViews runs again.
        mediaPlayer.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }


}
