// Stand-in for AgentWeb, X5 edition (com.just.agentweb on Tencent X5 WebView, not served by the registry): passes page progress to the indicator held in
// mBaseIndicatorSpec (callers may swap it).
package com.just.agentweb;

public class IndicatorController {
    private BaseIndicatorSpec mBaseIndicatorSpec;

    IndicatorController(BaseIndicatorSpec spec) {
        this.mBaseIndicatorSpec = spec;
    }

    /** The indicator in use (null when the page has none). */
    public BaseIndicatorSpec offerIndicator() {
        return mBaseIndicatorSpec;
    }

    public void progress(int newProgress) {
        BaseIndicatorSpec spec = mBaseIndicatorSpec;
        if (spec == null) return;
        if (newProgress == 0) spec.reset();
        else if (newProgress >= 100) {
            spec.setProgress(newProgress);
            spec.hide();
        } else {
            spec.show();
            spec.setProgress(newProgress);
        }
    }
}
