// Stand-in for the Alipay mPaaS multimedia SDK (com.alipay.android.phone.mobilecommon), which can't be had here. Logger (obfuscated name as the app imports it).
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils;

import android.util.Log;

public final class l_2 {
    private l_2() {
    }

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
