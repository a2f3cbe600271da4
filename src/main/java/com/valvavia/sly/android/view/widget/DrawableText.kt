package com.valvavia.sly.android.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text with a drawable beside it (labels, buttons and hints of the screens).
 */
open class DrawableText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** Puts [drawable] at the start of the text, keeping the other sides. */
    fun setLeftDrawable(drawable: Drawable?) {
        val d = compoundDrawablesRelative
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, d[1], d[2], d[3])
    }

    /** The open (1) or closed (0) state of the drop-down indicator; a selector shows it as activated. */
    fun setIndicatorState(state: Int) {
        isActivated = state == 1
    }

    /** The text's gravity and a start drawable of a given size, shown when enabled. */
    class Builder(val gravity: Int) {
        var drawableEnabled = false
        var drawable: Drawable? = null
        var width = 0
        var height = 0

        fun size(width: Int, height: Int) {
            this.width = width
            this.height = height
        }
    }

    /** Shows the builder's drawable at the start of the text (its intrinsic size when none is set). */
    fun applyBuilder(builder: Builder) {
        gravity = builder.gravity
        val d = builder.drawable?.takeIf { builder.drawableEnabled }
        d?.setBounds(
            0, 0,
            if (builder.width > 0) builder.width else d.intrinsicWidth,
            if (builder.height > 0) builder.height else d.intrinsicHeight
        )
        val c = compoundDrawablesRelative
        setCompoundDrawablesRelative(d, c[1], c[2], c[3])
    }
}
