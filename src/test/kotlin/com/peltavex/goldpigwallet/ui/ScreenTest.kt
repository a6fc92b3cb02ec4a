package com.peltavex.goldpigwallet.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.RecyclerView
import com.peltavex.goldpigwallet.AppTest
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.ui.activity.MainActivity
import com.peltavex.goldpigwallet.ui.fragment.MeFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.ServerSocket
import java.time.Duration

/** Helpers of the screen tests (jobs 6-14, 24, and the Me tab's 10, 22, 23). */
abstract class ScreenTest : AppTest() {
    private val mains = mutableListOf<ActivityController<MainActivity>>()

    /** The main screen, destroyed after the test so its EventBus registration ends with it. */
    fun mainScreen(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).also { mains += it }.setup().get()

    /** The main screen with its Me tab tapped open, as the user reaches it. */
    fun meTab(): Pair<MainActivity, MeFragment> {
        val screen = mainScreen()
        screen.findViewById<View>(R.id.layout_home_bottomNav_mine).performClick()
        return screen to screen.supportFragmentManager.fragments.filterIsInstance<MeFragment>().single()
    }

    /** Pauses and resumes the last main screen. */
    fun pauseAndResumeMain() { mains.last().pause().resume() }

    @After
    fun closeMainScreens() = mains.forEach { it.pause().stop().destroy() }

    /** Lays out the window holding [view]; list rows exist only after a layout. */
    fun layout(view: View) {
        val root = view.rootView
        root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
    }

    /** Clicks the view [id] of row [position] of [list]. */
    fun clickRow(list: RecyclerView, position: Int, id: Int) {
        layout(list)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
    }

    fun awaitStarted(activity: Activity): Intent {
        var started: Intent? = null
        waitFor("a started screen") { started = nextStarted(activity); started != null }
        return started!!
    }

    /** Like waitFor, with the clock moving (refresh and load-more animations). */
    fun waitMoving(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && !done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue("timed out waiting for $what", done())
    }

    fun noMoreData(layout: SmartRefreshLayout) =
        SmartRefreshLayout::class.java.getDeclaredField("mFooterNoMoreData").apply { isAccessible = true }.getBoolean(layout)

    /** Taps product row 0 of [list] with no backend: the apply fails, and so does the click record, quietly. */
    fun applyWhileUnreachable(list: RecyclerView) {
        unreachable()
        clickRow(list, 0, R.id.layout_item_mainProduct_root)
        waitFor("apply failed") { toast() == "申请失败" }
        settle(300)
        assertEquals(emptyList<Throwable>(), rxErrors)
    }

    /** Points the app at a port where nothing answers; pointAtBackend() undoes it. */
    fun unreachable() {
        val port = ServerSocket(0).use { it.localPort }
        prefs.edit().putString("base_url", "http://127.0.0.1:$port/").commit()
    }
}
