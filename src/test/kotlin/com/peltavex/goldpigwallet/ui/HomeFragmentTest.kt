/*
 * Tests the home tab of the main screen once its data has loaded: 3 banners, 8 categories and 5
 * products. It follows each tap to the activity it starts. A banner opens a WebView, a category
 * opens the course list, a product opens its apply link, and the quick filters open the filter
 * screen with a type. It also checks each apply outcome: not signed in, profile incomplete, a
 * product with its own link, a product the server does not know, and an unreachable backend.
 */
package com.peltavex.goldpigwallet.ui

import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.adapter.HomePageCategoryAdapter
import com.peltavex.goldpigwallet.adapter.HomePageProductAdapter
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageProductEntity
import com.peltavex.goldpigwallet.ui.activity.CourseListActivity
import com.peltavex.goldpigwallet.ui.activity.FiltrateActivity
import com.peltavex.goldpigwallet.ui.activity.MainActivity
import com.peltavex.goldpigwallet.ui.activity.WebViewActivity
import com.peltavex.goldpigwallet.ui.fragment.HomeFragment
import kotlinx.android.synthetic.main.fragment_home.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 7: the home tab. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest : ScreenTest() {

    /**
     * Returns the single HomeFragment after waiting until banners, categories and products have
     * all arrived, so callers can tap rows right away.
     */
    private fun home(screen: MainActivity): HomeFragment {
        val home = screen.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        waitFor("home data") {
            // The banner's first child is its ViewPager, and that pager's adapter count is the
            // number of banners.
            home.recycler_view.adapter!!.itemCount == 5 && home.recyclerview_fragment_home_category.adapter!!.itemCount == 8 &&
                (home.banner_view.getChildAt(0) as ViewPager).adapter!!.count == 3
        }
        return home
    }

    private fun clickProduct(home: HomeFragment, position: Int) = clickRow(home.recycler_view, position, R.id.layout_item_mainProduct_root)

    @Test
    fun bannersCategoriesProductsAndQuickFilters() {
        profile(login("13900070001"))
        val screen = mainScreen()
        val home = home(screen)
        // The banner is laid out before its first page is clicked, so the pager has a child view
        // to tap.
        layout(home.banner_view)
        (home.banner_view.getChildAt(0) as ViewPager).getChildAt(0).performClick()
        var next = nextStarted(screen)!!
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        assertEquals("https://www.example.com/activity/new", next.getStringExtra("url"))
        assertEquals("新人专享", next.getStringExtra("title"))

        val categories = (home.recyclerview_fragment_home_category.adapter as HomePageCategoryAdapter).data
        // Categories keep the order the server sends, not the order of their ids.
        assertEquals(listOf("c2", "c4", "c1", "c6", "c3", "c5", "c8", "c7"), categories.map { it.id })
        clickRow(home.recyclerview_fragment_home_category, 0, R.id.layout_item_category_root)
        next = nextStarted(screen)!!
        assertEquals(CourseListActivity::class.java.name, next.component!!.className)
        assertEquals("c2", next.getStringExtra("categoryId"))
        assertEquals("信用贷款", next.getStringExtra("title"))

        val clicks = server.clickCount("p01")
        clickProduct(home, 0)
        next = awaitStarted(screen)
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        assertEquals("https://apply.example.com/product/p01", next.getStringExtra("url"))
        // Applying to p01 raises its click count by one and brings the user's orderCount to 1.
        assertEquals(clicks + 1, server.clickCount("p01"))
        assertEquals(1, server.userFields("13900070001")!!["orderCount"])

        // Each quick item is paired with the extra_type value its filter screen must receive.
        listOf(home.item_new_products to 11, home.item_salary_loans to 3, home.item_petty_loan to 5, home.item_more to -1).forEach { (item, type) ->
            item.performClick()
            next = nextStarted(screen)!!
            assertEquals(FiltrateActivity::class.java.name, next.component!!.className)
            assertEquals(type, next.getIntExtra("extra_type", 0))
        }
    }

    @Test
    fun applyingShowsEachOutcome() {
        val screen = mainScreen()
        val home = home(screen)
        clickProduct(home, 0)
        waitFor("not signed in") { toast() == "当前未登录" }

        val token = login("13900070002")
        clickProduct(home, 0)
        waitFor("profile incomplete") { toast() == "请补全材料" }

        // p09 sends applicants to its own link page
        profile(token)
        clickProduct(home, 4)
        val next = awaitStarted(screen)
        assertEquals("https://apply.example.com/product/p09", next.getStringExtra("url"))
        // Opening p09's own link page leaves the user's orderCount at 0, unlike the apply to p01
        // above.
        assertEquals(0, server.userFields("13900070002")!!["orderCount"])

        (home.recycler_view.adapter as HomePageProductAdapter).setNewData(listOf(HomePageProductEntity(id = "p99", name = "已下架")))
        clickProduct(home, 0)
        waitFor("the server's reason") { toast() == "产品不存在" }
        // the row that showed p01's hot icon now holds a product with no label
        assertNull(home.recycler_view.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.iv_labels).drawable)

        applyWhileUnreachable(home.recycler_view)
    }
}
