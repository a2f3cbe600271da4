/*
 * Supplies the AgentWeb settings built by the base class, with AppUtil.userAgentSuffix appended to
 * the WebView's default user agent. Every page loaded with these settings therefore sends the
 * extended user agent.
 */
package com.valvavia.sly.android.dialog

import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.IAgentWebSettings
import com.valvavia.sly.android.util.AppUtil
import com.tencent.smtt.sdk.WebView

class WebSettingsConfig : AbsAgentWebSettings() {

    override fun toSetting(webView: WebView?): IAgentWebSettings<*> {
        val set = super.toSetting(webView)
        val userAgentString = set.webSettings.userAgentString
        set.webSettings.userAgentString = userAgentString + AppUtil.userAgentSuffix
        return set
    }

    override fun bindAgentWebSupport(agentWeb: AgentWeb?) {
    }
}
