/*
 * Shows one page on a WebView built in code. onInflateView creates it to fill the container and
 * keeps it in webView. initView titles the toolbar from the "title" extra, and initData loads the
 * "url" extra, doing nothing when that extra is absent.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import com.valvavia.sly.android.view.SlySystemWebChromeClient
import com.valvavia.sly.android.view.SlyWebViewClient

/**
 * A plain page (agreements and privacy) on the system web view, shown before the user has
 * agreed to anything, so without the X5 kernel or the JS bridge.
 */
class HtmlActivity : BaseActivity() {
    private var webView: WebView? = null

    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup) {
        val view = WebView(this)
        view.webViewClient = SlyWebViewClient()
        view.webChromeClient = SlySystemWebChromeClient()
        container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        webView = view
    }

    override fun initView() {
        setUpToolbarWithDefaults(intent.getStringExtra("title"), showRightView = false)
    }

    override fun initData() {
        intent.getStringExtra("url")?.let { webView?.loadUrl(it) }
    }

    override fun onBackPressed() {
        // Back steps through the web view's history while there is an earlier page. Only on the
        // first page does it close the screen.
        if (webView?.canGoBack() == true) webView?.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The web view is destroyed before the base teardown runs.
        webView?.destroy()
        super.onDestroy()
    }

    companion object {
        fun startHtml(activity: Activity, url: String, title: String) {
            activity.startActivity(Intent(activity, HtmlActivity::class.java).putExtra("url", url).putExtra("title", title))
        }
    }
}
