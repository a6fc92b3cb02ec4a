/*
 * Drives the SMS-code login screen under Robolectric against the server object from AppTest. The
 * first test requests a code, reads the issued code back from the server and accepts the
 * agreement. It then expects the token, login name and user id in the preferences, a start of
 * MainActivity and the login screen finishing. The second test checks the guards in order. A short
 * phone number is refused before any code is sent, the unticked agreement blocks login, and a
 * wrong code brings back the server's own message with no token saved.
 */
package com.peltavex.goldpigwallet.ui

import com.peltavex.goldpigwallet.AppTest
import com.peltavex.goldpigwallet.ui.activity.LoginVCodeActivity
import com.peltavex.goldpigwallet.ui.activity.MainActivity
import kotlinx.android.synthetic.main.activity_login_vcode.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 2: SMS-code login. */
@RunWith(RobolectricTestRunner::class)
class LoginVCodeActivityTest : AppTest() {

    @Test
    fun smsLoginStoresTheLoginAndOpensMain() {
        // The number has 11 digits, which passes the phone check that the second test shows
        // failing for a 7-digit number.
        val screen = start<LoginVCodeActivity>()
        screen.et_phone.setText("13800001111")
        screen.tv_send_verification.performClick()
        // The send label turns into a countdown, so polling until it reads the first countdown
        // value shows the send was accepted before the code is read back.
        waitFor("countdown") { screen.tv_send_verification.text.toString() == "60 s" }
        assertFalse(screen.tv_send_verification.isEnabled)

        // lastCode returns the code the server issued for this number, so the test types the right
        // code without knowing it in advance.
        screen.et_verification_code.setText(server.lastCode("13800001111"))
        screen.checkbox_loginVCode_agreement.isChecked = true
        screen.btn_login.performClick()
        // nextStarted returns the latest intent the screen started, or null if there is none, so
        // the wait passes once MainActivity has been started.
        waitFor("main screen") { nextStarted(screen)?.component?.className == MainActivity::class.java.name }
        assertEquals(server.userFields("13800001111")["token"], prefs.getString("token", ""))
        assertEquals("13800001111", prefs.getString("loginName", ""))
        assertEquals(server.userFields("13800001111")["userId"], prefs.getString("userId", ""))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun smsLoginChecksPhoneAgreementAndCode() {
        val screen = start<LoginVCodeActivity>()
        screen.et_phone.setText("1380000")
        screen.tv_send_verification.performClick()
        assertEquals("手机号输入不正确，请重新输入", toast())
        assertFalse(screen.btn_login.isEnabled)
        // Waits 200 ms so any background send could have reached the server; the null check after
        // it then shows that no code was issued, not merely that none has arrived yet.
        settle(200)
        assertNull(server.lastCode("1380000"))

        screen.et_phone.setText("13800002222")
        screen.et_verification_code.setText("000000")
        // The login button is enabled once phone and code are filled, even with the agreement
        // unticked; the agreement is only checked on click.
        assertTrue(screen.btn_login.isEnabled)
        screen.btn_login.performClick()
        assertEquals("请先同意用户协议", toast())

        screen.checkbox_loginVCode_agreement.isChecked = true
        screen.tv_send_verification.performClick()
        waitFor("code sent") { server.lastCode("13800002222") != null }
        // Types whichever of two codes differs from the issued one, so the login is sure to be
        // rejected: if the server issued 000000 the test types 111111, otherwise 000000.
        screen.et_verification_code.setText(if (server.lastCode("13800002222") == "000000") "111111" else "000000")
        screen.btn_login.performClick()
        waitFor("server's message") { toast() == "验证码错误" }
        // The empty default comes back, so the failed login wrote no token.
        assertEquals("", prefs.getString("token", ""))
    }
}
