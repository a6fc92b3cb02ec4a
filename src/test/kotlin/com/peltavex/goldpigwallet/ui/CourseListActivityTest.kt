/*
 * Tests the product list for one category, opened with categoryId and title extras. Category c1
 * returns five products on page one and an empty page two, which sets no-more-data. A later
 * refresh keeps both the five items and that flag. An unknown category toasts on the first load
 * and again on refresh. Tapping a product opens its link page.
 */
package com.peltavex.goldpigwallet.ui

import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.adapter.HomePageProductAdapter
import com.peltavex.goldpigwallet.ui.activity.CourseListActivity
import com.peltavex.goldpigwallet.ui.activity.WebViewActivity
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.activity_course_list.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Job 11: the product list of one category. */
@RunWith(RobolectricTestRunner::class)
class CourseListActivityTest : ScreenTest() {

    private fun ids(screen: CourseListActivity) = (screen.recyclerView_courseList.adapter as HomePageProductAdapter).data.map { it.id }

    @Test
    fun categoryPagesRefreshAndApply() {
        profile(login("13900110001"))
        val screen = start<CourseListActivity>("categoryId" to "c1", "title" to "小额速贷")
        assertEquals("小额速贷", screen.toolbar_courseList.titleView.text.toString())
        waitFor("first page") { ids(screen) == listOf("p01", "p02", "p05", "p07", "p13") }

        screen.refreshLayout_courseList.autoLoadMore()
        // The empty second page adds nothing, so the count stays at 5 and only the no-more-data
        // flag changes.
        waitMoving("empty page 2") { noMoreData(screen.refreshLayout_courseList) }
        assertEquals(5, ids(screen).size)
        waitMoving("load more done") { screen.refreshLayout_courseList.state == RefreshState.None }
        screen.refreshLayout_courseList.autoRefresh()
        waitMoving("refresh") { screen.refreshLayout_courseList.state == RefreshState.None }
        assertEquals(5, ids(screen).size)
        // The flag is still set after the refresh, so here refresh does not turn load more back
        // on.
        assertTrue(noMoreData(screen.refreshLayout_courseList))

        // p05 sends applicants to its link page (1003)
        clickRow(screen.recyclerView_courseList, 2, R.id.layout_item_mainProduct_root)
        val next = awaitStarted(screen)
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        assertEquals("https://apply.example.com/product/p05", next.getStringExtra("url"))
        applyWhileUnreachable(screen.recyclerView_courseList)

        screen.toolbar_courseList.backView.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun unknownCategoryToastsOnLoadAndRefresh() {
        val screen = start<CourseListActivity>("categoryId" to "c99", "title" to "无")
        waitFor("failure toast") { toast() == "获取课程信息失败" }
        assertEquals(0, ids(screen).size)
        // The toast shadow is reset so that the refresh check can only pass on a new toast, not on
        // the one left by the first load.
        ShadowToast.reset()
        screen.refreshLayout_courseList.autoRefresh()
        waitMoving("refresh fails") { toast() == "获取课程信息失败" && screen.refreshLayout_courseList.state == RefreshState.None }
    }
}
