/*
 * Builds the whole empty view in code, with no layout file: a vertical, centred LinearLayout that
 * fills its parent's width and wraps its height. The picture and text line are always added, and
 * the button only for some calls, so the child count is two or three. Sizes are given in dp and
 * turned into pixels with SizeUtils.dp2px, so they scale with screen density.
 */
package com.valvavia.sly.android.util

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import listeners.ViewClickListener

/**
 * A list's empty view: a picture over a line of text, and with [buttonText] a button that
 * [listener] handles. Type 2 is the compact form used inside popups.
 */
object EmptyViews {
    fun create(
        context: Context,
        @DrawableRes iconRes: Int,
        text: String?,
        buttonText: String? = null,
        listener: ViewClickListener? = null,
        type: Int = 1
    ): View {
        // Only type 2 gets the 20dp top and bottom padding; any other value, such as 1 or 3, gets
        // 60dp.
        val padding = SizeUtils.dp2px(if (type == 2) 20f else 60f)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(0, padding, 0, padding)
            addView(ImageView(context).apply { setImageResource(iconRes) })
            addView(TextView(context).apply {
                this.text = text
                textSize = 13f
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColor(context, R.color.color_999999))
                setPadding(0, SizeUtils.dp2px(12f), 0, 0)
            })
            // The button is skipped for a null or empty buttonText, and then the listener is never
            // used.
            if (!TextUtils.isEmpty(buttonText)) {
                addView(TextView(context).apply {
                    this.text = buttonText
                    textSize = 14f
                    gravity = Gravity.CENTER
                    setTextColor(ContextCompat.getColor(context, R.color.white))
                    setBackgroundResource(R.drawable.bg_button_rank_shape)
                    setPadding(SizeUtils.dp2px(24f), SizeUtils.dp2px(8f), SizeUtils.dp2px(24f), SizeUtils.dp2px(8f))
                    setOnClickListener(listener)
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = SizeUtils.dp2px(16f)
                })
            }
            // These params sit on the root, so a parent that adds the view without params of its
            // own gives it the full width.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
