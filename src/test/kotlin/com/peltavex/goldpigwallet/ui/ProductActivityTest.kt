/*
 * Tests ProductActivity. Opening it counts a click on the server and shows the name and rate type.
 * An amount seek bar and a term chooser drive the per-payment figure. Apply leads to login, a
 * success screen, a web page or an explanatory toast, depending on the login, the profile and the
 * product. The recommended rows open further product screens. An unknown id and an unreachable
 * backend each end with a toast.
 */
package com.peltavex.goldpigwallet.ui

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.adapter.DetailRecommendProductAdapter
import com.peltavex.goldpigwallet.mvp.model.entity.ProductDetail
import com.peltavex.goldpigwallet.ui.activity.ApplyForSuccessActivity
import com.peltavex.goldpigwallet.ui.activity.LoginVCodeActivity
import com.peltavex.goldpigwallet.ui.activity.ProductActivity
import com.peltavex.goldpigwallet.ui.activity.WebViewActivity
import kotlinx.android.synthetic.main.activity_product.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Job 13: the product detail. */
@RunWith(RobolectricTestRunner::class)
class ProductActivityTest : ScreenTest() {

    /**
     * Starts the screen for one product id and waits until the apply button shows, which marks the
     * loaded detail.
     */
    private fun open(id: String) = start<ProductActivity>(ProductActivity.EXTRA_PRODUCT_ID to id)
        .also { screen -> waitFor("detail") { screen.btn_apply_for.visibility == View.VISIBLE } }

    /**
     * Opens the term chooser and clicks item index directly on its list view, without building a
     * row view.
     */
    private fun chooseTerm(screen: ProductActivity, index: Int) {
        screen.item_deadline.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, index, index.toLong())
    }

    @Test
    fun detailAmountTermApplyAndRecommended() {
        val clicks = server.clickCount("p01")
        val screen = open("p01")
        // Opening the detail adds exactly one to the server's click count for the product.
        assertEquals(clicks + 1, server.clickCount("p01"))
        assertEquals("金猪极速贷", screen.tv_name.text.toString())
        assertEquals("日利率", screen.tv_rate_type.text.toString())
        // 500-1000 in steps of 100, starting at the top
        assertEquals(listOf(5, 10, 10), listOf(screen.seek_bar.min, screen.seek_bar.max, screen.seek_bar.progress))
        assertEquals("1000", screen.tv_apply_for_money.text.toString())
        // shortest term preselected: (1000 + 1000 * 0.05% * 7) / 7
        assertEquals("7", screen.tv_deadline.text.toString())
        // The worked value is (1000 + 1000 × 0.05% × 7) / 7 = 1003.5 / 7 ≈ 143.36, shown as 143.
        assertEquals("143", screen.tv_should_pay_each_time.text.toString())
        chooseTerm(screen, 7)
        assertEquals("14", screen.tv_deadline.text.toString())
        // Item 7 is the 14-day term: (1000 + 1000 × 0.05% × 14) / 14 = 1007 / 14 ≈ 71.93, shown as
        // 72, so the figure is rounded, not cut.
        assertEquals("72", screen.tv_should_pay_each_time.text.toString())
        // Progress 5 is the bottom of the range, an amount of 500.
        screen.seek_bar.progress = 5
        assertEquals("500", screen.tv_apply_for_money.text.toString())
        chooseTerm(screen, 3)
        assertEquals("50", screen.tv_should_pay_each_time.text.toString())

        // Signed out, apply only starts the login screen.
        screen.btn_apply_for.performClick()
        assertEquals(LoginVCodeActivity::class.java.name, nextStarted(screen)!!.component!!.className)
        profile(login("13900130001"))
        screen.btn_apply_for.performClick()
        val success = awaitStarted(screen)
        assertEquals(ApplyForSuccessActivity::class.java.name, success.component!!.className)
        assertEquals("p01", success.getParcelableExtra<ProductDetail>("product_info")!!.entity.id)
        // The successful apply created one order for the user on the server.
        assertEquals(1, server.userFields("13900130001")!!["orderCount"])

        // The adapter lists p02 then p04, so row 1 opens p04.
        assertEquals(listOf("p02", "p04"), (screen.recycler_view.adapter as DetailRecommendProductAdapter).data.map { it.id })
        clickRow(screen.recycler_view, 1, R.id.layout_item_recommend_root)
        val next = nextStarted(screen)!!
        assertEquals(ProductActivity::class.java.name, next.component!!.className)
        assertEquals("p04", next.getStringExtra(ProductActivity.EXTRA_PRODUCT_ID))
    }

    @Test
    fun applyOutcomesAndMissingParts() {
        val token = login("13900130002")
        // p09 is labelled with a monthly rate. Its apply first fails on the incomplete profile,
        // and after profile it starts WebViewActivity with the product's apply link.
        val screen = open("p09")
        assertEquals("月利率", screen.tv_rate_type.text.toString())
        screen.btn_apply_for.performClick()
        waitFor("profile incomplete") { toast() == "请补全材料" }
        profile(token)
        screen.btn_apply_for.performClick()
        val link = awaitStarted(screen)
        assertEquals(WebViewActivity::class.java.name, link.component!!.className)
        assertEquals("https://apply.example.com/product/p09", link.getStringExtra("url"))
        // a stored user id without a token
        prefs.edit().putString("token", "").commit()
        // With an empty token but a stored user id, apply gives the not-signed-in toast.
        screen.btn_apply_for.performClick()
        waitFor("not signed in") { toast() == "当前未登录" }

        // For p02 the recommended list is left INVISIBLE.
        assertEquals(View.INVISIBLE, open("p02").recycler_view.visibility)
        val missing = start<ProductActivity>(ProductActivity.EXTRA_PRODUCT_ID to "p99")
        waitFor("the server's reason") { toast() == "产品不存在" }
        // Unlike a loaded detail, whose button open waits for, an unknown id leaves the apply
        // button GONE.
        assertEquals(View.GONE, missing.btn_apply_for.visibility)

        // no backend: the loading ends and the failure shows
        unreachable()
        // With the server cut off, the loading dialog must be dismissed and the toast names the
        // ConnectException.
        start<ProductActivity>(ProductActivity.EXTRA_PRODUCT_ID to "p01")
        waitFor("failure shown") { !ShadowDialog.getLatestDialog().isShowing && toast()!!.contains("ConnectException") }
    }
}
