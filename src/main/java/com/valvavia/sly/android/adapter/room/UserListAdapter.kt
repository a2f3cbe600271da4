/*
 * Binds room user rows into list items, one convert call per row, and collects the ids of checked
 * rows. Each bind first works out a member flag from the profile status (1 or 3). That flag hides
 * the fan card, growth plate, member icon, society group and badge, and shows a status label in
 * their place. rankStyle and scoreHidden are mutable and read on every bind, so a change only
 * reaches rows bound after it. Optional views are looked up with getViewOrNull so layouts can
 * differ, but iv_user_tag and avatar use getView and must exist in every layout.
 */
package com.valvavia.sly.android.adapter.room

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.room.RoomBlackListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.DrawableText
import com.valvavia.sly.android.view.widget.PersonGrowthLevel

/**
 * hostId marks the host: the row whose userId equals it shows the avatar child with id 4096.
 */
class UserListAdapter(
    layoutResId: Int,
    data: MutableList<RoomBlackListBean.Rows>?,
    private val hostId: Long
) :
    StBaseAdapter<RoomBlackListBean.Rows, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    /**
     * 排行样式
     */
    var rankStyle = 0

    /**
     * 分数隐藏
     */
    var scoreHidden = false
    /**
     * Every view that one branch changes is set again in the other branch, because holders are
     * recycled and would keep the previous row's state.
     */
    override fun convert(baseViewHolder: BaseViewHolder, dataBean: RoomBlackListBean.Rows) {

        // let runs on a null status too, so a missing profile or status gives false.
        val isMember = (dataBean.userProfile?.status.let { it == 1 || it == 3 })
        run {
            val iv =
                baseViewHolder.getViewOrNull<ImageView>(R.id.iv_check_box)
            // A layout without a checkbox leaves the row enabled; otherwise the row is enabled
            // when the profile is valid (a null profile or valid counts as valid) and the row is
            // available. A disabled row is drawn at half alpha.
            val b = if (iv == null) true else {
                iv.isEnabled = (dataBean.userProfile?.valid ?: true) && dataBean.available
                iv.isSelected = dataBean.checked
                iv.isEnabled
            }
            baseViewHolder.itemView.apply {
                alpha = if (b) 1.0f else 0.5f
                isEnabled = b
            }
        }
        if (rankStyle == 1) {
            baseViewHolder.itemView.setBackgroundResource(0)
        }
        baseViewHolder.getViewOrNull<DrawableText>(R.id.my_ranking)
            ?.apply {
                // Rank comes from the first equal element in data, so rows that compare equal
                // share the first one's rank. For example, index 2 gives 3 and the third rank
                // icon, index 4 gives "05", and a row not found gives "00".
                val indexOf: Int = data.indexOf(dataBean)
                val position: Int = indexOf + 1
                // Text and background are cleared first so a recycled view keeps no old rank.
                text = ""
                setBackgroundResource(0)
                when (position) {
                    1 -> {
                        setBackgroundResource(R.drawable.ic_society_ranking1)
                        if (rankStyle == 1) {
                            baseViewHolder.itemView.setBackgroundResource(R.drawable.bg_user_rank1)
                        }
                    }
                    2 -> {
                        setBackgroundResource(R.drawable.ic_society_ranking2)
                        if (rankStyle == 1) {
                            baseViewHolder.itemView.setBackgroundResource(R.drawable.bg_user_rank2)
                        }
                    }
                    3 -> {
                        setBackgroundResource(R.drawable.ic_society_ranking3)
                        if (rankStyle == 1) {
                            baseViewHolder.itemView.setBackgroundResource(R.drawable.bg_user_rank3)
                        }
                    }
                    else -> this.text = String.format("%02d", position)
                }
            }

        //设置分数
        baseViewHolder.getViewOrNull<TextView>(com.synenix.cloudgame.R.id.tv_score)?.apply {
            visibility = if (scoreHidden) View.GONE else View.VISIBLE
            text = "${dataBean.hot}"
        }

        baseViewHolder.getViewOrNull<TextView>(com.synenix.cloudgame.R.id.user_status)?.apply {
            visibility = if (isMember) View.VISIBLE else View.GONE
            // Only statuses 1 and 3 make this visible, so any status other than 3 reaches here as
            // 1 and shows "官方".
            text = if (dataBean.userProfile?.status == 3) "超管" else "官方"
        }
        // Hidden by default; only the current user's own row with userType 1 and visitor rows with
        // userType 2 show a tag.
        baseViewHolder.getView<ImageView>(R.id.iv_user_tag).visibility = View.GONE
        baseViewHolder.getViewOrNull<Avatar>(com.synenix.cloudgame.R.id.avatar)?.getChildView(Avatar.FRAME)
            ?.apply { visibility = View.INVISIBLE }
        // Rows with a userType other than 1 or 2 leave the avatar image as the recycled holder had
        // it.
        if (dataBean.userType == 1) { //聊天室用户
            //加载头像
            GlideImageLoader.getInstance()
                .loadImage(
                    context,
                    dataBean.avatar,
                    baseViewHolder.getViewOrNull<Avatar>(com.synenix.cloudgame.R.id.avatar)
                        ?.getChildView(Avatar.AVATAR)
                        ?.let { it as ImageView },
                    R.drawable.place_holder_avatar
                )
            baseViewHolder.getViewOrNull<Avatar>(com.synenix.cloudgame.R.id.avatar)?.setAvatarFrame(
                dataBean.userProfile?.avatarFrame,
                dataBean.userProfile?.status
            )//设置头像框
            if (dataBean.userId == AppUtil.currentUser?.uid) {
                baseViewHolder.getView<ImageView>(R.id.iv_user_tag).visibility = View.VISIBLE
                baseViewHolder.getView<ImageView>(R.id.iv_user_tag).setImageResource(
                    R.mipmap.user_tag_self
                )
            }
        } else if (dataBean.userType == 2) { //游客
            baseViewHolder.getView<Avatar>(com.synenix.cloudgame.R.id.avatar).getChildView(Avatar.AVATAR)?.let {
                GlideImageLoader.getInstance().loadResource(
                    context, R.mipmap.room_visitor,
                    it as ImageView
                )
            }
            baseViewHolder.getView<ImageView>(R.id.iv_user_tag).visibility = View.VISIBLE
            baseViewHolder.getView<ImageView>(R.id.iv_user_tag)
                .setImageResource(R.mipmap.user_tag_visitor)
        }

        dataBean.nickname?.let {
            var name = it
            // Remarks are looked up by userId, with 0 when the id is null; a non-empty remark
            // replaces the nickname. A null nickname skips this block, so the name view keeps its
            // previous text.
            val remarkInfo = RemarkDatabase.getInstance()?.getRemarkInfo(dataBean.userId ?: 0L)
            if (!remarkInfo?.remark.isNullOrEmpty()) {
                name = remarkInfo?.remark!!
            }
            //先设置用户名
            SpanUtils.with(
                baseViewHolder.getView<TextView>(com.synenix.cloudgame.R.id.tv_user_name)
            )
                .append(name)
                .setForegroundColor(
                    AppUtil.getMemberColor(
                        context,
                        dataBean.userProfile?.member,
                        if (isMember) 4 else 1,
                        R.color.white
                    )
                )
                .create()
        }


        baseViewHolder.getViewOrNull<ViewGroup>(R.id.user_fan_level)?.apply {
            // The clamped level is used as the drawable level of both the name background and the
            // level image, which picks their level-list states.
            if (!TextUtils.isEmpty(dataBean.fansCard) && !isMember) {
                visibility = View.VISIBLE
                val lvl = AppUtil.clampLevel(dataBean.level)
                val nameView = findViewById<TextView>(R.id.user_fan_team_name)
                nameView.text = dataBean.fansCard
                nameView.background.level = lvl
                findViewById<ImageView>(R.id.user_fan_team_level)
                    .setImageLevel(lvl)
            } else {
                visibility = View.GONE
            }

        }

        baseViewHolder.getViewOrNull<PersonGrowthLevel>(com.synenix.cloudgame.R.id.user_nameplate)?.apply {
            // -1 stands for a missing growth level; the plate shows only when the level is 0 or
            // more, the user is not a member and valid is exactly true.
            val growthStage = dataBean.userProfile?.growthLevel ?: -1
            if (growthStage >= 0 && !isMember && dataBean.userProfile?.valid == true) {
                visibility = View.VISIBLE
                setImageLevel(growthStage)
            } else {
                visibility = View.GONE
            }
        }

        run {
            // A null member type is passed as an empty string; the icon shows only for a level
            // above 0.
            val level =
                AppUtil.getMemberLevelByType(dataBean.userProfile?.member ?: "")
            baseViewHolder.getViewOrNull<ImageView>(com.synenix.cloudgame.R.id.user_member)
                ?.apply {
                    if (level > 0 && !isMember) {
                        setImageLevel(level)
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
        }

        baseViewHolder.getViewOrNull<ViewGroup>(com.synenix.cloudgame.R.id.user_society)?.apply {
            // Stays -1 without a society, which hides the level image below while the group itself
            // stays visible for non-members.
            var level = -1
            dataBean.userProfile?.society?.let {
                level = it.level
            }
            visibility = if (isMember) View.GONE else View.VISIBLE
            findViewById<TextView>(com.synenix.cloudgame.R.id.user_society_nameplate)?.apply {
                text = dataBean.userProfile?.society?.nameplate
                run {
                    // getOrNull gives null for level -1 or an index outside the array. Any parse
                    // failure, including from a null color, becomes null and skips setShadowLayer,
                    // so the view keeps the shadow it had before.
                    val color by lazy {
                        resources.getStringArray(R.array.ic_society_level_shadow_color)
                            .getOrNull(level)
                    }
                    try {
                        Color.parseColor(color)
                    } catch (e: Exception) {
                        null
                    }?.apply {
                        setShadowLayer(1f, 0f, .5f, this)
                    }
                }
                visibility = if (dataBean.userProfile?.society?.nameplate.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                // Same level as the level image, so the nameplate background and the icon pick
                // matching states.
                background?.setLevel(level)
            }
            findViewById<ImageView>(com.synenix.cloudgame.R.id.user_society_level)?.apply {
                setImageLevel(level)
                visibility = if (level < 0) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }

        // 0 is passed as the placeholder resource for the badge image.
        if (dataBean.userProfile?.badge.isNullOrEmpty().not() && !isMember) { //勋章
            baseViewHolder.getViewOrNull<View>(R.id.user_badge)?.visibility = View.VISIBLE
            GlideImageLoader.getInstance().loadImage(
                context,
                dataBean.userProfile?.badge,
                baseViewHolder.getView<ImageView>(R.id.user_badge),
                0
            )
        } else {
            baseViewHolder.getViewOrNull<View>(R.id.user_badge)?.visibility = View.GONE
        }
        // Both checks are needed because a null userId must not count as the host; INVISIBLE keeps
        // the child's space in the layout.
        baseViewHolder.getView<Avatar>(com.synenix.cloudgame.R.id.avatar).getChildView(4096)?.apply {
            visibility =
                if (null != dataBean.userId && dataBean.userId == hostId) View.VISIBLE else View.INVISIBLE
        }
        //设置性别
        run {
            baseViewHolder.getViewOrNull<ImageView>(R.id.iv_gender)?.apply {
                when (dataBean.userProfile?.gender) { //性别:1 = 男 2 = 女
                    1 -> {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.ic_mark_men)
                    }
                    2 -> {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.ic_mark_women)
                    }
                    else -> visibility = View.GONE
                }
            }
        }
        // The current user's own row hides the more button but keeps its space.
        baseViewHolder.getViewOrNull<View>(R.id.more_img)?.apply {
            visibility =
                if (dataBean.userId == AppUtil.currentUser?.uid) View.INVISIBLE else View.VISIBLE
        }

    }

    /**
     * Builds a new set on each read, so later changes to checked flags need a fresh read. Checked
     * rows with a null userId are skipped through continue, and the set drops duplicate ids.
     */
    val checkedUserIds: Set<String>
        get() {
            val checkedIds = mutableSetOf<String>()
            if (data.size > 0) {
                for (user in data) {

                    if (user.checked) {
                        checkedIds.add(user.userId?.toString() ?: continue)
                    }
                }
            }
            return checkedIds
        }

}
