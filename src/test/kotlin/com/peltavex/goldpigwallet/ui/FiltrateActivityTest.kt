/*
 * Tests the filter screen, which lists products of the type given in extra_type and reorders or
 * filters them through its tab group and a pop-up. Sorting tabs reorder the same list with no
 * wait. The custom tab opens a pop-up of type and amount cells. Those picks apply on OK, are still
 * selected when the pop-up reopens, and clear on reset. A type with no products shows the status
 * view's empty text, and tapping a product opens the product page.
 */
package com.peltavex.goldpigwallet.ui

import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.adapter.HomePageProductAdapter
import com.peltavex.goldpigwallet.ui.activity.FiltrateActivity
import com.peltavex.goldpigwallet.ui.activity.ProductActivity
import com.peltavex.goldpigwallet.ui.view.TabViewGroup
import kotlinx.android.synthetic.main.activity_filtrate.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 12: the product filter. */
@RunWith(RobolectricTestRunner::class)
class FiltrateActivityTest : ScreenTest() {

    private fun ids(screen: FiltrateActivity) = (screen.recycler_view.adapter as HomePageProductAdapter).data.map { it.id }

    /**
     * Finds the tab's text view by its TabViewGroup type and clicks it. The !! fails the test if
     * the group has no such tab.
     */
    private fun tab(screen: FiltrateActivity, type: String) = screen.tab_group_view.getChildTextView(type)!!.performClick()

    /** Opens the filter pop-up and returns its view. */
    private fun openFilter(screen: FiltrateActivity): View {
        tab(screen, TabViewGroup.TYPE_CUSTOM)
        // Robolectric's shadow application records the latest PopupWindow shown, which is how the
        // test reaches the pop-up the tab opened.
        val pop: PopupWindow = shadowOf(screen.application).latestPopupWindow
        assertTrue(pop.isShowing)
        return pop.contentView
    }

    /**
     * layout(pop) runs before the lookup so that the pop-up's lists have bound rows. The returned
     * cell is the row's root view, cast to TextView.
     */
    private fun cell(pop: View, list: Int, position: Int) = layout(pop).let {
        pop.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView as TextView
    }

    @Test
    fun listSortsFiltersAndOpensProduct() {
        val screen = start<FiltrateActivity>("extra_type" to 3)
        waitFor("type 3 products") { ids(screen) == listOf("p01", "p09", "p16", "p23") }
        tab(screen, TabViewGroup.TYPE_MIN_INTERREST_RATE)
        // The two sorts put the same four products in opposite orders, with p01 first by rate and
        // last by quota.
        assertEquals(listOf("p01", "p23", "p16", "p09"), ids(screen))
        tab(screen, TabViewGroup.TYPE_MAX_QUOTA)
        assertEquals(listOf("p23", "p16", "p09", "p01"), ids(screen))
        tab(screen, TabViewGroup.TYPE_DEFAULT)
        assertEquals(listOf("p01", "p09", "p16", "p23"), ids(screen))

        // a type cell's index - 1 is the type code: 车贷 (2) matches none of them
        var pop = openFilter(screen)
        assertEquals("车贷", cell(pop, R.id.recycler_view_type, 3).text.toString())
        cell(pop, R.id.recycler_view_type, 3).performClick()
        pop.findViewById<View>(R.id.btn_ok).performClick()
        assertEquals(emptyList<String>(), ids(screen))
        pop = openFilter(screen)
        cell(pop, R.id.recycler_view_type, 4).performClick() // 工薪贷: code 3
        cell(pop, R.id.recycler_view_money, 2).performClick() // 5000-9999
        assertTrue(cell(pop, R.id.recycler_view_money, 2).isSelected)
        pop.findViewById<View>(R.id.btn_ok).performClick()
        // Type code 3 together with the 5000-9999 amount leaves only p09 of the four.
        assertEquals(listOf("p09"), ids(screen))

        clickRow(screen.recycler_view, 0, R.id.layout_item_mainProduct_root)
        val next = nextStarted(screen)!!
        assertEquals(ProductActivity::class.java.name, next.component!!.className)
        assertEquals("p09", next.getStringExtra("extra_product_id"))
    }

    @Test
    fun amountOnlyResetKeptSelectionAndEmptyState() {
        val screen = start<FiltrateActivity>("extra_type" to -1)
        waitFor("all products") { ids(screen).size == 23 }
        var pop = openFilter(screen)
        cell(pop, R.id.recycler_view_money, 4).performClick() // 20000以上
        pop.findViewById<View>(R.id.btn_ok).performClick()
        // With no type picked, the amount filter alone keeps six of the 23 products.
        assertEquals(listOf("p16", "p17", "p18", "p20", "p21", "p23"), ids(screen))
        // the pick survives reopening; reset clears it
        pop = openFilter(screen)
        assertTrue(cell(pop, R.id.recycler_view_money, 4).isSelected)
        pop.findViewById<View>(R.id.btn_reset).performClick()
        assertFalse(cell(pop, R.id.recycler_view_money, 4).isSelected)
        pop.findViewById<View>(R.id.btn_ok).performClick()
        assertEquals(23, ids(screen).size)

        val empty = start<FiltrateActivity>("extra_type" to 7)
        waitFor("empty state") { empty.recycler_view.visibility == View.GONE }
        // Exactly one of the status view's children is expected to be visible, and it must be the
        // TextView holding the empty text.
        val shown = (0 until empty.multiple_status_view.childCount).map { empty.multiple_status_view.getChildAt(it) }.filter { it.visibility == View.VISIBLE }
        assertEquals("暂无数据", (shown.single() as TextView).text.toString())
    }
}
