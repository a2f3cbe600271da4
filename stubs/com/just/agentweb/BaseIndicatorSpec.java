// Stand-in for AgentWeb, X5 edition (com.just.agentweb on Tencent X5 WebView, not served by the registry): what a page-load progress indicator does.
package com.just.agentweb;

public interface BaseIndicatorSpec {
    void show();

    void hide();

    void reset();

    void setProgress(int newProgress);
}
