/*
 * Fades and shrinks ViewPager pages as they leave the centre: the page at position 0 is opaque and
 * full size, neighbours fade linearly to half opacity at ±1, and pages beyond keep those minimum
 * values.
 */
package com.soltetor.imageviewer.anim;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * This class is used to show the gallery effect of a ViewPager.
 */
public class GalleryTransformer implements ViewPager.PageTransformer {

    public static final float MIN_ALPHA = 0.5f;
    public static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) { // [-Infinity,-1) (1,+Infinity]
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);

        } else {
            if (position <= 0) { // [-1,0]
                view.setAlpha(0.5f + (position + 1) * 0.5f);
            } else { // (0,1]
                view.setAlpha(0.5f + (1 - position) * 0.5f);
            }

            // Scaling only acts very near the centre: at position 0.05 the factor is 0.95, but
            // from |position| 0.1 onward 1 - |position| falls below 0.9 and the floor holds.
            float scaleFactor = Math.max(MIN_SCALE, (1 - Math.abs(position)));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }

    }

}
