/*
 * Checks the business cooperation screen, which shows whatever ConstantValue.contactDetail holds
 * when it starts. One test fills that field from the backend's GetSysInfo data and expects the
 * three values to show. It also expects a dial intent when the phone line is tapped. The other
 * test sets only a wx value and expects the phone line to keep its placeholder and to start
 * nothing when tapped.
 */
package com.peltavex.goldpigwallet.ui

import android.content.Intent
import com.google.gson.Gson
import com.peltavex.goldpigwallet.AppTest
import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.mvp.model.entity.ContactDetail
import com.peltavex.goldpigwallet.ui.activity.BusinessCooperationActivity
import kotlinx.android.synthetic.main.activity_business_cooperation.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 19: business cooperation. */
@RunWith(RobolectricTestRunner::class)
class BusinessCooperationActivityTest : AppTest() {

    @Test
    fun showsTheContactAndDialsThePhone() {
        // as MainPresenter fills it from GetSysInfo
        ConstantValue.contactDetail = Gson().fromJson(call("api/Sys/GetSysInfo").getJSONObject("data").toString(), ContactDetail::class.java)
        val screen = start<BusinessCooperationActivity>()
        assertEquals("goldpig_kefu", screen.textView_businessCooperation_wx.text.toString())
        assertEquals("service@example.com", screen.textView_businessCooperation_email.text.toString())
        assertEquals("4000000000", screen.textView_businessCooperation_phone.text.toString())
        screen.textView_businessCooperation_phone.performClick()
        val dial = nextStarted(screen)!!
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:4000000000", dial.dataString)
    }

    @Test
    fun blankContactKeepsPlaceholdersAndDoesNotDial() {
        // Only wx is given, so phone and email stay at ContactDetail's defaults.
        ConstantValue.contactDetail = ContactDetail(wx = "kefu2")
        val screen = start<BusinessCooperationActivity>()
        assertEquals("kefu2", screen.textView_businessCooperation_wx.text.toString())
        assertEquals("暂无", screen.textView_businessCooperation_phone.text.toString())
        screen.textView_businessCooperation_phone.performClick()
        assertNull(nextStarted(screen))
    }
}
