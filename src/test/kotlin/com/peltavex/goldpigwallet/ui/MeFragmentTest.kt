/*
 * Tests the Me tab hosted in MainActivity and holds helpers that other screen tests share. One
 * helper reads the LitePal profile row for a phone's user id, one spots the empty state of a
 * MultipleStatusView by its visible empty text, and one records String events posted on the
 * default EventBus. Signed in, the tab shows the masked phone number, the latest order and an
 * unread-notice badge, and each row starts its own screen. The customer-service row only posts an
 * event, and logout clears the stored login. Signed out, the record rows do nothing and the
 * calculator and header rows lead to the login screen.
 */
package com.peltavex.goldpigwallet.ui

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.peltavex.goldpigwallet.Backend
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.mvp.model.entity.UserInfoDatabase
import com.peltavex.goldpigwallet.ui.activity.ApplyForRecordActivity
import com.peltavex.goldpigwallet.ui.activity.BusinessCooperationActivity
import com.peltavex.goldpigwallet.ui.activity.ChangePasswordActivity
import com.peltavex.goldpigwallet.ui.activity.LoginVCodeActivity
import com.peltavex.goldpigwallet.ui.activity.MainActivity
import com.peltavex.goldpigwallet.ui.activity.MyInfoActivity
import com.peltavex.goldpigwallet.ui.activity.MyNoticeActivity
import com.peltavex.goldpigwallet.ui.activity.ProductActivity
import com.peltavex.goldpigwallet.ui.activity.WebViewActivity
import kotlinx.android.synthetic.main.fragment_me.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The local profile row MePresenter keeps for the user of this phone. */
fun localProfileRow(phone: String): UserInfoDatabase? =
    LitePal.where("userId = ?", Backend.server.userFields(phone)!!["userId"] as String).findLast(UserInfoDatabase::class.java)

/** True when a MultipleStatusView shows its empty state. */
fun statusViewShowsEmpty(statusView: ViewGroup) = (0 until statusView.childCount).map { statusView.getChildAt(it) }
    .any { it is TextView && it.text == "暂无数据" && it.visibility == View.VISIBLE }

/** Collects the String events posted on the default EventBus. */
class StringBusEvents {
    /**
     * Events are appended in arrival order, so a test can assert the exact list, and a repeated
     * post shows up as a second entry.
     */
    val seen = mutableListOf<String>()
    @Subscribe fun on(event: String) { seen += event }
}

/** Job 10: the Me tab. */
@RunWith(RobolectricTestRunner::class)
class MeFragmentTest : ScreenTest() {

    /**
     * Clicks the row and returns the intent it started, failing with a null-pointer error if the
     * click started nothing.
     */
    private fun opens(host: MainActivity, row: View): Intent {
        row.performClick()
        return nextStarted(host)!!
    }

