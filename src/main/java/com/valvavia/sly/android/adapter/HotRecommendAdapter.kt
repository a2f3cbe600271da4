/*
 * Binds recommendation cards of two kinds, chosen by section_type. A "game" card shows the
 * vertical image, the name, a score line and an optional member badge, and hides the flag. Every
 * other card shows the regular image, the title and the flag, and hides the score and the badge.
 * After the content is set, the card's margins are recomputed from its position, with a 12dp start
 * inset before the first card.
 */
package com.valvavia.sly.android.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.RecommendHybridBean
import com.valvavia.sly.android.common.GlideImageLoader

class HotRecommendAdapter(layoutResId: Int, data: MutableList<RecommendHybridBean.HybridsBean>?) :
    BaseQuickAdapter<RecommendHybridBean.HybridsBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(
        baseViewHolder: BaseViewHolder,
        dataBean: RecommendHybridBean.HybridsBean
    ) {
        val memberTypeImg = baseViewHolder.getView<ImageView>(com.synenix.cloudgame.R.id.member_type_icon)

        val img = baseViewHolder.getView<ImageView>(R.id.itemImg)
        val name = baseViewHolder.getView<TextView>(R.id.itemName)
        val score = baseViewHolder.getView<TextView>(R.id.itemScore)
        val flag = baseViewHolder.getView<TextView>(R.id.itemFlag)
        // Each branch sets the visibility of every shared view, because one holder can be reused
        // for either kind of card.
        if (dataBean.section_type == "game") {
            GlideImageLoader.getInstance().loadImage(
                context, dataBean.image_vertical, img
            )
            name.text = dataBean.name
            score.visibility = View.VISIBLE
            // A missing score counts as 0. Any score below 6 shows "评测较少" instead, so "5.9" shows
            // that text while "7.5" shows "评分 7.5".
            if ((dataBean.score?.toFloat() ?: 0.0f) < 6f) {
                score.text = "评测较少"
            } else {
                score.text = "评分 " + dataBean.score
            }
            flag.visibility = View.GONE

            //会员类型：
            if (!TextUtils.isEmpty(dataBean.member_type)) {
                when (dataBean.member_type) {
                    "vip" -> {
                        memberTypeImg.visibility = View.VISIBLE
                        memberTypeImg.setImageResource(R.drawable.icon_vip_54)
                    }

                    "hvip", "vvip" -> {
                        memberTypeImg.visibility = View.VISIBLE
                        memberTypeImg.setImageResource(R.drawable.icon_vvip_54)
                    }

                    else -> memberTypeImg.visibility = View.GONE
                }

            } else {
                memberTypeImg.visibility = View.GONE
            }

        } else {
            GlideImageLoader.getInstance().loadImage(
                context, dataBean.image, img
            )
            name.text = dataBean.title
            flag.visibility = View.VISIBLE
            score.visibility = View.GONE

            // Non-game cards hide the badge so a holder reused from a game card does not keep it.
            memberTypeImg.visibility=View.GONE
        }

        val recommendHotRl = baseViewHolder.getView<LinearLayout>(R.id.itemLl)

        // The cast holds only while itemLl is the root of the item layout, since only the root
        // view gets RecyclerView.LayoutParams.
        val params = recommendHotRl.layoutParams as RecyclerView.LayoutParams

        // Only the card at position 0 gets a 12dp start margin; all others get 0. A holder that
        // was first therefore loses its inset when it is reused further down.
        if (baseViewHolder.bindingAdapterPosition == 0) {
            params.marginStart = SizeUtils.dp2px(12f)
        } else {
            params.marginStart = 0
        }


        if (baseViewHolder.bindingAdapterPosition == itemCount - 1) {
            params.marginEnd = SizeUtils.dp2px(12f)
        } else {
            params.marginEnd = SizeUtils.dp2px(12f)
        }
        // Assigning the params back makes the view lay out again with the new margins.
        recommendHotRl.layoutParams = params
    }
}
