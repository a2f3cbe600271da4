package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.http.ResponseItem

/**
 * A web page reached through the game proxy (the third-party market): the page of
 * [WebViewActivity] with the proxy address as an extra, and the answers of the page's requests
 * handed back to the page.
 */
class BridgeWebViewActivity : WebViewActivity() {

    fun handleResult(data: ResponseItem<JsonObject?>?) = callPage("handleResult", data?.data)

    fun handleBridgeResponse(item: ResponseItem<JsonObject>?) = callPage("handleBridgeResponse", item?.data)

    fun onBridgeRequestResult(response: ResponseItem<JsonObject>?, position: Int) =
        callPage("onBridgeRequestResult", mapOf("data" to response?.data, "position" to position))

    fun handleBridgeResult(response: ResponseItem<JsonObject>?, first: String, second: String, requestCode: Int) =
        callPage("handleBridgeResult", mapOf("data" to response?.data, "first" to first, "second" to second, "requestCode" to requestCode))

    fun handleAuthResult(data: ResponseItem<JsonObject>?) = callPage("handleAuthResult", data?.data)

    companion object LAUNCHER {
        fun start(activity: Activity, url: String?, proxyUrl: String? = "", proxyHost: String? = "") {
            val intent = Intent(activity, BridgeWebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("proxy_url", if (TextUtils.isEmpty(proxyUrl)) proxyHost else proxyUrl)
            activity.startActivity(intent)
        }

        fun startWebView(activity: Activity, url: String?, steamProxyAddr: String? = "") =
            start(activity, url, proxyHost = steamProxyAddr)
    }
}