    @Test
    fun signedInTabShowsUserOrderBadgeAndOpensItsRows() {
        val token = login("13912345678")
        profile(token)
        // Places one order for product p01 with the amount 3000 through the API, which the tab
        // then shows as its recent order.
        call("api/Product/AddApply", mapOf("ProductId" to "p01", "money" to "3000", "daynum" to "30"), token)
        val (host, me) = meTab()
        val order = me.item_product

        // The header masks the phone number, keeping its first three and last four digits.
        assertEquals("139****5678", me.tv_name.text.toString())
        waitFor("recent order") { order.findViewById<TextView>(R.id.tv_details).text.endsWith(" 3000元") }
        assertEquals("139****5678", order.findViewById<TextView>(R.id.tv_name).text.toString())
        waitFor("badge") { me.textView_fragment_mine_noticeNum.visibility == View.VISIBLE }
        // The badge counts the three notices a new user has unread, the same three that the
        // notice-list tests load.
        assertEquals("3", me.textView_fragment_mine_noticeNum.text.toString())
        assertEquals("p01", opens(host, order).getStringExtra("extra_product_id"))

        var calc: Intent? = null
        // The row is clicked again on every poll until an intent is recorded, since an early click
        // may start nothing.
        waitFor("calculator page") { me.item_calculator.performClick(); calc = nextStarted(host); calc != null }
        assertEquals("https://calc.example.com/index.html", calc!!.getStringExtra("url"))
        val faq = opens(host, me.item_faq)
        assertEquals(WebViewActivity::class.java.name, faq.component!!.className)
        assertEquals("file:///android_asset/about.html", faq.getStringExtra("url"))
        assertEquals("常见问题", faq.getStringExtra("title"))
        assertEquals(Intent.ACTION_DIAL, opens(host, me.item_phone).action)
        mapOf(me.item_myMessage to MyNoticeActivity::class, me.item_cooperation to BusinessCooperationActivity::class,
            me.imageView_fragment_me_cooperation to BusinessCooperationActivity::class,
            me.item_change_password to ChangePasswordActivity::class, me.item_recently to ApplyForRecordActivity::class,
            me.item_login to MyInfoActivity::class).forEach { (row, screen) ->
            assertEquals(screen.java.name, opens(host, row).component!!.className)
        }

        // Registering only around the click keeps any other String events out of the collected
        // list.
        val bus = StringBusEvents()
        EventBus.getDefault().register(bus)
        me.item_customerService.performClick()
        EventBus.getDefault().unregister(bus)
        assertEquals(listOf("CustomerService"), bus.seen)

        me.tv_logout.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var login: Intent? = null
        waitFor("login screen") { login = nextStarted(host); login != null }
        assertEquals(LoginVCodeActivity::class.java.name, login!!.component!!.className)
        // After logout all three login keys read back as empty strings.
        assertEquals("", prefs.getString("token", ""))
        assertEquals("", prefs.getString("loginName", ""))
        assertEquals("", prefs.getString("userId", ""))
        assertEquals(View.GONE, me.tv_logout.visibility)
        assertEquals(app.getString(R.string.login_alert), me.tv_name.text.toString())
        // The portrait only gets its default drawable after a while, hence the wait.
        waitFor("default avatar") { me.ic_portrait.drawable != null }
    }

    @Test
    fun noOrderShowsEmptyStateAndBadgeHidesAtZero() {
        val token = login("13912340000")
        val (_, me) = meTab()
        // With no orders, the recent-order status view shows its empty text.
        waitFor("empty recent order") { statusViewShowsEmpty(me.multiple_status_view_recently) }
        waitFor("badge") { me.textView_fragment_mine_noticeNum.visibility == View.VISIBLE }

        val notices = call("api/Sys/GetMyMsg?page=1&size=10", token = token).getJSONArray("data")
        // Marks every listed notice read on the server. Pausing and resuming makes the tab fetch
        // the count again, and at zero the badge becomes INVISIBLE rather than GONE.
        for (i in 0 until notices.length()) call("api/Sys/ReadMsg?msgId=" + notices.getJSONObject(i).getString("id"), mapOf(), token)
        pauseAndResumeMain()
        waitFor("badge hidden") { me.textView_fragment_mine_noticeNum.visibility == View.INVISIBLE }
    }

    @Test
    fun signedOutHeaderAndCalculatorAskForLoginAndRecordRowsStayShut() {
        val (host, me) = meTab()
        assertEquals(View.GONE, me.tv_logout.visibility)
        // Signed out, the empty state already shows when the tab opens, so no wait is needed.
        assertTrue(statusViewShowsEmpty(me.multiple_status_view_recently))
        me.item_recently.performClick()
        me.item_change_password.performClick()
        // Neither record row starts anything without a login.
        assertNull(nextStarted(host))
        assertEquals(LoginVCodeActivity::class.java.name, opens(host, me.item_calculator).component!!.className)
        assertEquals(LoginVCodeActivity::class.java.name, opens(host, me.item_login).component!!.className)
    }
}
