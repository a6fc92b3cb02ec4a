/*
 * Tests the notice list. Notices from the server appear in server order with their read state, and
 * tapping one opens MyNoticeDetailActivity with that notice as JSON. A "DelNotice" event on
 * EventBus makes the list load again. A rejected token shows a failure toast and leaves the
 * adapter empty. The screen is never destroyed, so it stays registered on EventBus, and each test
 * unregisters it by hand.
 */
package com.peltavex.goldpigwallet.ui

import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.peltavex.goldpigwallet.AppTest
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.adapter.MyNoticeAdapter
import com.peltavex.goldpigwallet.mvp.model.entity.NoticeEntity
import com.peltavex.goldpigwallet.ui.activity.MyNoticeActivity
import com.peltavex.goldpigwallet.ui.activity.MyNoticeDetailActivity
import kotlinx.android.synthetic.main.activity_my_notice.*
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Job 16: my notices. */
@RunWith(RobolectricTestRunner::class)
class MyNoticeActivityTest : AppTest() {

    @Test
    fun listsNoticesWithReadStateOpensDetailAndRefreshesOnDelNotice() {
        val token = login("13712340016")
        // Collects the notice ids in server order before the screen loads, so the adapter's order
        // can be compared with them.
        val ids = call("api/Sys/GetMyMsg?page=1&size=10", token = token).getJSONArray("data").let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("id") } }
        // Marks the second notice read, so the expected states are unread, read, unread.
        call("api/Sys/ReadMsg?msgId=${ids[1]}", mapOf(), token)
        val screen = start<MyNoticeActivity>()
        val adapter = screen.recyclerView_myMessage.adapter as MyNoticeAdapter
        // The list holds three notices; the wait ends once all three are in the adapter.
        waitFor("notices") { adapter.data.size == 3 }
        assertEquals(ids, adapter.data.map { it.id })

        val list = screen.recyclerView_myMessage
        // Measuring and laying out the list in a 1080 by 1920 area makes it bind view holders for
        // the rows; without this, findViewHolderForAdapterPosition finds none.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val status = { i: Int -> list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.textView_item_myNotice_status).text.toString() }
        assertEquals(listOf("未读", "已读", "未读"), (0..2).map(status))
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.layout_item_myNotice_content).performClick()
        val detail = nextStarted(screen)!!
        assertEquals(MyNoticeDetailActivity::class.java.name, detail.component!!.className)
        // The extra is parsed back with Gson and compared with the adapter's first item.
        assertEquals(adapter.data[0], Gson().fromJson(detail.getStringExtra("notice"), NoticeEntity::class.java))

        // Deletes the first notice on the server before posting the event, so the reload has one
        // notice fewer to show.
        call("api/Sys/DelMsg?msgId=${ids[0]}", mapOf(), token)
        EventBus.getDefault().post("DelNotice")
        // Each poll idles the main looper for 100 ms, so the reload started by the event can
        // deliver its result.
        waitFor("refreshed list") { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); adapter.data.size == 2 }
        assertEquals(ids.drop(1), adapter.data.map { it.id })
        EventBus.getDefault().unregister(screen) // tests never destroy it
    }

    @Test
    fun rejectedRequestToastsAndLeavesTheListEmpty() {
        // commit writes at once, so the screen reads the rejected token as soon as it starts.
        prefs.edit().putString("token", "expired").putString("userId", "13712340017").commit()
        val screen = start<MyNoticeActivity>()
        waitFor("failure toast") { toast() == "获取消息信息失败" }
        assertEquals(0, (screen.recyclerView_myMessage.adapter as MyNoticeAdapter).data.size)
        EventBus.getDefault().unregister(screen)
    }
}
