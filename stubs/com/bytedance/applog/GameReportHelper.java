// Stand-in for ByteDance AppLog's game event reporting (com.bytedance.applog), an ad-attribution service that can't run
// here: purchase events are kept and logged locally.
package com.bytedance.applog;

import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public final class GameReportHelper {
    private static final String TAG = "GameReportHelper";
    private static final List<String> purchases = new ArrayList<>();

    private GameReportHelper() {
    }

    /** Records a purchase: what was bought, through which channel, in what currency and amount, and whether it went through. */
    public static synchronized void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                                    String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        String event = contentType + "|" + contentName + "|" + contentId + "|" + contentNumber + "|" + paymentChannel
                + "|" + currency + "|" + isSuccess + "|" + currencyAmount;
        purchases.add(event);
        Log.d(TAG, "purchase " + event);
    }
}
