/*
 * Checks the first start when the test stores no user code beforehand. The splash screen should
 * lead to MainActivity on its login screen, showing both login buttons and asking for the camera
 * permission. A second test checks that the nav container id held by ResourceIds equals
 * R.id.nav_container.
 */
package com.quanotix.rediptv

import android.Manifest
import android.widget.Button
import app.ui.ids.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashOpensMainActivityOnTheLoginScreen() {
        val main = AppRun.launch()
        assertEquals(R.id.loginFragment, AppRun.navController(main).currentDestination!!.id)
        assertEquals(main.getString(R.string.quick_login), main.findViewById<Button>(R.id.btn_quick).text)
        assertEquals(main.getString(R.string.code_login), main.findViewById<Button>(R.id.btn_code).text)
        // the camera (QR login) is asked for at start
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun navContainerKeepsItsPinnedNumber() {
        // If the two differed, code that looks up the nav host through ResourceIds would ask for a
        // different view id than the one the layout uses.
        assertEquals(ResourceIds.nav_container, R.id.nav_container)
    }
}
