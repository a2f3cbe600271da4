// Stand-in for the Alipay xmedia SDK (com.alipay.xmedia), which can't be had here: UI-thread helper.
package com.alipay.xmedia.common.biz.utils;

import android.os.Handler;
import android.os.Looper;

public final class AppUtils {
    private AppUtils() {
    }

    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
