/*
 * Binds one club member row, either as a compact avatar-and-name cell when type is 1 or as a full
 * row with badges, levels, activity and action icons. A status of 1 marks a special user, which
 * recolours the name and hides the member icon, badge and growth nameplate. Per-member level data
 * comes from mSocietyMemberLevels, keyed by profile id, so it must be filled before rows bind for
 * levels and medals to appear. Tapping the level view goes through openPersonalPage, which routes
 * through the top activity. Most views are fetched with getViewOrNull, so layouts that lack a view
 * simply skip that part.
 */
package com.valvavia.sly.android.adapter

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.bean.society.SocietyMember
import com.valvavia.sly.android.bean.society.SocietyMemberLevelBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.PersonGrowthLevel
import com.valvavia.sly.android.view.widget.SocietyPersonLevel

class ClubMemberAdapter(layoutResId: Int, data: MutableList<SocietyMember>, private val type: Int = 0, private val isMakeOverClub: Boolean = false) : BaseQuickAdapter<SocietyMember, BaseViewHolder>(layoutResId, data) {
    /**
     * Created empty on first access and exposed read-only here; getSocietyMemberLevels casts this
     * same instance to a mutable map so callers can put entries in.
     */
    val mSocietyMemberLevels: Map<Long, SocietyMemberLevelBean> by lazy { mutableMapOf() }
    /**
     * When false, the join-duration label stays hidden whatever joinDays holds.
     */
    var showDuration = false

    /** The members' levels by user id, filled by the screen once they load. */
    @Suppress("UNCHECKED_CAST")
    fun getSocietyMemberLevels(): MutableMap<Long?, SocietyMemberLevelBean> = mSocietyMemberLevels as MutableMap<Long?, SocietyMemberLevelBean>

