// Stand-in for the Alipay mPaaS multimedia SDK (com.alipay.android.phone.mobilecommon), which can't be had here. Link checks (obfuscated name as the app imports it).
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils;

import android.net.Uri;

public final class q_2 {
    private q_2() {
    }

    /** Whether the uri is a network (http or https) link with a host. */
    public static boolean P(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && uri.getHost() != null
                && !uri.getHost().isEmpty();
    }

    /** Whether the path is a network (http or https) link with a host. */
    public static boolean Q(String path) {
        return path != null && P(Uri.parse(path));
    }

    /** The host of a link, or null. */
    public static String t(String path) {
        return path == null ? null : Uri.parse(path).getHost();
    }
}
