// Stand-in for the Umeng analytics SDK (com.umeng.analytics), which has no server here: page times are kept and logged locally.
package com.umeng.analytics;

import android.os.SystemClock;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final Map<String, Long> pageStarts = new HashMap<>();

    public static synchronized void onPageStart(String page) {
        pageStarts.put(page, SystemClock.elapsedRealtime());
    }

    public static synchronized void onPageEnd(String page) {
        Long start = pageStarts.remove(page);
        if (start != null) {
            Log.d("MobclickAgent", "page " + page + " shown for " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
