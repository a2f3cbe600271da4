// Stand-in for the maker's analytics SDK (com.valvavia.analytics.android.sdk), which can't be had here: events are kept in memory, nothing is sent. Base64 text coding.
package com.valvavia.analytics.android.sdk.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class Base64Coder {
    private Base64Coder() {
    }

    public static String encodeString(String s) {
        if (s == null) {
            return null;
        }
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String decodeString(String s) {
        if (s == null) {
            return null;
        }
        return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
    }
}
