/*
 * Hosts a JavaScript-enabled WebView in a full-screen popup: the member page loads in onCreate and
 * the WebView is destroyed in onDismiss. Both buttons pass the click to the listener before
 * closing, so the caller decides by view id what the tap means.
 */
package com.valvavia.sly.android.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import app.http.callback.ApiRequests
import com.lxj.xpopup.impl.FullScreenPopupView
import com.valvavia.sly.android.R
import listeners.ClickListener

/**
 * 会员弹窗: the member page at [url] (an H5 path or a full address). ok_tv (开通完成) and cancel_tv go to
 * the click listener and close the popup.
 */
class MemberPopup(
    context: Context,
    private val url: String
) : FullScreenPopupView(context) {

    private var myClickListener: ClickListener? = null

    fun setOnMyClickListener(listener: ClickListener) {
        myClickListener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.popup_member

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate() {
        super.onCreate()
        findViewById<WebView>(R.id.web_view)?.apply {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser app.
            webViewClient = WebViewClient()
            // Any url starting with "http", https included, loads as is. A path such as "/vip"
            // goes through ApiRequests.mobileH5Url first.
            loadUrl(this@MemberPopup.url.let { if (it.startsWith("http")) it else ApiRequests.mobileH5Url(it) })
        }
        findViewById<TextView>(R.id.ok_tv)?.setOnClickListener {
            myClickListener?.onClick(it)
            dismiss()
        }
        findViewById<TextView>(R.id.cancel_tv)?.setOnClickListener {
            myClickListener?.onClick(it)
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Releases the WebView once the popup is gone, after the base class has finished its own
        // dismissal.
        findViewById<WebView>(R.id.web_view)?.destroy()
    }
}
