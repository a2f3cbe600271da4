/*
 * Filters WebView navigations. A request whose host or scheme AppUtil whitelists goes to the
 * default handling. Any other URL is logged and reported as an analytics event, and it is blocked
 * when the white-host-list switch is on. A null request goes straight to the default handling.
 */
package com.valvavia.sly.android.view

import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.GsonUtils
import com.just.agentweb.WebViewClient
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView

open class SlyAgentWebViewClient : WebViewClient() {

    private val tag = "AgentSlyWebViewClient"

    override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
        LogUtils.i("$tag -> shouldOverrideUrlLoading enter")
        request?.let {
            val host = it.url.host
            val scheme = it.url.scheme
            var originalUrl: String? = null
            // The original URL of the current history entry records the page being shown; it goes
            // into the report only when it is non-empty.
            webView?.copyBackForwardList()?.currentItem?.originalUrl?.let { u ->
                originalUrl = u
            }
            LogUtils.i("$tag -> shouldOverrideUrlLoading ->url:${it.url}, host:$host, scheme:$scheme")
            if (AppUtil.isWhiteListHost(host) || AppUtil.isWhiteListScheme(scheme)) {
                return super.shouldOverrideUrlLoading(webView, it)
            }
            LogUtils.i("$tag -> shouldOverrideUrlLoading ->reportUrl:${it.url}")
            val map = HashMap<String, String>()
            map["url"] = it.url.toString()
            if (!TextUtils.isEmpty(originalUrl)) {
                map["originalUrl"] = originalUrl!!
            }
            ValvaviaDataAPI.sharedInstance().onEvent(
                ActivityUtils.getTopActivity(),
                null,
                "WebView",
                "log",
                "shouldOverrideUrlLoading",
                GsonUtils.toJson(map)
            )
            // 判断是否需要拦截
            if (SharedPreferenceUtil.isWhiteHostListSwitch()) {
                // Returning true tells the WebView the URL is handled, so it is not loaded; with
                // the switch off, the request falls through to the default handling below.
                return true
            }
        }
        return super.shouldOverrideUrlLoading(webView, request)
    }

}
