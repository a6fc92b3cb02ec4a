/*
 * Signs in with a password on the login screen once the agreement box is checked. A wrong password
 * shows the server's message and starts nothing. The right password opens the main screen, stores
 * the login name and user id in prefs, and finishes the login screen. The test then checks that
 * the code-login, agreement and forgot-password links open their screens.
 */
package com.peltavex.goldpigwallet.ui

import com.peltavex.goldpigwallet.AppTest
import com.peltavex.goldpigwallet.ui.activity.AgreementActivity
import com.peltavex.goldpigwallet.ui.activity.ForgetPwdActivity
import com.peltavex.goldpigwallet.ui.activity.LoginPsdActivity
import com.peltavex.goldpigwallet.ui.activity.LoginVCodeActivity
import com.peltavex.goldpigwallet.ui.activity.MainActivity
import kotlinx.android.synthetic.main.activity_login_psd.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 3: password login and its links. */
@RunWith(RobolectricTestRunner::class)
class LoginPsdActivityTest : AppTest() {

    @Test
    fun passwordLoginAndItsLinks() {
        userWithPassword("13800003333", "secret1")
        val screen = start<LoginPsdActivity>()
        screen.checkbox_login_agreement.isChecked = true
        screen.et_phone.setText("13800003333")
        screen.et_psd.setText("wrong")
        screen.btn_login.performClick()
        waitFor("server's message") { toast() == "账号或密码错误" }
        // A refused login must not move on, so no activity has been started.
        assertNull(nextStarted(screen))

        screen.et_psd.setText("secret1")
        screen.btn_login.performClick()
        waitFor("main screen") { nextStarted(screen)?.component?.className == MainActivity::class.java.name }
        assertEquals("13800003333", prefs.getString("loginName", ""))
        // The stored userId must match the one the backend holds for this phone.
        assertEquals(server.userFields("13800003333")["userId"], prefs.getString("userId", ""))
        assertTrue(screen.isFinishing) // Back from the main screen leaves the app, not returns to a login

        screen.textView_login_vcode.performClick()
        assertEquals(LoginVCodeActivity::class.java.name, nextStarted(screen)!!.component!!.className)
        screen.textView_login_agreement.performClick()
        assertEquals(AgreementActivity::class.java.name, nextStarted(screen)!!.component!!.className)
        screen.textView_forget_pwd.performClick()
        assertEquals(ForgetPwdActivity::class.java.name, nextStarted(screen)!!.component!!.className)
    }
}
