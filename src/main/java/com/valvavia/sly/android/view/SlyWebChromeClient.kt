/*
 * Logs each JavaScript alert, confirm and prompt with its page URL and text. The dialog then goes
 * to the default handling with the URL, the message and the default value replaced by empty
 * strings.
 */
package com.valvavia.sly.android.view

import com.blankj.utilcode.util.LogUtils
import com.just.agentweb.WebChromeClient
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.WebView

class SlyWebChromeClient : WebChromeClient() {

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        LogUtils.i("AgentSlyWebChromeClient -> onJsAlert, $url,$message")
        // Only the text arguments are blanked; the JsResult is passed on unchanged, so whatever
        // the default handling does with it still reaches the page.
        return super.onJsAlert(view, "", "", result)
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        LogUtils.i("AgentSlyWebChromeClient -> onJsConfirm, $url,$message")
        return super.onJsConfirm(view, "", "", result)
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        LogUtils.i("AgentSlyWebChromeClient -> onJsPrompt, $url,$message,$defaultValue")
        return super.onJsPrompt(view, "", "", "", result)
    }
}
