/*
 * Binds each version's name and loads its logo into logo_img with Glide called directly, not
 * through GlideImageLoader.
 */
package com.valvavia.sly.android.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.Category

/** Other versions of a game (item_view_game_other_version): logo and name of each. */
class GameOtherVersionAdapter(layoutResId: Int, data: MutableList<Category>?) :
    BaseQuickAdapter<Category, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: Category) {
        holder.setText(R.id.name_tv, item.name)
        // No placeholder is set, so the logo view stays empty until the load finishes.
        Glide.with(context).load(item.logo).into(holder.getView<ImageView>(R.id.logo_img))
    }
}
