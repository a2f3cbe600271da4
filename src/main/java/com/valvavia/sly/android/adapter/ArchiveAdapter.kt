package com.valvavia.sly.android.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.sdk.bean.GameFileBean

/**
 * The game's save files in the float-ball settings (gl_item_view_new): each row offers save and load;
 * the row of the save in use (id equal to currentGlId) shows selected.
 */
class ArchiveAdapter(layoutResId: Int, data: MutableList<GameFileBean>?, private val currentGlId: String?) :
    BaseQuickAdapter<GameFileBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: GameFileBean) {
        holder.itemView.isSelected = item.id.toString() == currentGlId || (currentGlId.isNullOrEmpty() && item.use == 1)
    }
}
