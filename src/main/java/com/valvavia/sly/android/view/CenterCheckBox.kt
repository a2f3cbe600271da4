package com.valvavia.sly.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/** The publish screen's tool toggles (font, card, face, topic): a check box the layout centres. */
class CenterCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatCheckBox(context, attrs)
