/*
 * Tilts ViewPager pages about their bottom-centre point in proportion to their offset, so a page
 * one full position away is turned 20 degrees, clockwise for positive positions and
 * counterclockwise for negative ones, while pages farther out are reset to upright.
 */
package com.soltetor.imageviewer.anim;

import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class RotateDownPageTransformer implements ViewPager.PageTransformer{
    public static final float MAX_ROTATION = 20f;
    /**
     * Holds the last angle applied, shared by every page this instance transforms.
     */
    public float rotation;
    @Override
    public void transformPage(View page, float position) {
        Log.e("TAG",page+" , "+position);
        if (position < -1) { // [-Infinity,-1)
            page.setRotation(0);
        } else if (position <= 1){ // [-1,1]
            if (position < 0) { // [-1,0)
                rotation = (MAX_ROTATION * position);
                page.setPivotX(page.getMeasuredWidth() * 0.5f);
                page.setPivotY(page.getMeasuredHeight());
                page.setRotation(rotation);
            } else {
                rotation = (MAX_ROTATION * position);
                page.setPivotX(page.getMeasuredWidth() * 0.5f);
                page.setPivotY(page.getMeasuredHeight());
                page.setRotation(rotation);
            }
        }else{ // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setRotation(0);
        }
    }
}
