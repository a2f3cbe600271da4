// Stand-in for CheckVersionLib (com.allenliu.versionchecklib, not served by the registry): where update APKs are kept.
package com.allenliu.versionchecklib.utils;

import android.content.Context;

import java.io.File;

public final class FileHelper {
    private FileHelper() {
    }

    public static String getDownloadApkCachePath(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "AllenVersionPath");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
