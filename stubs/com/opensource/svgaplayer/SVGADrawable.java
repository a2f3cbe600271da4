// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served by the registry): draws the current frame of an
// animation, fitted into its bounds.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity videoItem;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private int currentFrame;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public void setCurrentFrame(int frame) {
        if (currentFrame == frame) return;
        currentFrame = frame;
        invalidateSelf();
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    @Override
    public void draw(Canvas canvas) {
        if (videoItem.images.isEmpty()) return;
        // Each image is shown as one whole frame, picked by frame index modulo image count.
        // SVGAPlayer instead composes every frame from the file's sprites and their per-frame
        // transforms.
        Bitmap bitmap = videoItem.images.get(currentFrame % videoItem.images.size());
        Rect bounds = getBounds();
        float scale = Math.min(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = bounds.left + (bounds.width() - w) / 2f;
        float top = bounds.top + (bounds.height() - h) / 2f;
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + w, top + h), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
