// Stand-in for AgentWeb, X5 edition (com.just.agentweb on Tencent X5 WebView, not served by the registry): the chrome client AgentWeb installs; it feeds
// page progress to the indicator.
package com.just.agentweb;

import com.tencent.smtt.sdk.WebView;

public class WebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {
    IndicatorController indicatorController;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (indicatorController != null) indicatorController.progress(newProgress);
    }
}
