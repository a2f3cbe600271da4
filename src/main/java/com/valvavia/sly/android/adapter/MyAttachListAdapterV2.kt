/*
 * Copies the given list into a mutable one. Each row shows its item's name and takes the selected
 * state and red dot from the item's flags.
 */
package com.valvavia.sly.android.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.AttachItemBean

/**
 * Rows of MyAttachListPopupV2: the item's name, its selected state and its red dot.
 */
class MyAttachListAdapterV2(layoutResId: Int, data: List<AttachItemBean>) :
    BaseQuickAdapter<AttachItemBean, BaseViewHolder>(layoutResId, data.toMutableList()) {
    override fun convert(holder: BaseViewHolder, item: AttachItemBean) {
        holder.setText(R.id.tv_text, item.name)
        // Selection is applied to tv_text alone, not to the whole row view.
        holder.getView<android.view.View>(R.id.tv_text).isSelected = item.isSelected
        // The dot is removed from the layout unless isShowRedDot is true.
        holder.setGone(R.id.iv_red_dot, !item.isShowRedDot)
    }
}