    override fun convert(holder: BaseViewHolder, item: SocietyMember) {
        // For example, status 1 gives true, and 0 or any other value gives false.
        val isSpecial = if(item.userProfile.status == 1){
            true
        } else {
            false
        }

        val status = holder.getViewOrNull<View>(com.synenix.cloudgame.R.id.user_status)
        status?.isVisible = isSpecial

        // Null when no level entry exists for this id, in which case the level falls back to 0 and
        // ordinary members get an empty level name.
        val levelBean = mSocietyMemberLevels[item.userProfile.id]
        // 类型1只显示头像和名称
        if (type == 1) {
            GlideImageLoader.getInstance().loadImage(
                context, item.userProfile.avatar, holder.getView<ImageView>(R.id.item_img)
            )

            var nickName = item.userProfile.displayName
            val remark = RemarkDatabase.getInstance()?.getRemarkInfo(item.userProfile.id)
            // A blank or missing remark keeps the display name, so the remark only wins when it
            // has text.
            if (!remark?.remark.isNullOrEmpty()) {
                nickName = remark?.remark!!
            }
            holder.setText(R.id.item_name, nickName)
            // Returning here skips every badge, level and action-icon step below for compact
            // cells.
            return
        }

        val avatarView = holder.getViewOrNull<Avatar>(com.synenix.cloudgame.R.id.avatar)
        GlideImageLoader.getInstance().loadImage(
            context, item.userProfile.avatar,
            avatarView?.getChildView(Avatar.AVATAR) as ImageView?, R.drawable.place_holder_avatar
        )
        avatarView?.setAvatarFrame(item.userProfile.avatarFrame, item.userProfile.status)
        val memberLevel = item.userProfile.member ?: ""
        val finaLMember = AppUtil.getMemberLevel(memberLevel)
        val memberImg = holder.getViewOrNull<ImageView>(com.synenix.cloudgame.R.id.user_member)
        if (memberImg != null) {
            // Both branches set visibility so a recycled row never keeps the icon from a previous
            // member.
            if (finaLMember > 0 && !isSpecial) {
                memberImg.setImageLevel(finaLMember)
                memberImg.isVisible = true
            } else {
                memberImg.isVisible = false
            }
        }
        //标识
        val ivMark = holder.getViewOrNull<ImageView>(R.id.user_badge)
        if (!TextUtils.isEmpty(item.userProfile.badge) && !isSpecial) {
            ivMark?.isVisible = true
            GlideImageLoader.getInstance().loadImage(
                context, item.userProfile.badge, ivMark, 0
            )
        } else {
            ivMark?.isVisible = false
        }

        val gender = holder.getViewOrNull<ImageView>(R.id.iv_gender)
        gender?.run {
            // Gender 1 and 2 pick the two icons; any other value hides the view.
            if (item.userProfile.gender == 1) {
                isVisible = true
                setImageResource(R.drawable.ic_mark_men)
            } else if (item.userProfile.gender == 2) {
                isVisible = true
                setImageResource(R.drawable.ic_mark_women)
            } else {
                isVisible = false
            }
        }
        holder.getViewOrNull<TextView>(R.id.nick_tv)?.let {
            // The returned name may be null, in which case the display name is used instead.
            val text = RemarkDatabase.getInstance()?.getRemarkName(item.userProfile.id, item.userProfile.displayName)

            SpanUtils.with(it)
                .apply {
                    append(text ?: item.userProfile.displayName)
                        .setForegroundColor(
                            if (isSpecial) context.resources.getColor(R.color.special_user_color) else context.resources.getColor(
                                R.color.color_333333
                            )
                        )
                }
                .create()
        }

        val userNameTag = holder.getViewOrNull<PersonGrowthLevel>(com.synenix.cloudgame.R.id.user_nameplate)
        val growthLevel = item.userProfile.growthLevel
        userNameTag?.apply {
            // For example, a growthLevel of -1 hides the nameplate; a level of 3 shows it only
            // when the profile is valid.
            if (growthLevel < 0 || isSpecial) {//默认图，不展示牌子
                isVisible = false
            } else {
                isVisible = item.userProfile.valid
                if (item.userProfile.valid) {
                    setImageLevel(growthLevel)
                }
            }
        }
        //社团独有字段
        val societyMemberLevelView = holder.getViewOrNull<SocietyPersonLevel>(R.id.society_honor_level)
        societyMemberLevelView?.apply {
            isVisible = item.userProfile.valid
            val level: Int = levelBean?.level ?: 0
            // Member type 0 and 1 get fixed titles, and only other types use the name from the
            // level data.
            val levelName: String = when {
                item.type == 0 -> "团长"
                item.type == 1 -> "副团长"
                else -> levelBean?.levelName ?: ""
            }
            setLevel(level, levelName)
            setOnClickListener {
                openPersonalPage(item, it)
            }
        }

        //互动标识
        val interActiveMark = holder.getViewOrNull<ImageView>(R.id.society_interact_mark)
        interActiveMark?.apply {
            // Shown only when the level data has a medal icon and the profile is valid; a missing
            // level entry hides it.
            if (TextUtils.isEmpty(levelBean?.medalIcon) || !item.userProfile.valid) {
                isVisible = false
            } else {
                isVisible = true
                val url = levelBean?.medalIcon
                GlideImageLoader.getInstance().loadWithCache(
                    context, url, interActiveMark, cacheStrategy = DiskCacheStrategy.RESOURCE
                )
            }
        }

        // For example, 5 weekly and 40 total gives "周活跃：5   总活跃：40".
        holder.setText(R.id.active_tv, "周活跃：" + item.weekActiveVal + "   " + "总活跃：" + item.totalActiveVal)
        val duration = holder.getViewOrNull<TextView>(R.id.society_member_duration)
        duration?.apply {
            // The text is set even when hidden, so joinDays of -1 is still formatted but not
            // shown.
            isVisible = showDuration && item.joinDays >= 0
            text = duration.resources.getString(R.string.society_member_duration, item.joinDays)
        }
        val user = AppUtil.getLoginUser()
        // With no logged-in user the row is treated as someone else's, showing the more icon.
        if (user != null && user.uid == item.userId) {
            holder.setGone(R.id.myself_img, false)
            holder.setGone(R.id.more_img, true)
        } else {
            holder.setGone(R.id.myself_img, true)
            holder.setGone(R.id.more_img, false)
        }
        // Runs after the self check so it wins, hiding the more icon on every row.
        if (isMakeOverClub) {
            holder.setGone(R.id.more_img, true)
        }
    }

    private fun openPersonalPage(item: SocietyMember, view: View) {
        // This does nothing unless ActivityUtils.getTopActivity() yields an SlyActivity that is also a BaseActivity.
        val slyActivity = ActivityUtils.getTopActivity() as? SlyActivity ?: return
        (slyActivity as? BaseActivity)?.let {
            val bundle = Bundle()
            // The profile id is passed as a string under the "personalUid" key.
            bundle.putString("personalUid", item.userProfile.id.toString())
            it.dispatchTarget(1000, bundle)
        }
    }

}
