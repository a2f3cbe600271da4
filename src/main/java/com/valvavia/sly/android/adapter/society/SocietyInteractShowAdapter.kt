/*
 * Binds a member row for a society interaction list. The avatar, frame, display name and level
 * visibility come from a cached profile map keyed by user id, while the level number comes from
 * the bound item. The expanded flag and the list size together decide how wide names may grow.
 */
package com.valvavia.sly.android.adapter.society

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.society.SocietyMemberLevelBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.SocietyPersonLevel

class SocietyInteractShowAdapter(layout: Int, data: List<SocietyMemberLevelBean>?) :
    StBaseAdapter<SocietyMemberLevelBean, BaseViewHolder>(layout, data) {

    /**
     * This flag is read only inside convert, so a change shows only after rows are rebound.
     */
    var expanded = false

    /**
     * A user id with no entry here gives a null profile. The row then gets the placeholder avatar,
     * a hidden level and null inputs for the remark lookup.
     */
    val mUserDBInfos: MutableMap<Long, UserProfileEntity> by lazy { mutableMapOf() }


    override fun convert(holder: BaseViewHolder, item: SocietyMemberLevelBean) {
        val userDb = mUserDBInfos[item.userId]
        holder.getViewOrNull<Avatar>(R.id.user_icon)?.apply {
            // Loading uses the top activity as its context. If there is none, neither the avatar
            // nor its frame is set for this row.
            ActivityUtils.getTopActivity()?.let {
                GlideImageLoader.getInstance().loadImage(
                    it,
                    userDb?.avatar,
                    getChildView(Avatar.AVATAR) as ImageView,
                    R.drawable.place_holder_avatar
                )
                setAvatarFrame(
                    userDb?.avatarFrame,
                    userDb?.status
                )
            }
        }
        holder.getViewOrNull<TextView>(R.id.user_label)
            ?.apply {
                // The "you" label shows when the signed-in user's uid and this item's user id
                // match as strings.
                visibility = when (TextUtils.equals(
                    AppUtil.getCurrentUser()?.uid?.toString(),
                    item.userId?.toString()
                )) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
            }
        holder.getViewOrNull<SocietyPersonLevel>(R.id.society_honor_level)?.apply {
            // setLevel still runs when the level is hidden, with 0 and an empty name used for
            // missing values.
            visibility = when (userDb?.isValid == true && item.level != null) {
                true -> View.VISIBLE
                else -> View.GONE
            }
            setLevel(item.level ?: 0, item.levelName ?: "")
        }
        holder.getViewOrNull<TextView>(com.synenix.cloudgame.R.id.user_display_name)
            ?.apply {
                text = RemarkDatabase.getInstance()?.getRemark(userDb?.userid, userDb?.displayName)
                // With several members and the list collapsed, names are capped at 5 ems. A single
                // member or an expanded list lets the name take any width.
                if (data.size > 1 && !expanded) {
                    maxEms = 5
                } else {
                    maxEms = Int.MAX_VALUE
                }
            }
    }
}
