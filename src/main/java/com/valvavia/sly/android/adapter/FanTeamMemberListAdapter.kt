/*
 * Binds one row of a fan team member list that can load more pages, showing rank styling, avatar,
 * name, score, fan badge and gender mark. Each convert call sets every styled view again, so a
 * recycled holder keeps nothing from its previous item. The shown name comes from a remark stored
 * locally for the user's id when one exists, and from the profile's display name otherwise. Views
 * are looked up with getViewOrNull, so a layout that lacks one of them skips that part.
 */
package com.valvavia.sly.android.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R as CloudGameR
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.FanTeamMemberBean.MemberBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.DrawableText

class FanTeamMemberListAdapter(layoutResId: Int, data: MutableList<MemberBean>?) :
    BaseQuickAdapter<MemberBean, BaseViewHolder>(
        layoutResId, data
    ), LoadMoreModule {

    override fun convert(baseViewHolder: BaseViewHolder, dataBean: MemberBean) {
        baseViewHolder.run {
            getViewOrNull<LinearLayout>(R.id.item_bg)?.apply {
                setBackgroundColor(this.context.resources.getColor(R.color.white))

                // Ranks 1 to 3 get their own image background. Any other rank, including 0 or a
                // negative value, falls back to plain white.
                when(dataBean.ranking){
                    1-> setBackgroundResource(R.mipmap.fan_team_member_list_bg_1)
                    2-> setBackgroundResource(R.mipmap.fan_team_member_list_bg_2)
                    3-> setBackgroundResource(R.mipmap.fan_team_member_list_bg_3)
                    else-> setBackgroundColor(this.context.resources.getColor(R.color.white))
                }
            }
            getViewOrNull<DrawableText>(R.id.my_ranking)?.apply {
                val ranking = dataBean.ranking

                // Clear both the text and the background first, so a recycled view does not keep a
                // badge or number from an earlier rank.
                setText("")
                setBackgroundResource(0)
                when (ranking) {
                    1 -> {
                        setBackgroundResource(R.drawable.ic_society_ranking1)
                    }
                    2 -> {
                        setBackgroundResource(R.drawable.ic_society_ranking2)
                    }
                    3 -> {
                        setBackgroundResource(R.drawable.ic_society_ranking3)
                    }
                    else -> {
                        // The number is zero-padded to two digits, so rank 7 shows "07" and rank
                        // 12 shows "12". Ranks 1 to 3 show only their badge and no text.
                        setText(String.format("%02d", ranking))
                    }
                }
            }

            val avatar = getViewOrNull<Avatar>(CloudGameR.id.avatar)
            // hide the avatar parts that are not shown in this list
            avatar?.getPartView<View>(Avatar.FRAME)?.visibility = View.INVISIBLE
            avatar?.getPartView<ImageView>(4096)?.visibility = View.INVISIBLE

            GlideImageLoader.getInstance().loadImage(
                context,
                dataBean.userProfile?.avatar,
                avatar?.getPartView<ImageView>(Avatar.AVATAR),
                R.drawable.place_holder_avatar
            )
            avatar?.setAvatarFrame(dataBean.userProfile?.avatarFrame, dataBean.userProfile?.status)

            var name = dataBean.userProfile?.displayName ?: ""
            // When the profile or its id is null, the lookup uses 0L. A missing database instance
            // or a missing remark leaves remarkDB null.
            val remarkDB = RemarkDatabase.getInstance()?.queryRemark(dataBean.userProfile?.id ?: 0L)
            // A non-empty remark replaces the display name. With no profile and no remark, the
            // name is the empty string.
            if (!remarkDB?.remark.isNullOrEmpty()) {
                name = remarkDB?.remark!!
            }
            getViewOrNull<TextView>(CloudGameR.id.tv_user_name)?.text = name
            getViewOrNull<TextView>(CloudGameR.id.tv_score)?.text = "${dataBean.value}"

            getViewOrNull<ViewGroup>(R.id.user_fan_level)?.apply {
                // TextUtils.isEmpty is true for both null and a zero-length card. INVISIBLE still
                // keeps the badge's space in the row.
                if (TextUtils.isEmpty(dataBean.fansCard)) {
                    this.visibility = View.INVISIBLE
                } else {
                    this.visibility = View.VISIBLE
                    // The same clamped level drives the drawable level of the name background and
                    // of the level icon, so both pick the matching step of their level drawables.
                    var fansLevel = AppUtil.instance.clampLevel(dataBean.level)
                    this.findViewById<TextView>(R.id.user_fan_team_name).apply {
                        this.text = dataBean.fansCard
                        this.background.level = fansLevel
                    }

                    this.findViewById<ImageView>(R.id.user_fan_team_level).apply {
                        this.setImageLevel(fansLevel)
                    }
                }
            }
            getViewOrNull<ImageView>(R.id.iv_gender)?.let {
                // Gender 1 shows the male mark and 2 shows the female mark. Any other value, or a
                // missing profile, removes the view with GONE.
                when (dataBean.userProfile?.gender) {
                    1 -> {
                        it.visibility = View.VISIBLE
                        it.setImageResource(R.drawable.ic_mark_men)
                    }

                    2 -> {
                        it.visibility = View.VISIBLE
                        it.setImageResource(R.drawable.ic_mark_women)
                    }

                    else -> {
                        it.visibility = View.GONE
                    }
                }
            }
        }
    }
}
