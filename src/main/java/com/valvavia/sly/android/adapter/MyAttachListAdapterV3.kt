/*
 * Copies the strings into a mutable list and shows each one in the row's tv_text. These rows have
 * no selected state and no red dot.
 */
package com.valvavia.sly.android.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R

/**
 * Rows of MyAttachListPopupV3: one plain string each.
 */
class MyAttachListAdapterV3(layoutResId: Int, data: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data.toMutableList()) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_text, item)
    }
}
