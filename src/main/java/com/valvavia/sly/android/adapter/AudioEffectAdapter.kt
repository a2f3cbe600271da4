package com.valvavia.sly.android.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R

/** Voice effect names (audio_effect_type_item_view); the one at [lastPosition] is in use and shows selected. */
class AudioEffectAdapter(layoutResId: Int, data: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data.toMutableList()) {

    var lastPosition = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.name_tv, item)
        holder.itemView.isSelected = holder.adapterPosition == lastPosition
    }
}
