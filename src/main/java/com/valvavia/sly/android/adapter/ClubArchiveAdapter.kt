/*
 * Binds club archive rows from RowX: game logo, name and remark, the uploader's avatar, and an
 * action button. Whether the row belongs to the current user decides if a "myself" tag or the
 * button appears. The archive's status decides the button's label, text colour and background.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R
import com.valvavia.sly.android.bean.society.RowX
import com.valvavia.sly.android.common.GlideImageLoader

class ClubArchiveAdapter(layoutResId: Int, data: MutableList<RowX>?) : BaseQuickAdapter<RowX, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: RowX) {
        // This is set on every bind so a recycled holder never keeps a hidden item view.
        holder.itemView.visibility = View.VISIBLE
        GlideImageLoader.run {
            getInstance().loadImage(
                context,
                item.gameLogo,
                holder.getView(R.id.game_img)
            )
        }

        holder.setText(R.id.game_name, item.gameName)
        holder.setText(com.valvavia.sly.android.R.id.archive_info, item.archiveRemark)

        // An owner sees myself_tv and no button. setVisible(false) leaves the button's space
        // empty, while setGone(true) removes the tag from the layout entirely in the other case.
        if (item.isOwner() == 1) {
            holder.setGone(com.valvavia.sly.android.R.id.myself_tv, false)
            holder.setVisible(com.valvavia.sly.android.R.id.btn_tv, false)
        } else {
            holder.setGone(com.valvavia.sly.android.R.id.myself_tv, true)
            holder.setVisible(com.valvavia.sly.android.R.id.btn_tv, true)
        }

        GlideImageLoader.getInstance().loadImage(
            context,
            item.userProfile?.avatar,
            holder.getView(com.valvavia.sly.android.R.id.head_img)
        )

        // Text, colour and background are set in both branches. That way a recycled holder cannot
        // keep the other state's look: status 1 gets the "使用" style, and any other value gets
        // "获取".
        if (item.status == 1) {
            holder.setText(com.valvavia.sly.android.R.id.btn_tv, "使用")
            holder.setTextColorRes(com.valvavia.sly.android.R.id.btn_tv, com.valvavia.sly.android.R.color.white)
            holder.setBackgroundResource(com.valvavia.sly.android.R.id.btn_tv, com.valvavia.sly.android.R.drawable.shape_club_archive_btn_01)
        } else {
            holder.setText(com.valvavia.sly.android.R.id.btn_tv, "获取")
            holder.setTextColorRes(com.valvavia.sly.android.R.id.btn_tv, com.valvavia.sly.android.R.color.get_club_archive)
            holder.setBackgroundResource(com.valvavia.sly.android.R.id.btn_tv, com.valvavia.sly.android.R.drawable.shape_club_archive_btn_02)
        }
    }
}
