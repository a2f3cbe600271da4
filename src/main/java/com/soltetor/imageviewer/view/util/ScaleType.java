/*
 * Maps each page scale choice to the Android ImageView scale type with the same name, read through
 * imageScaleType.
 */
package com.soltetor.imageviewer.view.util;

import android.widget.ImageView;

/** How an image fills its page. */
public enum ScaleType {
    FIT_CENTER(ImageView.ScaleType.FIT_CENTER),
    CENTER_CROP(ImageView.ScaleType.CENTER_CROP),
    CENTER_INSIDE(ImageView.ScaleType.CENTER_INSIDE);

    /**
     * Set once per constant by the constructor and never changed.
     */
    public final ImageView.ScaleType imageScaleType;

    ScaleType(ImageView.ScaleType imageScaleType) {
        this.imageScaleType = imageScaleType;
    }
}
