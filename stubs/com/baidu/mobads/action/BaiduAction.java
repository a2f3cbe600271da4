// Stand-in for the Baidu ad-conversion SDK (com.baidu.mobads.action), which has no server here: actions are kept and logged locally.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public final class BaiduAction {
    private static final String TAG = "BaiduAction";
    private static final List<String> actions = new ArrayList<>();
    private static int activateIntervalDays;
    private static int privacyStatus;

    private BaiduAction() {
    }

    public static synchronized void setActivateInterval(Context context, int days) {
        activateIntervalDays = days;
    }

    public static synchronized void setPrivacyStatus(int status) {
        privacyStatus = status;
    }

    public static synchronized void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "permission result " + requestCode);
    }

    /** Records a conversion action; only once privacy consent (status 1) is given. */
    public static synchronized void logAction(String type) {
        if (privacyStatus != 1) {
            return;
        }
        actions.add(type);
        Log.d(TAG, "action " + type);
    }
}
