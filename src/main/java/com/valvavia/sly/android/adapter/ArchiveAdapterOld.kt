package com.valvavia.sly.android.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.sdk.bean.GameFileBean

/**
 * The game's save files to change to (gl_item_view): one row per file, tapped on gl_load_layout;
 * the file in use (use == 1) shows selected.
 */
class ArchiveAdapterOld(layoutResId: Int, data: MutableList<GameFileBean>?) :
    BaseQuickAdapter<GameFileBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: GameFileBean) {
        holder.setText(R.id.gl_load_layout, "存档 ${holder.adapterPosition + 1}")
        holder.itemView.isSelected = item.use == 1
    }
}
