/*
 * Binds one fan-team nameplate card in a list that supports load-more paging. Per-item flags equal
 * to 1 choose the worn-card outline, the current-room tag and whether the owner avatar and
 * description show. A non-empty fansCard shows a level badge whose name background and icon share
 * one clamped level. Start margins alternate by adapter position parity.
 */
package com.valvavia.sly.android.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.FanTeamCardBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.util.AppUtil

class FanTeamCardListAdapter(layoutResId: Int, data: MutableList<FanTeamCardBean.NamePlateBean>?) :
    BaseQuickAdapter<FanTeamCardBean.NamePlateBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: FanTeamCardBean.NamePlateBean) {
        // isWear of 1 gets the outlined background; any other value gets the plain one.
        holder.getViewOrNull<RelativeLayout>(R.id.iv_item_bg)?.also {
            it.setBackgroundResource(
                if (item.isWear == 1) {
                    R.drawable.shape_white_8_line
                } else {
                    R.drawable.shape_white_8
                }
            )

        }

        holder.getViewOrNull<TextView>(R.id.iv_item_flag)?.also {
            it.isVisible = item.isCurrentRoom == 1
        }

        holder.getViewOrNull<ImageView>(R.id.iv_fan_avatar)?.also {
            if (item.isFans == 1) {
                it.isVisible = true
                GlideImageLoader.getInstance().loadImage(it.context, item.ownerAvatar, it)
            } else {
                it.isVisible = false
            }
        }

        holder.getViewOrNull<TextView>(R.id.iv_fan_name)?.also {
            // Non-members see a fixed prompt in place of the description.
            if (item.isFans == 1) {
                it.text = item.desc
            } else {
                it.text = "还未加入该粉丝团哦~"
            }
        }

        holder.getViewOrNull<ViewGroup>(R.id.user_fan_level)?.apply {
            if (TextUtils.isEmpty(item.fansCard)) {
                // INVISIBLE rather than GONE keeps the badge's space so cards without a fan card
                // keep the same layout.
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
                // The same clamped value drives both the name background drawable level and the
                // icon level so they always match.
                val level = AppUtil.clampLevel(item.level)

                findViewById<TextView>(R.id.user_fan_team_name).run {
                    text = item.fansCard
                    background.level = level
                }
                findViewById<ImageView>(R.id.user_fan_team_level).setImageLevel(level)
            }
        }

        var layoutParams = holder.getView<LinearLayout>(R.id.iv_item_main).layoutParams
        // The cast assumes the item root sits directly in a RecyclerView; other parent params
        // would throw.
        layoutParams = layoutParams as RecyclerView.LayoutParams
        // Positions 0, 2, 4 get the SizeUtils.dp2px(12F) start margin, and odd positions get 0. A position
        // of -1 gives -1 % 2 = -1, which also gets 0.
        if (holder.bindingAdapterPosition % 2 == 0) {
            layoutParams.marginStart = SizeUtils.dp2px(12F)
        } else {
            layoutParams.marginStart = 0
        }
        // Assigning the params back requests a new layout, so the margin change takes effect.
        holder.getView<LinearLayout>(R.id.iv_item_main).layoutParams = layoutParams
    }
}
