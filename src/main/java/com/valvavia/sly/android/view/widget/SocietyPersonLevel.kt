package com.valvavia.sly.android.view.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A member's honour level in the society: "Lv<level>" and the level's name. */
class SocietyPersonLevel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setLevel(level: Int, levelName: String) {
        text = if (TextUtils.isEmpty(levelName)) "Lv$level" else "Lv$level $levelName"
    }
}
