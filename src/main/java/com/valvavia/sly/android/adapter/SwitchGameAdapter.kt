package com.valvavia.sly.android.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.Category

/**
 * The versions of a game to switch between: one row per game, the current one ([selectGameId])
 * marked as selected.
 */
class SwitchGameAdapter(layoutResId: Int, data: List<Category>?, private val selectGameId: Int) :
    BaseQuickAdapter<Category, BaseViewHolder>(layoutResId, data?.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: Category) {
        holder.getView<TextView>(R.id.item_name).apply {
            text = item.name
            isSelected = item.id == selectGameId
        }
    }
}
