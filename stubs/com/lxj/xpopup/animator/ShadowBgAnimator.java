// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): fades the popup's dim background in and out.
package com.lxj.xpopup.animator;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

public class ShadowBgAnimator extends PopupAnimator {
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    public int startColor = Color.TRANSPARENT;
    public int shadowColor;

    public ShadowBgAnimator(View target, int animationDuration, int shadowColor) {
        super(target, animationDuration);
        this.shadowColor = shadowColor;
    }

    @Override
    public void initAnimator() {
        targetView.setBackgroundColor(startColor);
    }

    @Override
    public void animateShow() {
        run(startColor, shadowColor);
    }

    @Override
    public void animateDismiss() {
        run(shadowColor, startColor);
    }

    private void run(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofObject(argbEvaluator, from, to);
        animator.addUpdateListener(a -> targetView.setBackgroundColor((Integer) a.getAnimatedValue()));
        animator.setDuration(animationDuration).start();
    }

    /** The background colour at the given fraction (0 clear, 1 full shadow). */
    public int calculateColor(float fraction) {
        return (Integer) argbEvaluator.evaluate(fraction, startColor, shadowColor);
    }

    public void applyColorValue(float fraction) {
        targetView.setBackgroundColor(calculateColor(fraction));
    }
}
