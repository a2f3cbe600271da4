// Stand-in for the Alipay SDK (com.alipay.sdk), which can't reach Alipay here: every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String RESULT_FAILED = "4000";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Alipay is not available, so the order stays unpaid. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_FAILED);
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }

    public String getVersion() {
        return "standin";
    }
}
