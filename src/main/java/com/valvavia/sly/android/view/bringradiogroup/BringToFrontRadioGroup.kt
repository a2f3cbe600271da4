package com.valvavia.sly.android.view.bringradiogroup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioGroup

/**
 * RadioGroup whose tabs overlap; the screen brings the checked tab to the front itself. The tab is
 * raised above the others (its Z), not moved to the end, so each tab keeps its place in the row.
 */
class BringToFrontRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RadioGroup(context, attrs) {
    override fun bringChildToFront(child: View) {
        for (i in 0 until childCount) getChildAt(i).translationZ = if (getChildAt(i) === child) 1f else 0f
    }
}
