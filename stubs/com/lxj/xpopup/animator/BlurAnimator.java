// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): the "blurred background" animator; here it
// fades a translucent veil, as no blur runs in this build.
package com.lxj.xpopup.animator;

import android.graphics.Color;
import android.view.View;

public class BlurAnimator extends ShadowBgAnimator {
    public BlurAnimator(View target, int animationDuration) {
        super(target, animationDuration, Color.parseColor("#99FFFFFF"));
    }
}
