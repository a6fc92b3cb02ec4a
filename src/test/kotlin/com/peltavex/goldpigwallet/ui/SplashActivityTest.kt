/*
 * Robolectric tests of the splash screen: which screen it opens next, depending on whether a token
 * is stored, and how it keeps a guid and reports activations to the test server. opened() waits
 * until the splash has started another screen, checks that the splash is finishing, and returns
 * that screen's class name, so each test compares only the destination.
 */
package com.peltavex.goldpigwallet.ui

import com.peltavex.goldpigwallet.AppTest
import com.peltavex.goldpigwallet.ui.activity.LoginVCodeActivity
import com.peltavex.goldpigwallet.ui.activity.MainActivity
import com.peltavex.goldpigwallet.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest : AppTest() {

    private fun opened(splash: SplashActivity): String {
        var next: String? = null
        waitFor("the next screen") { next = nextStarted(splash)?.component?.className; next != null }
        assertTrue(splash.isFinishing)
        return next!!
    }

    @Test
    fun withoutTokenOpensSmsLoginAfterTimer() {
        assertEquals(LoginVCodeActivity::class.java.name, opened(start<SplashActivity>()))
    }

    @Test
    fun withTokenOpensMain() {
        prefs.edit().putString("token", "any").commit()
        assertEquals(MainActivity::class.java.name, opened(start<SplashActivity>()))
    }

    @Test
    fun keepsItsGuidAndSendsActivationOnceADay() {
        val before = server.activationCount()
        start<SplashActivity>()
        waitFor("guid and activation") { prefs.getString("guid", "")!!.isNotEmpty() && prefs.getLong("last_activation_time", 0) > 0 }
        val guid = prefs.getString("guid", "")
        assertEquals(before + 1, server.activationCount())

        // A second start keeps the stored guid and sends no new activation. settle() gives the
        // start time to act before the count is checked, since there is no change for waitFor to
        // wait on.
        start<SplashActivity>()
        settle()
        assertEquals(guid, prefs.getString("guid", ""))
        assertEquals(before + 1, server.activationCount())

        // a record from yesterday is sent again
        prefs.edit().putLong("last_activation_time", System.currentTimeMillis() - 86_400_000L).commit()
        // 86_400_000 ms is 24 hours, so the stored time now lies a full day back and this start
        // must send again, bringing the count to before + 2.
        start<SplashActivity>()
        waitFor("a new activation") { server.activationCount() == before + 2 }
    }
}
