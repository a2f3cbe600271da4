/*
 * Binds one RoomRankListBean.RankBean into a row of a room ranking list. The row's list position
 * picks the medal background and rank colour, and mType picks the icon beside the score. The
 * profile decorations are then filled in: avatar, name, nameplate, member tag, society plate,
 * badge, gender and living indicator. A single flag taken from the profile status hides most of
 * these decorations, so every section of convert reads the same isBanned value.
 */
package com.valvavia.sly.android.adapter.room

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.RoomRankListActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.room.RoomRankListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.DrawableText
import com.valvavia.sly.android.view.widget.PersonGrowthLevel

/**
 * 房间排行榜列表
 */
class RoomRankListAdapter(
    layoutResId: Int,
    data: List<RoomRankListBean.RankBean>?,
    private val mType: Int
) : StBaseAdapter<RoomRankListBean.RankBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Called by the base adapter for each row it binds, and again when a recycled holder is
     * reused, so every branch below sets visibility both ways instead of only showing views.
     */
    override fun convert(baseViewHolder: BaseViewHolder, dataBean: RoomRankListBean.RankBean) {
        val status = dataBean.userProfile?.status ?: 0
        // Status 1 or 3 counts as isBanned; a missing profile gives status 0, so that row is
        // treated as not banned.
        val isBanned = status == 1 || status == 3
        val itemView = baseViewHolder.itemView
        // The position comes from an equals-based indexOf search over data, so the row takes the
        // index of the first matching entry in the list.
        val pos = data.indexOf(dataBean)
        // Only the first three positions get medal art; for example, pos 0 gets the no1 background
        // and the #FFAA3F rank colour.
        when (pos) {
            0 -> {
                itemView.setBackgroundResource(R.mipmap.room_rank_user_item_no1)
                baseViewHolder.setTextColor(R.id.tv_ranking, Color.parseColor("#FFAA3F"))
            }
            1 -> {
                itemView.setBackgroundResource(R.mipmap.room_rank_user_item_no2)
                baseViewHolder.setTextColor(R.id.tv_ranking, Color.parseColor("#A1B4CC"))
            }
            2 -> {
                itemView.setBackgroundResource(R.mipmap.room_rank_user_item_no3)
                baseViewHolder.setTextColor(R.id.tv_ranking, Color.parseColor("#D38161"))
            }
            else -> {
                // The white background is set explicitly because a recycled holder that last
                // showed a top-three row would otherwise keep its medal background.
                baseViewHolder.itemView.setBackgroundResource(R.color.white)
                baseViewHolder.setTextColor(R.id.tv_ranking, Color.parseColor("#959AA5"))
            }
        }
        // The rank is shown 1-based, so index 2 displays "3".
        baseViewHolder.getViewOrNull<TextView>(R.id.tv_ranking)?.text =
                (data.indexOf(dataBean) + 1).toString()

        baseViewHolder.getViewOrNull<DrawableText>(R.id.dt_rank_point)?.let { tv ->
            tv.text = dataBean.point.toString()
            // A new builder is made on every bind; if mType matches none of the three tabs, no
            // drawable is assigned to it.
            val builderChecked = DrawableText.Builder(16)
            builderChecked.drawableEnabled = true
            when (mType) {
                RoomRankListActivity.playedTab -> builderChecked.drawable =
                    tv.resources.getDrawable(R.mipmap.tag_rank_value_played)
                RoomRankListActivity.powerTab -> builderChecked.drawable =
                    tv.resources.getDrawable(R.mipmap.tag_rank_value_power)
                RoomRankListActivity.charmTab -> builderChecked.drawable =
                    tv.resources.getDrawable(R.mipmap.tag_rank_value_charm)
            }
            // The icon is sized 12dp square, converted to pixels for the screen density.
            builderChecked.size(SizeUtils.dp2px(12f), SizeUtils.dp2px(12f))
            tv.applyBuilder(builderChecked)
        }

        // The label shows only for isBanned rows; status 3 gets one text and status 1 the other.
        baseViewHolder.getViewOrNull<TextView>(com.synenix.cloudgame.R.id.user_status)?.apply {
            visibility = if (isBanned) View.VISIBLE else View.GONE
            text = if (status == 3) "超管" else "官方"
        }

        // 子视图 256 为头像图片，512 为头像框
        val avatarView = baseViewHolder.getViewOrNull<Avatar>(com.synenix.cloudgame.R.id.avatar)
        // If avatarView is null, the cast gives a null ImageView target; the placeholder drawable
        // fills the view while the image loads.
        GlideImageLoader.getInstance()
            .loadImage(context, dataBean.userProfile?.avatar,
                avatarView?.getChildView(Avatar.AVATAR) as ImageView?,
                R.drawable.place_holder_avatar
            )
        // INVISIBLE hides the frame child but keeps its layout space.
        avatarView?.getChildView(Avatar.FRAME)?.visibility = View.INVISIBLE

        // 昵称
        baseViewHolder.getViewOrNull<TextView>(com.synenix.cloudgame.R.id.tv_user_name)?.text = ""
        // The name view was cleared just before this, so a recycled row with no displayName shows
        // nothing; a non-null remark stored for the user id replaces the display name.
        dataBean.userProfile?.displayName?.let {
            var name = it
            RemarkDatabase.getInstance()?.let { instance ->
                instance.getRemarkName(dataBean.userProfile?.id, name)?.let {
                    name = it
                }
            }
            // The name colour depends on member, with 4 passed for isBanned rows and 1 otherwise,
            // and color_333333 passed as the fallback.
            SpanUtils.with(baseViewHolder.getView<TextView>(com.synenix.cloudgame.R.id.tv_user_name))
                .append(name)
                .setForegroundColor(
                    AppUtil.getMemberColor(
                        context,
                        dataBean.userProfile?.member,
                        if (isBanned) 4 else 1, R.color.color_333333
                    )
                )
                .create()
        }

        val nameplateView = baseViewHolder.getViewOrNull<PersonGrowthLevel>(com.synenix.cloudgame.R.id.user_nameplate)
        val value = dataBean.userProfile?.growthLevel ?: -1
        // The nameplate hides when growthLevel is missing (mapped to -1), the row is isBanned, or
        // valid is anything but true, including null.
        if (value < 0 || isBanned || dataBean.userProfile?.valid != true) {
            nameplateView?.visibility = View.GONE
        } else {
            nameplateView?.visibility = View.VISIBLE
            nameplateView?.setImageLevel(value)
        }

        //会员标签
        val member = AppUtil.getMemberLevelByType(dataBean.userProfile?.member ?: "")
        // A null member type is passed as an empty string; any level of 0 or less hides the tag.
        val memberView = baseViewHolder.getViewOrNull<ImageView>(com.synenix.cloudgame.R.id.user_member)
        if (member <= 0 || isBanned) {
            memberView?.visibility = View.GONE
        } else {
            memberView?.setImageLevel(member)
            memberView?.visibility = View.VISIBLE
        }
        //社团牌子
        baseViewHolder.getViewOrNull<ViewGroup>(com.synenix.cloudgame.R.id.user_society)?.let { socityView ->
            val level = dataBean.userProfile?.society?.level ?: -1
            // Only the group is hidden for isBanned rows; its children below are still updated.
            socityView.visibility = if (isBanned) View.GONE else View.VISIBLE
            socityView.findViewById<TextView>(com.synenix.cloudgame.R.id.user_society_nameplate)?.let {
                it.text = dataBean.userProfile?.society?.nameplate
                // The shadow colour is indexed by level, so level -1 or a level past the array end
                // gives null.
                val shadowColor = it.resources.getStringArray(
                    R.array.ic_society_level_shadow_color
                ).getOrNull(level)
                // parseColor throws on a null or malformed string, and the catch turns that into
                // null, so no shadow is applied.
                val color = try {
                    Color.parseColor(shadowColor)
                } catch (e: Exception) {
                    null
                }
                if (color != null) {
                    it.setShadowLayer(1f, 0f, 0.5f, color)
                }
                it.visibility =
                    if (TextUtils.isEmpty(dataBean.userProfile?.society?.nameplate)) View.GONE else View.VISIBLE
                // The plate's background drawable is switched by level, the same number that
                // selects the level icon.
                it.background?.setLevel(level)
            }
            socityView.findViewById<ImageView>(com.synenix.cloudgame.R.id.user_society_level)?.let {
                it.setImageLevel(level)
                // The level icon shows only for a known society level (0 or above).
                it.visibility = if (level >= 0) View.VISIBLE else View.GONE
            }
        }
        // The badge hides when its URL is empty or the row is isBanned; otherwise it is loaded
        // with no placeholder (0).
        if (TextUtils.isEmpty(dataBean.userProfile?.badge) || isBanned) {
            baseViewHolder.getViewOrNull<View>(R.id.user_badge)?.visibility = View.GONE
        } else {
            baseViewHolder.getViewOrNull<View>(R.id.user_badge)?.visibility = View.VISIBLE
            GlideImageLoader.getInstance()
                .loadImage(
                    context,
                    dataBean.userProfile?.badge,
                    baseViewHolder.getView<ImageView>(R.id.user_badge),
                    0
                )
        }

        // Only gender values 1 and 2 have icons; null or any other value hides the view.
        baseViewHolder.getViewOrNull<ImageView>(R.id.iv_gender)?.let { genderView ->
            when (dataBean.userProfile?.gender) {
                1 -> {
                    genderView.visibility = View.VISIBLE
                    genderView.setImageResource(R.drawable.ic_mark_men)
                }
                2 -> {
                    genderView.visibility = View.VISIBLE
                    genderView.setImageResource(R.drawable.ic_mark_women)
                }
                else -> {
                    genderView.visibility = View.GONE
                }

            }
        }
        // The living indicator receives the avatar view and the whole bean, and is updated on
        // every bind like the sections above.
        AppUtil.showPersonLiving(
            baseViewHolder.getViewOrNull<LottieAnimationView>(com.synenix.cloudgame.R.id.lottie_person_living),
            baseViewHolder.getViewOrNull<LottieAnimationView>(com.synenix.cloudgame.R.id.lottie_person_living_frame),
            baseViewHolder.getViewOrNull<LinearLayout>(com.synenix.cloudgame.R.id.ll_person_living),
            baseViewHolder.getViewOrNull<Avatar>(com.synenix.cloudgame.R.id.avatar),
            dataBean
        )
    }
}
