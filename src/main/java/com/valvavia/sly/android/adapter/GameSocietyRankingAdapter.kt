/*
 * Fills each ranked club row on top of StBaseAdapter. The rank number comes from the row's
 * position, so the order of the data decides the ranking shown.
 */
package com.valvavia.sly.android.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.common.GlideImageLoader

/**
 * The clubs (societies) ranked for a game, one row each: rank, avatar, name and member count.
 */
class GameSocietyRankingAdapter(layoutResId: Int, data: List<Society>?) :
    StBaseAdapter<Society, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: Society) {
        // Header rows are subtracted so the first club reads 1. With one header, layout position 1
        // gives 1 - 1 + 1 = 1.
        holder.setText(R.id.item_num, (holder.layoutPosition - headerLayoutCount + 1).toString())
        GlideImageLoader.getInstance().loadImage(context, item.avatar, holder.getView<ImageView>(R.id.item_img), R.drawable.place_holder_avatar)
        holder.setText(R.id.item_name, item.name)
        // For example, memberCount 25 shows "25人".
        holder.setText(R.id.item_message, item.memberCount.toString() + "人")
    }
}
