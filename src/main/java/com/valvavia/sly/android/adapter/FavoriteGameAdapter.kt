/*
 * Binds one favorite game tile with a cover image, a name, a fixed like flag and a membership
 * badge. The badge depends on the game's member_type string, and the tile hides the badge when
 * that string has no matching badge.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R as CloudGameR
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.RecommendBean.GamesBean
import com.valvavia.sly.android.common.GlideImageLoader

class FavoriteGameAdapter(layoutResId: Int, data: MutableList<GamesBean>?) :
    BaseQuickAdapter<GamesBean, BaseViewHolder>(
        layoutResId, data
    ), LoadMoreModule {

    override fun convert(baseViewHolder: BaseViewHolder, dataBean: GamesBean) {
        GlideImageLoader.getInstance().loadImage(
            context, dataBean.image,baseViewHolder.getView<ImageView>(R.id.recent_bg_img)
        )
        baseViewHolder.setText(R.id.recent_name,dataBean.name)
        // Every tile in this adapter gets the same like flag, whatever the game is.
        baseViewHolder.getView<ImageView>(R.id.recent_flag).setImageResource(R.mipmap.index_recent_play_like)

        val memberIcon = baseViewHolder.getView<ImageView>(CloudGameR.id.member_type_icon)
        // "vvip" and "hvip" share one icon. Any other value, including null, hides the badge with
        // GONE, so a recycled tile does not keep an old badge.
        when (dataBean.member_type) {
            "vip" -> {
                memberIcon.visibility = View.VISIBLE
                memberIcon.setImageResource(R.drawable.icon_vip_54)
            }

            "vvip", "hvip" -> {
                memberIcon.visibility = View.VISIBLE
                memberIcon.setImageResource(R.drawable.icon_vvip_54)
            }

            else -> {
                memberIcon.visibility = View.GONE
            }
        }
    }
}
