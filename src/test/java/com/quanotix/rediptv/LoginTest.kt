/*
 * Tests the login flow of MainActivity under Robolectric: login by typed user code, login by QR
 * scan, a stored code that skips login, and the exit dialog that back opens on home. Each test
 * launches the activity through AppRun and taps views by id. It then gives asynchronous server
 * answers time through AppRun.idle and checks the navigation destination, the stored "usercode",
 * "mainmac" and "qr" preferences, and home's rows. Tests that need a logged-in start store
 * "usercode" before launching, because the starting screen depends on it.
 */
package com.quanotix.rediptv

import android.widget.Button
import android.widget.EditText
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.getPrefBoolean
import app.common.ui.getPrefString
import app.common.ui.putStringPref
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.quanotix.android.view.QrFragment
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.android.view.activities.MainActivity.AppState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * The !! makes the test fail at once if the navigation graph has no current destination yet.
     */
    private fun destination(main: MainActivity) = AppRun.navController(main).currentDestination!!.id

    private fun loginWithCode(main: MainActivity, code: String) {
        // The code field starts hidden (see shortAndUnknownCodesAreRefused), so btn_code is tapped
        // first to show it before the code is typed and submitted.
        main.findViewById<Button>(R.id.btn_code).performClick()
        main.findViewById<EditText>(R.id.et_usercode).setText(code)
        main.findViewById<Button>(R.id.btn_login).performClick()
    }

    private fun scan(main: MainActivity, text: String) {
        main.findViewById<Button>(R.id.btn_quick).performClick()
        AppRun.idle()
        assertEquals(R.id.qrFragment, destination(main))
        // The QrFragment is the first child of the nav host in nav_container, so the cast fails if
        // the QR screen is not on top.
        val qr = main.supportFragmentManager.findFragmentById(R.id.nav_container)!!.childFragmentManager.fragments[0] as QrFragment
        // The decoded result goes straight to the scanner's callback, so no camera is needed;
        // qrLoginUsesTheScannedCodeAndMainMac shows a text of the form code--mac being stored as
        // usercode and mainmac.
        qr.codeScanner.decodeCallback.onDecoded(Result(text, null, null, BarcodeFormat.QR_CODE))
    }

    @Test
    fun codeLoginOpensHomeWithItsRows() {
        val main = AppRun.launch()
        loginWithCode(main, "1234567890")
        AppRun.idle { destination(main) == R.id.homeFragment }
        assertEquals("1234567890", getPrefString(main, "usercode"))
        // A typed code leaves "qr" false; only a scan sets it.
        assertFalse(getPrefBoolean(main, "qr"))
        // the stub's favourites of this account: channels 1 and 5, series 1 and 2
        AppRun.idle { main.findViewById<RecyclerView>(R.id.rv_fav_channels).adapter?.itemCount == 2 }
        AppRun.idle { main.findViewById<RecyclerView>(R.id.rv_series_fav).adapter?.itemCount == 2 }
        AppRun.idle { main.findViewById<RecyclerView>(R.id.rv_new_movies).adapter?.itemCount == 10 }
    }

    @Test
    fun homeLeftBeforeTheMoviesAndSeriesCameAsksForThemOnReturn() {
        // The code is written before launch, so the activity starts already logged in.
        putStringPref(RuntimeEnvironment.getApplication(), "usercode", "1234567890")
        val main = AppRun.launch()
        // All three lists must have arrived before two of them are cleared, or answers still in
        // flight could refill them and the test would prove nothing.
        AppRun.idle { AppState.channelList.isNotEmpty() && AppState.vodList.isNotEmpty() && AppState.seriesList.isNotEmpty() }
        // as when home was left with the channels in and the movies' and series' answers still out
        AppState.vodList = ArrayList(); AppState.seriesList = ArrayList()
        val tabs = main.findViewById<BottomNavigationView>(R.id.btm_nav)
        // Leaving home for the TV tab and coming back rebuilds home, which must notice the empty
        // movie and series lists and request them again.
        tabs.selectedItemId = R.id.tvFragment
        AppRun.idle()
        tabs.selectedItemId = R.id.personalArea
        // The ?. is there because right after the tab switch the row's view may not exist yet.
        AppRun.idle { main.findViewById<RecyclerView>(R.id.rv_new_movies)?.adapter?.itemCount == 10 }
        AppRun.idle { main.findViewById<RecyclerView>(R.id.rv_series_new).adapter?.itemCount == 5 }
    }

    @Test
    fun shortAndUnknownCodesAreRefused() {
        val main = AppRun.launch()
        assertEquals(View.GONE, main.findViewById<View>(R.id.et_usercode).visibility)
        loginWithCode(main, "12345")
        // Five digits fail the length check in the app, so no request is sent and the message
        // shows as the field's error.
        assertEquals(main.getString(R.string.failed_length), main.findViewById<EditText>(R.id.et_usercode).error)
        // Ten digits pass the length check, but the stub does not know this code, so the refusal
        // comes back as a toast.
        loginWithCode(main, "9999999999")
        AppRun.idle { ShadowToast.getTextOfLatestToast() == main.getString(R.string.login_error) }
        assertEquals(R.id.loginFragment, destination(main))
        // A refused code is never stored.
        assertEquals("", getPrefString(main, "usercode"))
    }

    @Test
    fun storedCodeGoesStraightHome() {
        putStringPref(RuntimeEnvironment.getApplication(), "usercode", "1234567890")
        val main = AppRun.launch()
        // No idle is needed: with a stored code the start destination is home as soon as launch
        // returns.
        assertEquals(R.id.homeFragment, destination(main))
    }

    @Test
    fun qrLoginUsesTheScannedCodeAndMainMac() {
        val main = AppRun.launch()
        scan(main, "1234567890--AABBCCDDEEFF")
        AppRun.idle { destination(main) == R.id.homeFragment }
        assertEquals("1234567890", getPrefString(main, "usercode"))
        assertEquals("AABBCCDDEEFF", getPrefString(main, "mainmac"))
        assertTrue(getPrefBoolean(main, "qr"))
    }

    @Test
    fun refusedQrCodeReturnsToLogin() {
        val main = AppRun.launch()
        // The stub refuses this scan, so the app shows the quick-login error and goes back to
        // login.
        scan(main, "1234567890--000000000000")
        AppRun.idle { ShadowToast.getTextOfLatestToast() == main.getString(R.string.quicklogin_error) }
        assertEquals(R.id.loginFragment, destination(main))
    }

    @Test
    fun backOnHomeAsksBeforeExiting() {
        putStringPref(RuntimeEnvironment.getApplication(), "usercode", "1234567890")
        val main = AppRun.launch()
        main.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Cancel must close the dialog and leave the user on home, without exiting.
        dialog.findViewById<Button>(R.id.btn_cancel).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(R.id.homeFragment, destination(main))
    }
}
