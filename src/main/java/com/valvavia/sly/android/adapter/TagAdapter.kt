package com.valvavia.sly.android.adapter

import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R

/**
 * A row of tag labels: each text on the given background in the given text colour.
 */
class TagAdapter(
    layoutResId: Int,
    data: List<String>?,
    @DrawableRes private val backgroundRes: Int,
    @ColorInt private val textColor: Int
) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data?.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<TextView>(R.id.tv_tag).apply {
            text = item
            setBackgroundResource(backgroundRes)
            setTextColor(textColor)
        }
    }
}
