/*
 * Tests the settings screen opened from home's settings button: the days left, the account tab,
 * the adult switch's round trip to the server, the user info tab, the logout dialog and the
 * daysBetween helper. openSettings writes the account straight into the app's shared preferences
 * before launch, so the app starts on home. Server answers arrive asynchronously, so tests wait on
 * view visibility or on lines that ContentRepository logs. Settings holds its own nav host,
 * fragment_setting, driven by its bottom bar and separate from the activity's main nav controller.
 */
package com.quanotix.rediptv

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import app.common.resource.Resource
import app.common.ui.daysBetween
import app.common.ui.getPrefBoolean
import app.common.ui.getPrefString
import com.melvetia.redipsetting.AdultStateObserver
import com.melvetia.redipsetting.UserInfoFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanotix.android.view.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.LocalDate
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Mode 0 is Context.MODE_PRIVATE; the getter opens the preferences again on each use.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE_NAME", 0)

    /** From the app's start with a stored account: home, then its settings button. */
    private fun openSettings(code: String = "1234567890", mainmac: String? = null): MainActivity {
        val edit = prefs.edit().putString("usercode", code)
        // A mainmac also sets "qr" true, the same pair a QR login stores (see LoginTest).
        if (mainmac != null) edit.putString("mainmac", mainmac).putBoolean("qr", true)
        // commit writes at once, so the values are in place before the activity reads them at
        // launch.
        edit.commit()
        val main = AppRun.launch()
        AppRun.idle { main.findViewById<View>(R.id.ib_settings) != null }
        main.findViewById<View>(R.id.ib_settings).performClick()
        // cl_info becoming visible marks settings as shown; the ?. covers the time before the view
        // exists.
        AppRun.idle { main.findViewById<View>(R.id.cl_info)?.visibility == View.VISIBLE }
        return main
    }

    private fun <T : View> MainActivity.view(id: Int): T = findViewById(id)

    /** Account reads (loginmobile.php answers) the repository has logged so far. */
    private fun accountReads() = ShadowLog.getLogsForTag("ContentRepository").count { it.msg.contains("Login(") }

    @Test
    fun settingsShowsTheDaysLeftUntilTheExpireDate() {
        val main = openSettings()
        // The expected count is worked out from today's date, so the test follows the calendar
        // instead of a fixed number.
        val left = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2027, 1, 1)).toInt()
        AppRun.idle { main.view<TextView>(R.id.tv_total_time).text.endsWith(" $left") }
        assertEquals(main.getString(R.string.remaning_time) + " " + left, main.view<TextView>(R.id.tv_total_time).text)
        val bar = main.view<ProgressBar>(R.id.pb_time)
        assertEquals(365, bar.max)
        // Progress is the days left clamped to the bar's 0..365 range: for example, 400 days left
        // would show 365, and a negative count would show 0.
        assertEquals(left.coerceIn(0, 365), bar.progress)
        // The nested settings nav host starts on appSetting.
        assertEquals(R.id.appSetting, Navigation.findNavController(main, R.id.fragment_setting).currentDestination!!.id)
        main.view<View>(R.id.ib_back).performClick()
        AppRun.idle { AppRun.navController(main).currentDestination!!.id == R.id.homeFragment }
    }

    @Test
    fun accountTabShowsTheAccount() {
        val main = openSettings("5555555555", "112233445566")
        assertEquals("1002", main.view<TextView>(R.id.tv_user_id).text)
        assertEquals("15-12-2026", main.view<TextView>(R.id.tv_start_date).text)
        assertEquals("15-01-2027", main.view<TextView>(R.id.tv_expired_date).text)
        assertEquals("1 " + main.getString(R.string.month), main.view<TextView>(R.id.tv_duration).text)
        assertEquals("Active / Basic", main.view<TextView>(R.id.tv_status).text)
        // The stored mainmac has no separators; the tab shows it with a colon after every two
        // characters.
        assertEquals("11:22:33:44:55:66", main.view<TextView>(R.id.tv_ott_mac).text)
        assertEquals(View.VISIBLE, main.view<TextView>(R.id.textView7).visibility)
        // Opening the account tab also stores the account's id under "userid".
        assertEquals("1002", getPrefString(main, "userid"))
    }

    @Test
    fun adultSwitchShowsTheFlagAndEachTapTogglesItOnTheServer() {
        val main = openSettings()
        val bar = main.view<BottomNavigationView>(R.id.btm_nav)
        // The adult tab's switch is rebuilt on each visit, so the helper leaves the tab, comes
        // back, waits for a new account read to be logged and returns the new switch. It therefore
        // shows the server's latest flag rather than local state.
        fun reopenAdultTab(): SwitchCompat {
            val before = accountReads()
            bar.selectedItemId = R.id.userInfoFragment
            AppRun.idle()
            bar.selectedItemId = R.id.userSetting
            AppRun.idle { accountReads() > before }
            return main.view(R.id.sc_adult)
        }
        fun tapAndWait(sw: SwitchCompat, answer: String) {
            // Each tap sends a toggle request; the wait ends only when the repository logs that
            // exact answer.
            sw.performClick()
            AppRun.idle { ShadowLog.getLogsForTag("ContentRepository").any { it.msg == answer } }
        }

        // The sequence off, on, off checks that the tap works both ways and that the server keeps
        // each change.
        var sw = reopenAdultTab()
        assertFalse(sw.isChecked)
        tapAndWait(sw, "[{adult=1}]")
        sw = reopenAdultTab()
        assertTrue(sw.isChecked)
        tapAndWait(sw, "[{adult=0}]")
        sw = reopenAdultTab()
        assertFalse(sw.isChecked)
    }

    @Test
    fun anAccountAnswerWithNoEntryTurnsTheAdultSwitchOff() {
        // The switch is built outside any screen, using the app's theme.
        val sw = SwitchCompat(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppsTheme))
        // It starts checked so the test shows the observer actively unchecks it when the answer is
        // a success holding no entry.
        sw.isChecked = true
        AdultStateObserver(sw).onChanged(Resource.success(emptyList()))
        assertFalse(sw.isChecked)
    }

    @Test
    fun userInfoTabOpensTheUserInfo() {
        val main = openSettings()
        main.view<BottomNavigationView>(R.id.btm_nav).selectedItemId = R.id.userInfoFragment
        AppRun.idle()
        assertEquals(R.id.userInfoFragment, Navigation.findNavController(main, R.id.fragment_setting).currentDestination!!.id)
        // The inner host is reached through the activity's nav host, then the settings screen as
        // its primary fragment, then fragment_setting; its own primary fragment is the tab on
        // display.
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_container)!!
            .childFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.findFragmentById(R.id.fragment_setting) as NavHostFragment
        assertTrue(host.childFragmentManager.primaryNavigationFragment is UserInfoFragment)
    }

    @Test
    fun logoutDialogCancelKeepsTheUserInAndConfirmClearsTheAccountAndOpensLogin() {
        // A mainmac is stored too, so the test can check that logout clears all three account
        // preferences.
        val main = openSettings("1234567890", "AABBCCDDEEFF")
        main.view<Button>(R.id.btn_logout).performClick()
        // Cancel leaves settings showing and the code stored.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_cancel).performClick()
        AppRun.idle()
        assertEquals(R.id.settingsFragment, AppRun.navController(main).currentDestination!!.id)
        assertEquals("1234567890", getPrefString(main, "usercode"))

        main.view<Button>(R.id.btn_logout).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The logout dialog reuses the exit dialog's layout: tv_exit holds the logout text and
        // btn_exit confirms.
        assertEquals(main.getString(R.string.logout), dialog.findViewById<TextView>(R.id.tv_exit).text)
        dialog.findViewById<Button>(R.id.btn_exit).performClick()
        AppRun.idle()
        assertEquals(R.id.loginFragment, AppRun.navController(main).currentDestination!!.id)
        assertEquals("", getPrefString(main, "usercode"))
        assertEquals("", getPrefString(main, "mainmac"))
        assertFalse(getPrefBoolean(main, "qr"))
    }

    @Test
    fun daysLeftCountDownToZeroOnTheExpireDateAndGoNegativeAfter() {
        // daysBetween counts days from its first 8-digit date to its second: a year apart gives
        // 365, the day before gives 1, the same day gives 0, and a day after gives -1.
        assertEquals(365L, daysBetween("20260101", "20270101"))
        assertEquals(1L, daysBetween("20261231", "20270101"))
        assertEquals(0L, daysBetween("20270101", "20270101"))
        assertEquals(-1L, daysBetween("20270102", "20270101"))
    }
}
