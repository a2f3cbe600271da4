package com.valvavia.sly.android.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.valvavia.sly.android.R
import kotlin.math.roundToInt

/**
 * Rounds the top corners of a view (the radius of its cover, st_dp_8): the outline runs one radius
 * below the view, so the bottom corners fall outside it and stay square.
 */
class RoundedOutlineProvider(view: View) : ViewOutlineProvider() {
    private val radius = view.resources.getDimension(R.dimen.st_dp_8)

    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, (view.height + radius).roundToInt(), radius)
    }
}
