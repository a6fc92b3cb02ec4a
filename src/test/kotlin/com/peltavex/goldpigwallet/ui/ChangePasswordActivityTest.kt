/*
 * Drives the change-password form and checks the result on the backend by trying password logins
 * with the old and new values. The success case expects the screen to finish with a toast. The
 * refusal case covers an empty field and a mismatched confirmation, whose toasts are read at once
 * with no wait. It also covers a wrong old password that the server rejects, after which the
 * screen stays open and the stored password is unchanged.
 */
package com.peltavex.goldpigwallet.ui

import com.peltavex.goldpigwallet.AppTest
import com.peltavex.goldpigwallet.ui.activity.ChangePasswordActivity
import kotlinx.android.synthetic.main.activity_change_password.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 18: change password. */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordActivityTest : AppTest() {

    /**
     * Sets all three fields before tapping the button, so each call submits a complete form.
     */
    private fun ChangePasswordActivity.fill(old: String, new: String, again: String) {
        et_old_psd.setText(old); et_new_psd.setText(new); et_new_psd_again.setText(again)
        btn_change.performClick()
    }

    /**
     * Returns the response code of a password login: 200 when accepted and 400 when refused, as
     * the asserts below expect.
     */
    private fun pwdLogin(phone: String, pwd: String) = call("api/User/LoginPwd", mapOf("phone" to phone, "pwd" to pwd)).getInt("code")

    @Test
    fun changesThePasswordOnTheServerAndFinishes() {
        userWithPassword("13612340018", "old111")
        login("13612340018")
        val screen = start<ChangePasswordActivity>()
        screen.fill("old111", "new222", "new222")
        waitFor("screen closed") { screen.isFinishing }
        assertEquals("修改成功", toast())
        assertEquals(400, pwdLogin("13612340018", "old111"))
        assertEquals(200, pwdLogin("13612340018", "new222"))
    }

    @Test
    fun emptyMismatchAndWrongOldPasswordAreRefused() {
        userWithPassword("13612340019", "old111")
        login("13612340019")
        val screen = start<ChangePasswordActivity>()
        screen.fill("old111", "", "new222")
        assertEquals("输入框不能为空", toast())
        screen.fill("old111", "new222", "new333")
        assertEquals("输入的两次新密码不一致，请重新输入", toast())
        screen.fill("wrong", "new222", "new222")
        waitFor("server's message") { toast() == "原密码错误" }
        assertFalse(screen.isFinishing)
        assertEquals("old111", server.userFields("13612340019")!!["password"])
    }
}
