package com.valvavia.sly.android.view.bringradiogroup

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup

/** RadioGroup whose tabs overlap; the screen brings the checked tab to the front itself. */
class BringToFrontRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RadioGroup(context, attrs)
