package com.valvavia.sly.android.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.IntimateFriendBean

/** Badge of one intimate relationship (layout intimate_icon): its [R.id.des] text names the ship. */
class IntimateIcon @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Shows [info]; it stays in the tag for click handlers. */
    fun setUp(info: IntimateFriendBean) {
        tag = info
        findViewById<TextView>(R.id.des)?.text = info.shipName
    }
}
