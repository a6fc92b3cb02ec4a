/*
 * Reaches the apply success page the way the app does. The test opens product p02, taps apply once
 * the button shows, and builds ApplyForSuccessActivity from the intent that tap started. It then
 * checks the toolbar title and the image URL handed to Glide. Finally it checks that both bottom
 * buttons lead to the main screen.
 */
package com.peltavex.goldpigwallet.ui

import android.view.View
import com.bumptech.glide.request.SingleRequest
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.ui.activity.ApplyForSuccessActivity
import com.peltavex.goldpigwallet.ui.activity.MainActivity
import com.peltavex.goldpigwallet.ui.activity.ProductActivity
import kotlinx.android.synthetic.main.activity_apply_for_success.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 14: the apply success page, as ProductActivity starts it. */
@RunWith(RobolectricTestRunner::class)
class ApplyForSuccessActivityTest : ScreenTest() {

    @Test
    fun showsTheProductAndGoesBackToMain() {
        profile(login("13900140001"))
        val product = start<ProductActivity>(ProductActivity.EXTRA_PRODUCT_ID to "p02")
        waitFor("detail") { product.findViewById<View>(R.id.btn_apply_for).visibility == View.VISIBLE }
        product.findViewById<View>(R.id.btn_apply_for).performClick()
        val intent = awaitStarted(product)

        val screen = Robolectric.buildActivity(ApplyForSuccessActivity::class.java, intent).setup().get()
        assertEquals("申请成功", screen.toolbar.title)
        // Glide keeps its request on the ImageView. Reading SingleRequest's private model field
        // through reflection gives the URL that request was asked to load.
        val image = DrawableImageViewTarget(screen.iv_photo).request as SingleRequest<*>
        val model = SingleRequest::class.java.getDeclaredField("model").apply { isAccessible = true }.get(image)
        assertEquals("https://img.example.com/product/p02.png", model)

        // Both buttons are clicked on the same screen, and each click is checked for a
        // MainActivity intent.
        for (button in listOf(screen.btn_return, screen.btn_continue)) {
            button.performClick()
            assertEquals(MainActivity::class.java.name, nextStarted(screen)!!.component!!.className)
        }
    }
}
