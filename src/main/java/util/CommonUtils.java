package util;

import android.content.res.Resources;

import helper.ViewerHelper;

/** Sizes and the image cache folder of the viewer. */
public final class CommonUtils {
    /** Slows downloads down (50 ms a chunk) so their progress can be watched. */
    public static boolean debugSlowDown = false;

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static String getCacheDirPath() {
        return ViewerHelper.appContext.getCacheDir().getAbsolutePath() + "/image_viewer";
    }

    /** One file name per url. */
    public static String getFileName(String url) {
        return Integer.toHexString(url.hashCode()) + "_" + url.length();
    }
}
