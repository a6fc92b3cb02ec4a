/*
 * Tests RealNameAuthenticationActivity, which sends the real name or the ID number to the server
 * when that field loses focus. The name is stored and a success toast shows once focus moves to
 * the ID field. The ID number is sent after the done action moves focus to the name. A 17-digit
 * number is not sent, while a 15-digit one is.
 */
package com.peltavex.goldpigwallet.ui

import android.view.inputmethod.EditorInfo
import com.peltavex.goldpigwallet.AppTest
import com.peltavex.goldpigwallet.ui.activity.setting.RealNameAuthenticationActivity
import kotlinx.android.synthetic.main.activity_real_name_authentication.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 21: real-name authentication. */
@RunWith(RobolectricTestRunner::class)
class RealNameAuthenticationActivityTest : AppTest() {

    /**
     * Reads one profile field the server holds for this phone; it is null while never set.
     */
    private fun field(phone: String, name: String) = server.userFields(phone)!![name]

    @Test
    fun nameAndIdNumberAreSentWhenTheirFieldLosesFocus() {
        login("13512340021")
        val screen = start<RealNameAuthenticationActivity>("extra_title_name" to "实名认证")
        screen.et_real_name.requestFocus()
        screen.et_real_name.setText("李四")
        // Moving focus off the name field is what sends the name.
        screen.et_identity_card.requestFocus()
        waitFor("name stored") { field("13512340021", "name") == "李四" }
        waitFor("success toast") { toast() == "修改成功" }

        screen.et_identity_card.setText("11010119900307123X")
        screen.et_identity_card.onEditorAction(EditorInfo.IME_ACTION_DONE) // moves focus to the name
        waitFor("id number stored") { field("13512340021", "idNum") == "11010119900307123X" }
    }

    @Test
    fun onlyFifteenOrEighteenDigitIdNumbersAreSent() {
        login("13512340022")
        val screen = start<RealNameAuthenticationActivity>()
        screen.et_identity_card.requestFocus()
        screen.et_identity_card.setText("11010119900307123") // 17 digits
        screen.et_real_name.requestFocus()
        // Gives any send time to finish, so the null below means no ID number was stored.
        settle()
        assertNull(field("13512340022", "idNum"))

        screen.et_identity_card.requestFocus()
        // A 15-digit number passes the length check and is stored once focus leaves the field.
        screen.et_identity_card.setText("110101900307123")
        screen.et_real_name.requestFocus()
        waitFor("15-digit number stored") { field("13512340022", "idNum") == "110101900307123" }
    }
}
