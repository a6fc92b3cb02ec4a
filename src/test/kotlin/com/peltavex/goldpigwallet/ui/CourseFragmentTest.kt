/*
 * Tests the course tab of the main screen against a paged product list. Pages one and two hold 10
 * items each, and a short third page of 3 sets no-more-data. A failure toasts and leaves the list
 * as it was. After a failed load more, the next one fetches the same page again. Tapping a product
 * opens its apply link in a WebView.
 */
package com.peltavex.goldpigwallet.ui

import android.view.View
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.adapter.HomePageProductAdapter
import com.peltavex.goldpigwallet.ui.activity.WebViewActivity
import com.peltavex.goldpigwallet.ui.fragment.CourseFragment
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.fragment_course.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 8: the course (products) tab. */
@RunWith(RobolectricTestRunner::class)
class CourseFragmentTest : ScreenTest() {

    /**
     * Taps the course item in the bottom navigation and returns the CourseFragment the activity
     * then holds. single() fails the test if there is none or more than one.
     */
    private fun courseTab(): CourseFragment {
        val screen = mainScreen()
        screen.findViewById<View>(R.id.layout_home_bottomNav_course).performClick()
        return screen.supportFragmentManager.fragments.filterIsInstance<CourseFragment>().single()
    }

    /**
     * Product ids in adapter order, read fresh on each call.
     */
    private fun ids(course: CourseFragment) = (course.recycler_view.adapter as HomePageProductAdapter).data.map { it.id }

    @Test
    fun pagesRefreshLoadMoreAndApply() {
        profile(login("13900080001"))
        val course = courseTab()
        waitFor("first page") { ids(course).size == 10 }
        assertEquals("p01", ids(course)[0])

        course.refreshLayout_fragment_course.autoRefresh()
        // A refresh replaces the data rather than adding to it, so the count is back at 10 once
        // the layout returns to idle.
        waitMoving("refresh") { course.refreshLayout_fragment_course.state == RefreshState.None && ids(course).size == 10 }
        course.refreshLayout_fragment_course.autoLoadMore()
        waitMoving("page 2") { ids(course).size == 20 }
        assertEquals("p11", ids(course)[10])
        assertFalse(noMoreData(course.refreshLayout_fragment_course))
        waitMoving("load more done") { course.refreshLayout_fragment_course.state == RefreshState.None }
        course.refreshLayout_fragment_course.autoLoadMore()
        // 23 is 10 + 10 + 3, and this short third page is what turns on no-more-data.
        waitMoving("short page 3") { ids(course).size == 23 && noMoreData(course.refreshLayout_fragment_course) }

        clickRow(course.recycler_view, 1, R.id.layout_item_mainProduct_root)
        val next = awaitStarted(course.requireActivity())
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        assertEquals("https://apply.example.com/product/p02", next.getStringExtra("url"))
    }

    @Test
    fun failuresToastAndKeepThePage() {
        unreachable()
        val course = courseTab()
        waitFor("first load fails") { toast() == "获取课程信息失败" }
        // After the first load fails, the list stays GONE until a later load fills it.
        assertEquals(View.GONE, course.recycler_view.visibility)

        pointAtBackend()
        course.refreshLayout_fragment_course.autoRefresh()
        waitMoving("refresh") { ids(course).size == 10 && course.refreshLayout_fragment_course.state == RefreshState.None }
        assertEquals(View.VISIBLE, course.recycler_view.visibility)

        unreachable()
        course.refreshLayout_fragment_course.autoLoadMore()
        waitMoving("load more fails") { toast() == "获取课程信息失败" && course.refreshLayout_fragment_course.state == RefreshState.None }
        // The failed load more added nothing and did not mark the end of the data.
        assertEquals(10, ids(course).size)
        assertFalse(noMoreData(course.refreshLayout_fragment_course))

        // the next load asks for page 2 again
        pointAtBackend()
        course.refreshLayout_fragment_course.autoLoadMore()
        waitMoving("page 2") { ids(course).size == 20 }
        assertEquals("p11", ids(course)[10])

        applyWhileUnreachable(course.recycler_view)
    }
}
