package com.valvavia.sly.android;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test stand-in for android-gif-drawable's native GIF decoder (GifInfoHandle), whose library is built for Android
 * devices and does not load in the test JVM: a GIF opened from a resource (GifDrawable(resources, id)) has the file's
 * size and shows its first frame, still. With the package instrumented (robolectric.properties), Robolectric skips the
 * library load and every other native call answers nothing (0, false, null).
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    @RealObject private Object real;
    private Bitmap frame;

    @Implementation
    protected void __constructor__(AssetFileDescriptor file) throws IOException {
        // Left open: closing a file descriptor here needs java.io opened to Robolectric (the file closes when collected).
        byte[] bytes = file.createInputStream().readAllBytes();
        frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (frame == null) throw new IOException("not a GIF");
        ReflectionHelpers.setField(real, "gifInfoPtr", 1L); // open (not recycled)
    }

    @Implementation
    protected int getWidth() {
        return frame.getWidth();
    }

    @Implementation
    protected int getHeight() {
        return frame.getHeight();
    }

    /** Draws the first frame; -1: no next frame, so the drawable stays still. */
    @Implementation
    protected long renderFrame(Bitmap into) {
        new Canvas(into).drawBitmap(frame, 0f, 0f, null);
        return -1;
    }
}
