// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): the bottom popup's container; open() slides its
// content up, close() slides it down and then reports onClose.
package com.lxj.xpopup.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SmartDragLayout extends FrameLayout {
    public interface OnCloseListener {
        void onClose();

        void onOpen();

        void onDrag(int value, float percent, boolean isScrollUp);
    }

    private OnCloseListener listener;
    /**
     * These three flags are stored but never read: this stub has no drag gesture, no three-stop
     * drag and no close on a tap outside the sheet, unlike XPopup's SmartDragLayout, which acts on
     * each of them.
     */
    private boolean enableDrag = true;
    private boolean dismissOnTouchOutside = true;
    private boolean isThreeDrag = false;
    private int duration = 300;

    public SmartDragLayout(Context context) {
        this(context, null);
    }

    public SmartDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A bottom sheet sits at the bottom of the popup whatever gravity its layout gave.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams && ((FrameLayout.LayoutParams) getLayoutParams()).gravity == -1) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = android.view.Gravity.BOTTOM;
            requestLayout();
        }
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public void enableDrag(boolean enable) {
        this.enableDrag = enable;
    }

    public void dismissOnTouchOutside(boolean dismiss) {
        this.dismissOnTouchOutside = dismiss;
    }

    public void isThreeDrag(boolean threeDrag) {
        this.isThreeDrag = threeDrag;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void open() {
        slide(true);
    }

    public void close() {
        slide(false);
    }

    private void slide(final boolean open) {
        final View child = getChildAt(0);
        if (child == null) {
            if (listener != null) {
                if (open) listener.onOpen();
                else listener.onClose();
            }
            return;
        }
        post(() -> {
            final int height = Math.max(child.getMeasuredHeight(), 1);
            ValueAnimator animator = open ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
            animator.addUpdateListener(a -> {
                float fraction = (Float) a.getAnimatedValue();
                child.setTranslationY(height * (1f - fraction));
                if (listener != null) listener.onDrag((int) (height * fraction), fraction, open);
            });
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (listener == null) return;
                    if (open) listener.onOpen();
                    else listener.onClose();
                }
            });
            animator.setDuration(duration).start();
        });
    }
}
