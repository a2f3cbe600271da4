// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): sizes, unit conversion, popup sizing and saving
// an image to the album.
package com.lxj.xpopup.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class XPopupUtils {
    private XPopupUtils() {
    }

    /** Width of the app's window area. */
    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getAppHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Width of the whole screen, bars included. */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return getAppWidth(context);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static Activity context2Activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Once the content is measured: a fixed popup size is applied (within the max), otherwise the measured size is
     * capped at the max, and content whose layout is match_parent wide is given the max width. 0 means "not set" for
     * each figure.
     */
    public static void applyPopupSize(final ViewGroup content, final int maxWidth, final int maxHeight,
                                      final int popupWidth, final int popupHeight, final Runnable afterApplySize) {
        content.post(() -> {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            View impl = content.getChildAt(0);
            ViewGroup.LayoutParams implParams = impl == null ? null : impl.getLayoutParams();
            int w = content.getMeasuredWidth();
            int h = content.getMeasuredHeight();
            if (popupWidth > 0) {
                params.width = maxWidth > 0 ? Math.min(popupWidth, maxWidth) : popupWidth;
                if (implParams != null) implParams.width = params.width;
            } else if (maxWidth > 0 && (w > maxWidth || implParams != null && implParams.width == ViewGroup.LayoutParams.MATCH_PARENT)) {
                params.width = maxWidth;
                if (implParams != null && implParams.width == ViewGroup.LayoutParams.MATCH_PARENT) implParams.width = maxWidth;
            }
            if (popupHeight > 0) {
                params.height = maxHeight > 0 ? Math.min(popupHeight, maxHeight) : popupHeight;
                if (implParams != null) implParams.height = params.height;
            } else if (maxHeight > 0 && h > maxHeight) {
                params.height = maxHeight;
            }
            if (impl != null && implParams != null) impl.setLayoutParams(implParams);
            content.setLayoutParams(params);
            if (afterApplySize != null) afterApplySize.run();
        });
    }

    /** Fetches the image through the loader (off the main thread), copies it into the album and says how it went. */
    public static void saveBmpToAlbum(final Context context, final XPopupImageLoader imageLoader, final Object uri) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean saved = false;
            try {
                File source = imageLoader.getImageFile(context, uri);
                if (source != null) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "img_" + System.currentTimeMillis() + ".jpg");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    Uri target = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (target != null) {
                        try (InputStream in = new FileInputStream(source);
                             OutputStream out = context.getContentResolver().openOutputStream(target)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                            saved = true;
                        }
                    }
                }
            } catch (Exception ignored) {
                saved = false;
            }
            final boolean ok = saved;
            main.post(() -> Toast.makeText(context, ok ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show());
        }).start();
    }
}
