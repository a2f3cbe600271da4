// Stand-in for ShadowLayout (com.gigamole.library, not served by the registry): a FrameLayout that draws a soft shadow
// under its children while shadowed and the radius is above 0.
package com.gigamole.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isShadowed = true;
    private float shadowRadius;
    private int shadowColor = Color.parseColor("#33000000");

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint.setColor(Color.TRANSPARENT);
    }

    public void setIsShadowed(boolean isShadowed) {
        this.isShadowed = isShadowed;
        invalidate();
    }

    public boolean isShadowed() {
        return isShadowed;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = Math.max(0f, shadowRadius);
        invalidate();
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (isShadowed && shadowRadius > 0f) {
            paint.setShadowLayer(shadowRadius, 0f, shadowRadius / 2f, shadowColor);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != VISIBLE) continue;
                canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), paint);
            }
        }
        super.dispatchDraw(canvas);
    }
}
