// Stand-in for AgentWeb, X5 edition (com.just.agentweb on Tencent X5 WebView, not served by the registry): where the web cache lives and clearing it.
package com.just.agentweb;

import android.content.Context;
import com.tencent.smtt.sdk.WebStorage;

import java.io.File;

public final class AgentWebConfig {
    private AgentWebConfig() {
    }

    public static String getCachePath(Context context) {
        File dir = new File(context.getCacheDir(), "agentweb-cache");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void clearDiskCache(Context context) {
        deleteTree(new File(getCachePath(context)));
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (RuntimeException ignored) {
            // no WebView provider on this device
        }
    }

    static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }
}
