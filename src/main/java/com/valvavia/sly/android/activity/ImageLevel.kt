package com.valvavia.sly.android.activity

import android.widget.ImageView

/** The level of an image view's picture (a level-list shows the item for it). */
var ImageView.imageLevel: Int
    get() = drawable?.level ?: 0
    set(value) = setImageLevel(value)
