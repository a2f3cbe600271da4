/*
 * Decides whether the WebView loads each navigation itself and reports navigations outside the
 * allowed hosts and schemes to analytics. A host match is checked first, then a scheme match;
 * either one hands off to the default handling. Any other URL is sent as an event together with
 * its page's original URL, and is blocked when the preference switch is on.
 */
package com.valvavia.sly.android.view

import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil

class SlyWebViewClient : WebViewClient() {
    private val TAG = "SlyWebViewClient"


    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        LogUtils.i("${TAG} -> shouldOverrideUrlLoading enter")
        request?.run {

            val host = request.url.host

            val scheme = request.url.scheme

            var originUrl: String? = null
            view?.run {
                // The current history item's original URL is the page the navigation starts from;
                // it stays null when the view or its history has none.
                val copyBackForwardList = view.copyBackForwardList()
                originUrl = copyBackForwardList?.currentItem?.originalUrl
            }
            LogUtils.i("${TAG} -> shouldOverrideUrlLoading ->url:${this.url}, host:$host, scheme:${scheme}")

            when {
                AppUtil.isWhiteListHost(host) -> {
                    // Returning the superclass result keeps the standard behaviour, so the WebView
                    // loads the URL.
                    return super.shouldOverrideUrlLoading(view, request)
                }
                AppUtil.isWhiteListScheme(scheme) -> {
                    return super.shouldOverrideUrlLoading(view, request)
                }
                else -> {
                    LogUtils.i("${TAG} -> shouldOverrideUrlLoading ->reportUrl:${this.url}")

                    // The payload is serialised to JSON and holds the target URL and, when known
                    // and non-empty, the original URL.
                    val paramsMap = HashMap<String, String>()
                    paramsMap["url"] = this.url.toString()
                    if (!TextUtils.isEmpty(originUrl)) {
                        originUrl?.apply { paramsMap["originalUrl"] = this }
                    }
                    ValvaviaDataAPI.sharedInstance().onEvent(ActivityUtils.getTopActivity(), null, "WebView",
                            "log", "shouldOverrideUrlLoading", GsonUtils.toJson(paramsMap))

                    if (SharedPreferenceUtil.isWhiteHostListSwitch()) {
                        // Returning true tells the WebView not to load this URL. When the switch
                        // is off, control falls through to the default handling below.
                        return true
                    }

                }
            }
        }

        // Reached for a null request, and for unlisted URLs while the switch is off.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
