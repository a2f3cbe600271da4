/*
 * setProgress stores a clamped fraction and requests a redraw; onDraw then paints a full dark gray
 * ring and a white arc over it for that fraction.
 */
package com.soltetor.imageviewer.net.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** A ring that fills clockwise with the download progress (0 to 1). */
public class RingLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public RingLoadingView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
    }

    public void setProgress(float progress) {
        // Out-of-range input is clamped: 1.5 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Insetting by the stroke width keeps the stroke, which is centred on the oval's edge,
        // inside the view.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.DKGRAY);
        canvas.drawOval(bounds, paint);
        paint.setColor(Color.WHITE);
        // Starts at -90 degrees, the top; a progress of 0.25 sweeps 90 degrees.
        canvas.drawArc(bounds, -90f, 360f * progress, false, paint);
    }
}
