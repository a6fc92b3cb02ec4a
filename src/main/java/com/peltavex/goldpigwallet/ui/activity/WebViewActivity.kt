/*
 * Shows one web page in a WebView under a toolbar, with the URL, title and skip flag passed as
 * intent extras by actionStart. initView reads the title and flag, applies the WebView settings
 * and installs the clients and listeners, and initData then loads the URL. Payment-scheme links
 * are handed to external apps rather than loaded in the page. onDestroy blanks, detaches and
 * destroys the WebView before the activity finishes.
 */
package com.peltavex.goldpigwallet.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog

import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.base.BaseActivity
import com.peltavex.goldpigwallet.extentions.click

import kotlinx.android.synthetic.main.activity_web_view.*

import org.jetbrains.anko.startActivity

class WebViewActivity: BaseActivity() {
    override fun layoutId() = R.layout.activity_web_view

    override fun initView() {
        toolbar_webActivity.titleView.text = intent.getStringExtra(EXTRA_TITLE)

        // The flag defaults to false when the extra is absent, so the operate button shows only
        // when the caller passed true.
        if(intent.getBooleanExtra(EXTRA_IS_SKIP, false)) {
            toolbar_webActivity.operateView.visibility = View.VISIBLE
        } else{
            toolbar_webActivity.operateView.visibility = View.GONE
        }

        configWebView()

        web_view.webChromeClient = object : WebChromeClient() {}
        web_view.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from loading the URL itself, while other URLs fall
            // through to super and load in the page.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (request != null && request.url != null) {
                    // Payment schemes are handed over to the WeChat / Alipay apps
                    if (request.url.toString().trim().startsWith("weixin://wap/pay?", true)) {
                        startActivity(Intent(Intent.ACTION_VIEW, request.url))
                        return true
                    } else if (request.url.toString().trim().startsWith("alipays:") || request.url.toString().trim().startsWith("alipay")) {
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, request.url))
                        } catch (e: Exception) {
                            AlertDialog.Builder(this@WebViewActivity)
                                    .setMessage("未检测到支付宝客户端，请安装后重试。")
                                    .setPositiveButton("立即安装") { dialog, _ ->
                                        dialog.dismiss()
                                        val uri = Uri.parse("https://d.alipay.com")
                                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                                    }.setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }.create().show()
                        }
                        // This returns true even when no app was found, so the WebView never tries
                        // to render the scheme itself.
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        // Only the URL is used, and the download is passed to whichever app handles it.
        web_view.setDownloadListener { url, _, _, _, _ ->
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        toolbar_webActivity.operateView.setOnClickListener {
            // Opens the current page's start URL outside the app.
            val url = intent.getStringExtra(EXTRA_URL)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
        toolbar_webActivity.backView.click {
            finish()
        }
    }

    override fun initData() {
        // The !! throws if the activity was started without EXTRA_URL, which actionStart always
        // supplies.
        val url = intent.getStringExtra(EXTRA_URL)!!.trim()

        web_view.loadUrl(url)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configWebView() {
        web_view.settings.let {
            it.setSupportZoom(false)
            it.useWideViewPort = true
            it.loadWithOverviewMode = true
            it.defaultTextEncodingName = "utf-8"
            it.loadsImagesAutomatically = true
            it.supportMultipleWindows()
            it.allowFileAccess = true
            it.javaScriptEnabled = true
            it.javaScriptCanOpenWindowsAutomatically = true
            it.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            // A cached copy is used whenever one exists, even a stale one, and the network is used
            // only on a miss.
            it.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            it.setDatabaseEnabled(true)
            it.setAppCacheEnabled(true)
            it.domStorageEnabled = true
        }
    }

    override fun onDestroy() {
        web_view?.let {
            // The page is blanked and its history cleared first, and the view is removed from its
            // parent before destroy().
            it.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            it.clearHistory()

            (it.parent as ViewGroup).removeView(web_view)
            it.destroy()
        }
        super.onDestroy()
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
        const val EXTRA_IS_SKIP = "is_skip"

        /**
         * Anko's startActivity builds the Intent with these three pairs as extras.
         */
        fun actionStart(context: Activity, url: String, title: String, isSkip: Boolean = false) {
            context.startActivity<WebViewActivity>(EXTRA_URL to url, EXTRA_TITLE to title, EXTRA_IS_SKIP to isSkip)
        }
    }
}
