/*
 * Logs JavaScript alert, confirm and prompt calls with their URL and message, then passes each to
 * the default WebChromeClient handling with the URL and message replaced by fixed strings, so the
 * page's own text does not reach that handling.
 */
package com.valvavia.sly.android.view

import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.blankj.utilcode.util.LogUtils

open class SlySystemWebChromeClient : WebChromeClient() {
    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        LogUtils.i("SlyWebChromeClient -> onJsAlert: $url,$message")
        return super.onJsAlert(view, "", "", result)
    }

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        LogUtils.i("SlyWebChromeClient -> onJsConfirm:$url,$message")
        return super.onJsConfirm(view, "", "", result)
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        LogUtils.i("SlyWebChromeClient -> onJsPrompt:$url,$message,$defaultValue")
        // Unlike alert and confirm, which pass empty strings, the prompt passes the literal
        // "message" as its message and an empty default value.
        return super.onJsPrompt(view, "", "message", "", result)
    }
}
