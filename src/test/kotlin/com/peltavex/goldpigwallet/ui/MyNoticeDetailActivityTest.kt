/*
 * Tests the notice detail screen, which takes one notice as a JSON string extra. Opening it marks
 * the notice read on the server and shows the title, the content and the creation time cut to
 * seconds with a space instead of T. The delete button removes the notice, posts "DelNotice" and
 * finishes the screen. Deleting a notice that is already gone shows a failure toast and keeps the
 * screen, and starting with no notice extra finishes at once.
 */
package com.peltavex.goldpigwallet.ui

import com.peltavex.goldpigwallet.AppTest
import com.peltavex.goldpigwallet.ui.activity.MyNoticeDetailActivity
import kotlinx.android.synthetic.main.activity_my_notice_detail.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 17: notice detail. */
@RunWith(RobolectricTestRunner::class)
class MyNoticeDetailActivityTest : AppTest() {

    /**
     * Fetches page one and returns its first notice as raw JSON, ready to be passed on as the
     * extra.
     */
    private fun firstNotice(token: String): JSONObject =
        call("api/Sys/GetMyMsg?page=1&size=10", token = token).getJSONArray("data").getJSONObject(0)

    @Test
    fun marksReadShowsTheNoticeAndDeletesIt() {
        val token = login("13712340018")
        val notice = firstNotice(token)
        val screen = start<MyNoticeDetailActivity>("notice" to notice.toString())
        // The unread count falls from three to two, so the screen itself marked the notice read.
        waitFor("read on the stand-in") { server.userFields("13712340018")!!["unreadCount"] == 2 }
        assertEquals(notice.getString("title"), screen.textView_myNoticeDetail_title.text.toString())
        assertEquals(notice.getString("msgContent"), screen.textView_myNoticeDetail_content.text.toString())
        // "2026-01-02T10:15:30.123" shows as "2026-01-02 10:15:30"
        assertEquals(notice.getString("createTime").replace("T", " ").substring(0, 19), screen.textView_myNoticeDetail_time.text.toString())

        val bus = StringBusEvents()
        EventBus.getDefault().register(bus)
        // On a successful delete the screen posts "DelNotice" for the list and then finishes.
        screen.layout_myNoticeDetail_delete.performClick()
        waitFor("deleted") { screen.isFinishing }
        EventBus.getDefault().unregister(bus)
        assertEquals(listOf("DelNotice"), bus.seen)
        val left = call("api/Sys/GetMyMsg?page=1&size=10", token = token).getJSONArray("data").toString()
        // The id is searched with its quotes, so a longer id that contains it cannot match.
        assertFalse(left.contains("\"${notice.getString("id")}\""))
    }

    @Test
    fun failedDeleteToastsAndStaysAndNoNoticeFinishes() {
        val token = login("13712340019")
        val notice = firstNotice(token)
        // The notice is deleted through the API first, so the screen's own delete call fails.
        call("api/Sys/DelMsg?msgId=${notice.getString("id")}", mapOf(), token)
        val screen = start<MyNoticeDetailActivity>("notice" to notice.toString())
        screen.layout_myNoticeDetail_delete.performClick()
        waitFor("failure toast") { toast() == "删除消息失败" }
        assertFalse(screen.isFinishing)

        // Without the "notice" extra the screen finishes while starting.
        assertTrue(start<MyNoticeDetailActivity>().isFinishing)
    }
}
