/*
 * Checks the apply-record screen against the test backend. One test files two applications through
 * the API and expects the list to show them newest first, render the amount, term and status text,
 * and open the product page when a row is tapped. The other signs in a user with no applications
 * and expects the status view to show its empty state.
 */
package com.peltavex.goldpigwallet.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.classic.common.MultipleStatusView
import com.peltavex.goldpigwallet.AppTest
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.mvp.model.entity.ProductEntity
import com.peltavex.goldpigwallet.ui.activity.ApplyForRecordActivity
import com.peltavex.goldpigwallet.ui.activity.ProductActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 15: apply records. */
@RunWith(RobolectricTestRunner::class)
class ApplyForRecordActivityTest : AppTest() {

    @Test
    fun listsTheUsersApplicationsNewestFirstAndOpensTheProduct() {
        // Sign-in and profile come before AddApply, because both applications are filed as this
        // user through the token.
        val token = login("13812340015")
        profile(token)
        call("api/Product/AddApply", mapOf("ProductId" to "p01", "money" to "2000", "daynum" to "14"), token)
        call("api/Product/AddApply", mapOf("ProductId" to "p02", "money" to "5000", "daynum" to "30"), token)
        val screen = start<ApplyForRecordActivity>()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        @Suppress("UNCHECKED_CAST")
        val rows = { (list.adapter as BaseQuickAdapter<ProductEntity, *>).data }
        waitFor("records") { rows().size == 2 }
        // p02 was filed second, so newest-first order puts it at index 0.
        assertEquals(listOf("p02", "p01"), rows().map { it.pid })
        assertEquals(View.VISIBLE, list.visibility)

        // Measuring and laying out at 1080x1920 makes the RecyclerView bind its view holders.
        // Without this step, findViewHolderForAdapterPosition has no row to return.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("金额：5000元  期限：30日", row.findViewById<TextView>(R.id.textView_item_record_money).text.toString())
        assertEquals("审核中", row.findViewById<TextView>(R.id.textView_item_record_status).text.toString())
        row.performClick()
        val product = nextStarted(screen)!!
        assertEquals(ProductActivity::class.java.name, product.component!!.className)
        assertEquals("p02", product.getStringExtra("extra_product_id"))
    }

    @Test
    fun noApplicationsShowsTheEmptyState() {
        login("13812340016")
        val screen = start<ApplyForRecordActivity>()
        waitFor("empty state") { statusViewShowsEmpty(screen.findViewById<MultipleStatusView>(R.id.multiple_status_view)) }
    }
}
