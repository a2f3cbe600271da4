// Stand-in for the Umeng share SDK (com.umeng.socialize), which can't be had here: sharing and sign-in through other apps are not available.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** An image to share: a resource, a URL or a bitmap. */
public class UMImage {
    private final Context context;
    private final int resId;
    private final String url;
    private final Bitmap bitmap;

    public UMImage(Context context, int resId) {
        this(context, resId, null, null);
    }

    public UMImage(Context context, String url) {
        this(context, 0, url, null);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(context, 0, null, bitmap);
    }

    private UMImage(Context context, int resId, String url, Bitmap bitmap) {
        this.context = context;
        this.resId = resId;
        this.url = url;
        this.bitmap = bitmap;
    }

    public int getResId() {
        return resId;
    }

    public String toUrl() {
        return url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
