/*
 * Extends SVGAView so that setImageLevel shows an animated WebP for level 2. For any other level
 * it switches to a level-list drawable and passes the level to the superclass. The WebP drawable
 * is created once, on first use.
 */
package com.valvavia.sly.android.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.valvavia.sly.android.R
import com.valvavia.sly.android.view.webp.WebPDrawable

class UserMemberSVGA @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SVGAView(context, attrs) {

    val memberDrawable by lazy {
        WebPDrawable.fromResource(this.context, R.drawable.icon_senior_member_webp)
    }

    @SuppressLint("ResourceType")
    override fun setImageLevel(level: Int) {
        if (level == 2) {
            setImageDrawable(memberDrawable)
        } else {
            setImageResource(R.drawable.member_level_list)

            super.setImageLevel(level)
        }
    }
}
