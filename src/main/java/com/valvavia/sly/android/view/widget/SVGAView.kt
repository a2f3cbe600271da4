package com.valvavia.sly.android.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.opensource.svgaplayer.SVGAImageView

/** The app's SVGA player view: an [SVGAImageView] that GlideImageLoader.loadSvga fills. */
open class SVGAView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SVGAImageView(context, attrs) {

    /** The drawable shown (an SVGADrawable once parsed). */
    @set:JvmName("imageDrawableValue")
    var imageDrawable: Drawable?
        get() = drawable
        set(value) = setImageDrawable(value)
}
