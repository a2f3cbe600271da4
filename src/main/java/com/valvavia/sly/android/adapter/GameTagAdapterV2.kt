/*
 * Fills each game row of a row layout that has more views than this list uses. It sets the picture
 * and name, hides the rank number, game image, flag, introduction and tag list, and shows a member
 * badge only for known member types. Visibility is set on every bind, so reused rows carry no
 * state over.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R as CloudGameR
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.common.GlideImageLoader

/**
 * The games of a tag or a search, one row each: picture, name and member badge. LoadMoreModule
 * appends further pages.
 */
class GameTagAdapterV2(layoutResId: Int, data: MutableList<GameLibraryBean.DataBean>?) :
    BaseQuickAdapter<GameLibraryBean.DataBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: GameLibraryBean.DataBean) {
        // image is used first. logo is used only when image is null, so an empty image string
        // still wins.
        GlideImageLoader.getInstance().loadImage(context, item.image ?: item.logo, holder.getView<ImageView>(R.id.item_img))
        holder.setText(R.id.item_name, item.name)
        // These views are unused in this list, and GONE keeps them from taking any space.
        holder.getView<View>(R.id.item_num).visibility = View.GONE
        holder.getView<View>(R.id.item_game_img).visibility = View.GONE
        holder.getView<View>(R.id.item_flag).visibility = View.GONE
        holder.getView<View>(R.id.item_introduction).visibility = View.GONE
        // The tag list is INVISIBLE, not GONE, so it still takes its space and the row keeps its
        // height.
        holder.getView<View>(CloudGameR.id.recycler_view).visibility = View.INVISIBLE
        holder.getView<ImageView>(CloudGameR.id.member_type_icon).run {
            // "hvip" and "vvip" share the vvip badge; other values show no badge.
            when (item.member_type) {
                "vip" -> {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.icon_vip_54)
                }
                "hvip", "vvip" -> {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.icon_vvip_54)
                }
                else -> visibility = View.GONE
            }
        }
    }
}
