/*
 * Binds each popular game to a row of a horizontal list: logo, name, a membership badge, and
 * margins that depend on position. Rows are recycled, so every branch sets the badge visibility
 * and the start margin explicitly rather than relying on earlier state.
 */
package com.valvavia.sly.android.view

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.SectionGameBean
import com.valvavia.sly.android.common.GlideImageLoader

/**
 * 热门游戏列表
 */
class HotGameAdapter(data: MutableList<SectionGameBean.Game>) :
    StBaseAdapter<SectionGameBean.Game, BaseViewHolder>(R.layout.h5_hot_item_view, data) {
    override fun convert(holder: BaseViewHolder, item: SectionGameBean.Game) {
        GlideImageLoader.getInstance().loadImage(context, item.logo, holder.getViewOrNull<ImageView>(R.id.itemImg))
        holder.getViewOrNull<TextView>(R.id.itemName)?.text = item.name

        // 会员类型角标
        val memberTypeIv = holder.getViewOrNull<ImageView>(com.synenix.cloudgame.R.id.member_type_icon)
        val memberType = item.memberType
        // An empty or null membership hides the badge; "vip" gets one icon, "vvip" and "hvip"
        // share another, and any other value hides it.
        if (TextUtils.isEmpty(memberType)) {
            memberTypeIv?.visibility = View.GONE
        } else {
            when (memberType) {
                "vip" -> {
                    memberTypeIv?.visibility = View.VISIBLE
                    memberTypeIv?.setImageResource(R.drawable.icon_vip_42)
                }

                "vvip", "hvip" -> {
                    memberTypeIv?.visibility = View.VISIBLE
                    memberTypeIv?.setImageResource(R.drawable.icon_vvip_42)
                }

                else -> memberTypeIv?.visibility = View.GONE
            }
        }

        val lp = holder.getViewOrNull<View>(R.id.itemLl)?.layoutParams as? RecyclerView.LayoutParams
        // The first item gets 12 dp at the start and every item gets 12 dp at the end. Three items
        // therefore show 12 dp before the first, between each pair and after the last. Resetting
        // to 0 stops a recycled first row keeping its offset.
        if (holder.bindingAdapterPosition == 0) {
            lp?.marginStart = SizeUtils.dp2px(12f)
        } else {
            lp?.marginStart = 0
        }
        lp?.marginEnd = SizeUtils.dp2px(12f)
        // Writing the params back applies the new margins to the row.
        holder.getViewOrNull<View>(R.id.itemLl)?.layoutParams = lp
    }
}
