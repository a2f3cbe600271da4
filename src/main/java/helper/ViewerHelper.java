package helper;

import android.content.Context;

/** Keeps the application context for the viewer's helpers (sizes, cache folder). */
public final class ViewerHelper {
    public static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
