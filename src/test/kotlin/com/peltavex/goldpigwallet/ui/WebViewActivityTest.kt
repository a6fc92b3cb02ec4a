/*
 * Tests the in-app web page screen: its toolbar title, the url it loads, the open-outside button,
 * the back button, and how its WebViewClient routes links. request() builds a minimal main-frame
 * GET WebResourceRequest, so shouldOverrideUrlLoading can be called directly without a real page
 * load. An https link stays in the WebView: the call returns false and starts nothing. A payment
 * scheme is handed to another app through a started Intent, and the call returns true. When no app
 * takes an alipays link, a dialog's positive button opens the install page.
 */
package com.peltavex.goldpigwallet.ui

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import androidx.appcompat.app.AlertDialog
import com.peltavex.goldpigwallet.ui.activity.WebViewActivity
import kotlinx.android.synthetic.main.activity_web_view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 24: the web page. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest : ScreenTest() {

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun loadsTitleAndUrlOpensOutsideAndGoesBack() {
        // The url is passed with spaces around it, but the loaded url has none. The screen
        // therefore trims it before loading. With is_skip true the operate button is visible,
        // while the next test, which passes no is_skip, finds it GONE.
        val screen = start<WebViewActivity>("url" to " https://www.example.com/activity/new ", "title" to "新人专享", "is_skip" to true)
        assertEquals("新人专享", screen.toolbar_webActivity.titleView.text.toString())
        assertEquals("https://www.example.com/activity/new", shadowOf(screen.web_view).lastLoadedUrl)
        assertEquals(View.VISIBLE, screen.toolbar_webActivity.operateView.visibility)
        screen.toolbar_webActivity.operateView.performClick()
        val outside = nextStarted(screen)!!
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertEquals("https://www.example.com/activity/new", outside.data!!.toString().trim())
        screen.toolbar_webActivity.backView.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun paymentSchemesAreHandedOff() {
        val screen = start<WebViewActivity>("url" to "https://pay.example.com/", "title" to "支付")
        assertEquals(View.GONE, screen.toolbar_webActivity.operateView.visibility)
        val client = shadowOf(screen.web_view).webViewClient
        assertFalse(client.shouldOverrideUrlLoading(screen.web_view, request("https://pay.example.com/next")))
        assertNull(nextStarted(screen))
        assertTrue(client.shouldOverrideUrlLoading(screen.web_view, request("weixin://wap/pay?prepayid=1")))
        assertEquals("weixin://wap/pay?prepayid=1", nextStarted(screen)!!.dataString)

        // no app for alipays: the install page is offered
        shadowOf(screen.application).checkActivities(true)
        // With checkActivities(true), Robolectric fails a startActivity whose Intent matches no
        // registered activity, so the alipays Intent fails as it would on a device without that
        // app. The check is switched off again before the dialog's button starts the download
        // page.
        assertTrue(client.shouldOverrideUrlLoading(screen.web_view, request("alipays://platformapi/startapp")))
        shadowOf(screen.application).checkActivities(false)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // awaitStarted waits until the started Intent appears instead of reading it straight after
        // the click.
        assertEquals("https://d.alipay.com", awaitStarted(screen).dataString)
    }
}
