/*
 * Fills one row of a play-duration leaderboard from a Leaderboard entry. The rank badge or number
 * comes from the row's position, and the user's name uses a remark from the local database when
 * one exists. Member, badge, gender, growth, society and duration views are then set one after
 * another. A profile status of 1 changes the name colour, shows the status view and hides most of
 * the decorations. The whole bind sits in one try block, so an exception stops the steps that
 * follow it and leaves those views as they were.
 */
package com.valvavia.sly.android.adapter.room

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R
import com.valvavia.sly.android.bean.GameDurationRankingBean
import com.valvavia.sly.android.bean.Society
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.PersonGrowthLevel

/**
 * 游戏排行
 */
class GameRankingAdapter(layoutResId: Int, data: MutableList<GameDurationRankingBean.Leaderboard>?) :
    BaseQuickAdapter<GameDurationRankingBean.Leaderboard, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: GameDurationRankingBean.Leaderboard) {
        try {
            // Status 1 is the one flag that hides the member icon, badge, growth nameplate and
            // society group, and also picks name colour variant 4 instead of 1.
            val isBlack = (item.userProfile?.status == 1)
            helper.getViewOrNull<View>(R.id.user_status)?.visibility = if (isBlack) View.VISIBLE else View.GONE

            val rankValue = helper.getView<ImageView>(com.valvavia.sly.android.R.id.iv_rank)
            val itemRank = helper.getView<TextView>(com.valvavia.sly.android.R.id.tv_ranking_index)
            // Rank comes from the holder's layout position, not from the entry, so the list order
            // must already be the ranking order. Positions 0 to 2 pick image levels 0 to 2 from
            // the same drawable.
            if (helper.layoutPosition == 0) {
                rankValue.visibility = View.VISIBLE
                itemRank.visibility = View.GONE
                rankValue.setImageLevel(0)
            } else if (helper.layoutPosition == 1) {
                rankValue.visibility = View.VISIBLE
                itemRank.visibility = View.GONE
                rankValue.setImageLevel(1)
            } else if (helper.layoutPosition == 2) {
                rankValue.visibility = View.VISIBLE
                itemRank.visibility = View.GONE
                rankValue.setImageLevel(2)
            } else {
                rankValue.visibility = View.GONE
                itemRank.visibility = View.VISIBLE
                // The rank is zero-padded to two digits, so position 3 shows "04" and position 9
                // shows "10".
                itemRank.text = String.format("%02d", (helper.layoutPosition + 1))
            }

            val avatar = helper.getViewOrNull<Avatar>(R.id.avatar)
            GlideImageLoader.getInstance().loadImage(
                context,
                item.userProfile?.avatar,
                avatar?.getAvatarView(Avatar.AVATAR) as ImageView?,
                com.valvavia.sly.android.R.drawable.place_holder_avatar,
            )
            avatar?.setAvatarFrame(item.userProfile?.avatarFrame, item.userProfile?.status)

            item.userProfile?.let {
                // With no display name, the whole name block is skipped and tv_user_name keeps
                // whatever text it already had.
                val displayName = it.displayName ?: return@let
                val userId = item.userProfile?.id ?: 0L
                // A missing profile id falls back to 0L for the remark lookup.
                val remark = RemarkDatabase.getInstance()?.queryRemark(userId)
                // A remark wins only when it is non-empty: a remark of "" shows the display name
                // instead.
                val userNickname = if (remark?.remark.isNullOrEmpty()) displayName else remark?.remark!!
                SpanUtils.with(helper.getView(R.id.tv_user_name))
                    .append(userNickname)
                    .setForegroundColor(
                        AppUtil.getMemberColor(
                            context,
                            item.userProfile?.member,
                            if (isBlack) 4 else 1,
                            com.valvavia.sly.android.R.color.color_333333
                        )
                    )
                    .create()
            }

            // A missing member value becomes "" before it is mapped to a level. Only a level above
            // 0 on a user without status 1 shows the icon, and that level is used as the image
            // level.
            val isMember = item.userProfile?.member ?: ""
            val memberType = AppUtil.getMemberLevelByType(isMember)
            val viewMember = helper.getViewOrNull<ImageView>(R.id.user_member)
            if (viewMember != null) {
                if (memberType > 0 && !isBlack) {
                    viewMember.setImageLevel(memberType)
                    viewMember.visibility = View.VISIBLE
                } else {
                    viewMember.visibility = View.GONE
                }
            }

            // The badge is loaded only for a non-empty badge value and a user without status 1,
            // with placeholder 0.
            if (!TextUtils.isEmpty(item.userProfile?.badge) && !isBlack) {
                helper.getViewOrNull<View>(com.valvavia.sly.android.R.id.user_badge)?.visibility = View.VISIBLE
                GlideImageLoader.getInstance().loadImage(
                    context,
                    item.userProfile?.badge,
                    helper.getView<ImageView>(com.valvavia.sly.android.R.id.user_badge),
                    0,
                )
            } else {
                helper.getViewOrNull<View>(com.valvavia.sly.android.R.id.user_badge)?.visibility = View.GONE
            }

            helper.getViewOrNull<ImageView>(com.valvavia.sly.android.R.id.iv_gender)?.apply {
                val gender = item.userProfile?.gender
                // Gender 1 and 2 pick the two marks, and any other value, null included, hides the
                // view.
                if (gender == 1) {
                    visibility = View.VISIBLE
                    setImageResource(com.valvavia.sly.android.R.drawable.ic_mark_men)
                } else if (gender == 2) {
                    visibility = View.VISIBLE
                    setImageResource(com.valvavia.sly.android.R.drawable.ic_mark_women)
                } else {
                    visibility = View.GONE
                }
            }

            /** 成长等级 */
            val growthLevel: Int = item.userProfile?.growthLevel ?: -1
            helper.getView<PersonGrowthLevel>(R.id.user_nameplate).apply {
                // A growth level of -1 (no profile or no level) hides the nameplate. So does a
                // valid flag of null or false.
                if (growthLevel >= 0 && !isBlack && item.userProfile?.valid == true) {
                    visibility = View.VISIBLE
                    setImageLevel(growthLevel)
                } else {
                    visibility = View.GONE
                }
            }

            val userSociety: Society? = item.userProfile?.society
            // A level of -1 means there is no society. It drives the shadow lookup, the background
            // level and the level icon below.
            val level = userSociety?.level ?: -1
            helper.getViewOrNull<ViewGroup>(R.id.user_society)?.apply {
                visibility = View.VISIBLE

                visibility = if (isBlack) View.GONE else View.VISIBLE
                findViewById<TextView?>(R.id.user_society_nameplate)?.apply {
                    text = item.userProfile?.society?.nameplate

                    // 按公会等级取阴影色，取不到或解析失败则不设置
                    val colors = resources.getStringArray(com.valvavia.sly.android.R.array.ic_society_level_shadow_color)
                    val shadowColor = try {
                        // Index -1 or an index past the array end gives null. Parsing that fails
                        // into the catch, so no shadow is set. Level 2, for example, takes the
                        // array's third entry.
                        Color.parseColor(colors.getOrNull(level))
                    } catch (e: Exception) {
                        null
                    }
                    shadowColor?.let {
                        setShadowLayer(1f, 0f, .5f, it)
                    }

                    visibility = if (item.userProfile?.society?.nameplate.isNullOrEmpty()) View.GONE else View.VISIBLE

                    background?.level = level
                }
                findViewById<ImageView?>(R.id.user_society_level)?.apply {
                    setImageLevel(level)
                    // The level icon is hidden only for a negative level, such as -1 when there is
                    // no society.
                    visibility = if (level >= 0) View.VISIBLE else View.GONE
                }
            }

            val itemTime = helper.getView<TextView>(com.lxj.xpopupext.R.id.tv_content)
            itemTime.text = AppUtil.formatPlayDuration(item.duration)

            // The current-user tag needs both a non-empty token and a match between the entry's
            // userId and the current user's uid.
            if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken()) && item.userId == AppUtil.getCurrentUser()?.uid!!) {
                helper.getView<ImageView>(com.valvavia.sly.android.R.id.iv_user_tag).visibility = View.VISIBLE
            } else {
                helper.getView<ImageView>(com.valvavia.sly.android.R.id.iv_user_tag).visibility = View.GONE
            }
        } catch (ex: Exception) {
            // The exception is only logged, so the row shows the views set before the failing
            // step.
            LogUtils.i("GameRankingAdapter", "convert exception:${ex.message}")
        }
    }
}
