// Stand-in for AgentWeb, X5 edition (com.just.agentweb on Tencent X5 WebView, not served by the registry): the default WebView settings (JavaScript,
// storage, caching, zoom off); subclasses adjust them after super.toSetting().
package com.just.agentweb;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings<WebSettings> {
    private WebSettings mWebSettings;

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setMixedContentMode(0 /* always allow */);
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return mWebSettings;
    }

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);
}
