// Stand-in for the Alipay mPaaS multimedia SDK (com.alipay.android.phone.mobilecommon), which can't be had here.
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.task.display;

import android.graphics.drawable.Drawable;

public final class ImageDisplayTaskFactory {
    private ImageDisplayTaskFactory() {
    }

    public static Builder e(int type, Drawable drawable, Object request, Object callback) {
        return new Builder(drawable);
    }

    public static final class Builder {
        private final Drawable drawable;

        Builder(Drawable drawable) {
            this.drawable = drawable;
        }

        public DisplayTask a() {
            return new DisplayTask(drawable);
        }
    }

    /** Hands the drawable over for display; the drawable is already cached by the caller. */
    public static final class DisplayTask {
        private final Drawable drawable;
        private boolean started;

        DisplayTask(Drawable drawable) {
            this.drawable = drawable;
        }

        public void start() {
            started = true;
        }

        public boolean isStarted() {
            return started;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
