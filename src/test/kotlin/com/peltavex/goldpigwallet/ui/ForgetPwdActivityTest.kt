/*
 * Walks through the forgot-password flow. The test requests a code, then enters it along with a
 * new password. A mismatched confirmation is refused and the screen stays open. The test then
 * resets the password and confirms on the backend that the new password logs in and the old one
 * does not.
 */
package com.peltavex.goldpigwallet.ui

import com.peltavex.goldpigwallet.AppTest
import com.peltavex.goldpigwallet.ui.activity.ForgetPwdActivity
import kotlinx.android.synthetic.main.activity_forget_pwd.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 4: forgot password. */
@RunWith(RobolectricTestRunner::class)
class ForgetPwdActivityTest : AppTest() {

    @Test
    fun forgotPasswordResetsIt() {
        userWithPassword("13800004444", "old-pass")
        val screen = start<ForgetPwdActivity>()
        screen.et_phone.setText("13800004444")
        screen.tv_send_verification.performClick()
        // The send button's label becomes a 60-second countdown once the code request succeeds.
        waitFor("code sent") { screen.tv_send_verification.text.toString() == "60 s" }
        screen.et_verification_code.setText(server.lastCode("13800004444"))
        screen.et_psd.setText("new-pass")
        // The reset button stays disabled until the confirm field has text as well.
        assertFalse(screen.btn_reset.isEnabled)
        screen.et_confirm_psd.setText("new-pas")
        assertTrue(screen.btn_reset.isEnabled)
        screen.btn_reset.performClick()
        assertEquals("两次密码输入不一致,请重新输入", toast())
        // The screen is given time after the refused attempt before checking that it has not
        // finished.
        settle(200)
        assertFalse(screen.isFinishing)

        screen.et_confirm_psd.setText("new-pass")
        screen.btn_reset.performClick()
        waitFor("reset") { screen.isFinishing }
        assertEquals(200, call("api/User/LoginPwd", mapOf("phone" to "13800004444", "pwd" to "new-pass")).getInt("code"))
        assertEquals(400, call("api/User/LoginPwd", mapOf("phone" to "13800004444", "pwd" to "old-pass")).getInt("code"))
    }
}
