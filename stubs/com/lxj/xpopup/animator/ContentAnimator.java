// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): moves, scales and fades the popup content for
// the PopupAnimation chosen.
package com.lxj.xpopup.animator;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class ContentAnimator extends PopupAnimator {
    private final PopupAnimation animation;

    public ContentAnimator(View target, int animationDuration, PopupAnimation animation) {
        super(target, animationDuration);
        this.animation = animation;
    }

    // The content takes its start state only when its show animation runs (animateShow): a popup that runs none of
    // its own (a drawer, a draggable bottom list) shows its content as it is.
    @Override
    public void initAnimator() {
    }

    private void apply(View v, boolean shown) {
        float w = v.getWidth() > 0 ? v.getWidth() : v.getResources().getDisplayMetrics().widthPixels;
        switch (animation) {
            case ScaleAlphaFromCenter:
                v.setScaleX(shown ? 1f : 0.85f);
                v.setScaleY(shown ? 1f : 0.85f);
                v.setAlpha(shown ? 1f : 0f);
                break;
            case ScrollAlphaFromLeft:
                v.setPivotX(0f);
                v.setScaleX(shown ? 1f : 0f);
                v.setAlpha(shown ? 1f : 0f);
                break;
            case ScrollAlphaFromTop:
                v.setPivotY(0f);
                v.setScaleY(shown ? 1f : 0f);
                v.setAlpha(shown ? 1f : 0f);
                break;
            case TranslateAlphaFromRight:
                v.setTranslationX(shown ? 0f : w);
                v.setAlpha(shown ? 1f : 0f);
                break;
            // Any other animation gets no start or end state here, so the content just appears and
            // disappears without moving. XPopup instead gives each of its animation kinds its own
            // movement.
            default:
                break;
        }
    }

    @Override
    public void animateShow() {
        if (animation == null || animation == PopupAnimation.NoAnimation) return;
        apply(targetView, false);
        targetView.animate().alpha(1f).scaleX(1f).scaleY(1f).translationX(0f).setDuration(animationDuration).start();
    }

    @Override
    public void animateDismiss() {
        if (animation == null || animation == PopupAnimation.NoAnimation) return;
        targetView.animate().cancel();
        float w = targetView.getWidth();
        switch (animation) {
            case ScaleAlphaFromCenter:
                targetView.animate().alpha(0f).scaleX(0.85f).scaleY(0.85f).setDuration(animationDuration).start();
                break;
            case ScrollAlphaFromLeft:
                targetView.animate().alpha(0f).scaleX(0f).setDuration(animationDuration).start();
                break;
            case ScrollAlphaFromTop:
                targetView.animate().alpha(0f).scaleY(0f).setDuration(animationDuration).start();
                break;
            case TranslateAlphaFromRight:
                targetView.animate().alpha(0f).translationX(w).setDuration(animationDuration).start();
                break;
            default:
                break;
        }
    }
}
