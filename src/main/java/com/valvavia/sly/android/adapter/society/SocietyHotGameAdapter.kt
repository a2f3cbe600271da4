/*
 * Binds one ranked game row: game logo and name, a rank badge taken from the row's position, a
 * players-in-game block with up to three avatars, a cumulative play time line and a membership
 * icon. Each optional block has its visibility set in both branches, so a recycled view holder
 * never keeps the state of the game it showed before.
 */
package com.valvavia.sly.android.adapter.society

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.society.SocietyHotGameBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.util.AppUtil

class SocietyHotGameAdapter(layoutResId: Int, data: MutableList<SocietyHotGameBean>?) :
    BaseQuickAdapter<SocietyHotGameBean, BaseViewHolder>(layoutResId, data) {

    // Avatar slots for the players currently in the game
    val mikeIds by lazy { listOf(R.id.item_mike_0, R.id.item_mike_1, R.id.item_mike_2) }

    override fun convert(baseViewHolder: BaseViewHolder, dataBean: SocietyHotGameBean) {
        GlideImageLoader.getInstance().loadImage(context, dataBean.gameLogo, baseViewHolder.getView(R.id.item_img))
        baseViewHolder.setText(R.id.item_name, dataBean.gameName)
        // Rank is the layout position plus one. The first row shows "1 " with the first badge, and
        // ranks 4 and up share the plain badge.
        val position = baseViewHolder.layoutPosition + 1
        baseViewHolder.setText(R.id.item_num, position.toString() + " ")
        when (position) {
            1 -> baseViewHolder.setBackgroundResource(R.id.item_num, R.mipmap.home_game_rank_item_sort_1)
            2 -> baseViewHolder.setBackgroundResource(R.id.item_num, R.mipmap.home_game_rank_item_sort_2)
            3 -> baseViewHolder.setBackgroundResource(R.id.item_num, R.mipmap.home_game_rank_item_sort_3)
            else -> baseViewHolder.setBackgroundResource(R.id.item_num, R.mipmap.home_game_rank_item_sort)
        }
        val viewPlay = baseViewHolder.getViewOrNull<LinearLayout>(R.id.item_play_view)
        if (dataBean.playCount > 0) {
            viewPlay?.visibility = View.VISIBLE
            val numStr = dataBean.playCount.toString()
            // With exactly one player the number is dropped, so a playCount of 1 gives the label
            // with no digit, while a playCount of 5 gives "等5人在玩".
            val num = if (dataBean.playCount == 1) "" else numStr
            baseViewHolder.setText(R.id.item_play_count, "等${num}人在玩")
            // Slot i shows avatars[i]. A missing, null or empty entry hides that slot, and avatars
            // past the third are never shown.
            mikeIds.forEachIndexed { index, id ->
                baseViewHolder.getViewOrNull<ImageView>(id)?.run {
                    val avatar = dataBean.avatars?.getOrNull(index)
                    if (TextUtils.isEmpty(avatar)) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        GlideImageLoader.getInstance().loadImage(context, avatar, this)
                    }
                }
            }
        } else {
            // INVISIBLE keeps the block's space in the layout, unlike the time block below, which
            // collapses with GONE.
            viewPlay?.visibility = View.INVISIBLE
        }
        val viewTime = baseViewHolder.getViewOrNull<LinearLayout>(R.id.item_time_view)
        if (dataBean.playTime > 0) {
            viewTime?.visibility = View.VISIBLE
            baseViewHolder.setText(
                R.id.item_play_time,
                "累计游戏时长 ${AppUtil.formatPlayMinutes(dataBean.playTime)}"
            )
        } else {
            viewTime?.visibility = View.GONE
        }
        val memberTypeIcon = baseViewHolder.getView<ImageView>(com.synenix.cloudgame.R.id.member_type_icon)
        // "hvip" and "vvip" share the same icon. Any other value, including null, hides the icon.
        when (dataBean.memberType) {
            "hvip", "vvip" -> {
                memberTypeIcon.visibility = View.VISIBLE
                memberTypeIcon.setImageResource(R.drawable.icon_vvip_54)
            }
            "vip" -> {
                memberTypeIcon.visibility = View.VISIBLE
                memberTypeIcon.setImageResource(R.drawable.icon_vip_54)
            }
            else -> {
                memberTypeIcon.visibility = View.GONE
            }
        }

    }
}
