// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): the drawer popup's container; open() slides its
// content in from the chosen side, close() slides it out and then reports onClose; a tap beside it closes it.
package com.lxj.xpopup.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

public class PopupDrawerLayout extends FrameLayout {
    public interface OnCloseListener {
        void onClose();

        void onOpen();

        void onDrag(int value, float percent, boolean isToLeft);
    }

    public boolean isDismissOnTouchOutside = true;
    /**
     * Never read here: this stub has no drag gesture and only slides the drawer in and out by
     * animation, unlike XPopup's PopupDrawerLayout, where the drawer can also be dragged open or
     * shut while this is true.
     */
    public boolean enableDrag = true;
    private PopupPosition position = PopupPosition.Left;
    private OnCloseListener listener;
    private int duration = 300;

    public PopupDrawerLayout(Context context) {
        this(context, null);
    }

    public PopupDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public void setDrawerPosition(PopupPosition position) {
        this.position = position;
        View child = getChildAt(0);
        if (child != null && child.getLayoutParams() instanceof LayoutParams) {
            ((LayoutParams) child.getLayoutParams()).gravity = position == PopupPosition.Right ? Gravity.END : Gravity.START;
            child.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            child.requestLayout();
        }
    }

    /** A drawer fills the popup. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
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
            final int width = Math.max(child.getMeasuredWidth(), 1);
            final int sign = position == PopupPosition.Right ? 1 : -1;
            ValueAnimator animator = open ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
            animator.addUpdateListener(a -> {
                float fraction = (Float) a.getAnimatedValue();
                child.setTranslationX(sign * width * (1f - fraction));
                if (listener != null) listener.onDrag((int) (width * fraction), fraction, sign < 0);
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isDismissOnTouchOutside) {
            View child = getChildAt(0);
            Rect rect = new Rect();
            if (child != null) child.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) close();
        }
        return true;
    }
}
