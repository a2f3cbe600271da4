/*
 * Builds the default AgentWeb settings, then adds the app's suffix to the WebView's user agent.
 * bindAgentWebSupport is left empty.
 */
package com.valvavia.sly.android.activity

import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.IAgentWebSettings
import com.valvavia.sly.android.util.AppUtil
import com.tencent.smtt.sdk.WebView

class UserAgentSettings : AbsAgentWebSettings() {
    override fun bindAgentWebSupport(web: AgentWeb?) {

    }

    override fun toSetting(webView: WebView?): IAgentWebSettings<*> {
        val webSettings = super.toSetting(webView)
        // The suffix is appended rather than replacing the string, so the default user agent stays
        // as the prefix.
        val userAgentString = webSettings.webSettings.userAgentString + AppUtil.userAgentSuffix
        webSettings.webSettings.userAgentString = userAgentString
        return webSettings
    }
}
