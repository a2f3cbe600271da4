/*
 * Binds a follow list in which DEFAULT rows show a user and TITLE rows show only a heading. For a
 * DEFAULT row, convert reads the user profile and fills in the avatar, the name (a stored remark
 * replaces the display name), the intro, the gender icon, the member icon, the live room, the
 * follow button and the nameplate. The profile's status and valid fields decide which of these
 * views are shown. All rows share one click clock, so taps on the room of any row within one
 * second of an accepted tap are ignored.
 */
package com.valvavia.sly.android.adapter

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R as CloudGameR
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.PersonGrowthLevel
import com.valvavia.sly.android.view.widget.SwipeMenuLayout

import listeners.AvatarClickListener

class FollowsListAdapter : StBaseAdapter<RoomAvatarInfoBean, BaseViewHolder> {

    /**
     * Stays null until setOnMyClickListener runs; room taps are dropped until then.
     */
    private var clickListener: AvatarClickListener? = null
    /**
     * Read on every bind, so a change shows only on rows that are bound again, and false hides the
     * room view on all of them.
     */
    var roomEnabled = true
    /**
     * One time for the whole adapter, not one per row, so a room tap on row B 600 ms after an
     * accepted tap on row A is also ignored.
     */
    private var lastClickTime: Long = 0

    constructor(layouts: SparseIntArray, data: List<RoomAvatarInfoBean>?) : super(layouts, data)
    constructor(layoutResId: Int, data: List<RoomAvatarInfoBean>?) : super(layoutResId, data)

    override fun convert(holder: BaseViewHolder, item: RoomAvatarInfoBean) {
        // Rows of any other item type are left as the holder had them.
        if (item.itemType == Type.DEFAULT.ordinal) {
            val itemView = holder.itemView
            // Holders are reused for other items, so quickClose runs on a swipe row before it is
            // bound again.
            if (itemView is SwipeMenuLayout) {
                itemView.quickClose()
            }
            val avatarView = holder.getViewOrNull<Avatar>(CloudGameR.id.avatar)
            GlideImageLoader.getInstance().loadImage(
                context, item.userProfile?.avatar, avatarView?.findChildView(Avatar.AVATAR) as ImageView?,
                R.drawable.place_holder_avatar
            )

            //setAvatarFrame 注销后不显示角标
            val invisible = if (item.userProfile?.status == 1) View.VISIBLE else View.GONE
            // A status of 1 also later gives colour argument 4, hides the member icon and hides
            // the nameplate.
            holder.getViewOrNull<View>(CloudGameR.id.user_status)?.visibility = invisible

            avatarView?.setAvatarFrame(item.userProfile?.avatarFrame, item.userProfile?.status, -1)
            // With no display name, the title is not set, and a reused holder keeps the previous
            // user's text.
            item.userProfile?.displayName?.let {
                var applyName = it
                // When the database instance or the remark is null or empty, the display name
                // stays.
                val remarkArchive = RemarkDatabase.getInstance()?.getRemarkInfo(item.followerId)
                if (!remarkArchive?.remark.isNullOrEmpty()) {
                    applyName = remarkArchive?.remark!!
                }
                // The name is coloured by getMemberColor with 4 for status 1 and 1 otherwise, and
                // R.color.font_color_medium as the last argument.
                SpanUtils.with(holder.getView(R.id.iv_title))
                    .append(applyName)
                    .setForegroundColor(
                        AppUtil.getMemberColor(
                            context, item.userProfile?.member,
                            if (invisible == View.VISIBLE) 4 else 1, R.color.font_color_medium
                        ))
                    .create()

            }

            val tvIntro = holder.getView<TextView>(R.id.iv_content)
            val iconGender = holder.getViewOrNull<ImageView>(CloudGameR.id.user_gender)

            val lvIcon = holder.getViewOrNull<ImageView>(CloudGameR.id.user_member)

            // Null counts as false, so a missing profile takes the branch that hides everything.
            val visible = item.userProfile?.valid == true
            if (visible) {
                tvIntro.visibility = View.VISIBLE
                tvIntro.text = item.userProfile?.intro
                // Gender 1 gives the men icon, 2 the women icon, and any other value hides the
                // icon.
                if (item.userProfile?.gender == 1) {
                    iconGender?.visibility = View.VISIBLE
                    iconGender?.setImageResource(R.drawable.ic_mark_men)
                } else if (item.userProfile?.gender == 2) {
                    iconGender?.visibility = View.VISIBLE
                    iconGender?.setImageResource(R.drawable.ic_mark_women)
                } else {
                    iconGender?.visibility = View.GONE
                }
                val userProfileBean = item.userProfile
                // A null member becomes an empty string, which falls to the last branch and hides
                // the icon.
                val member: String = userProfileBean?.member ?: ""

                //setAvatarFrame 注销后不显示角标
                lvIcon?.visibility = if (invisible == View.VISIBLE) View.GONE else View.VISIBLE
                // Matches ignore case: "vip" and "tyschvip" give level 1, "hvip", "vvip" and
                // "tyvip" give level 2, and anything else gives level 0 and hides the icon, even
                // though the line above made it visible.
                if (member.equals("vip", ignoreCase = true)) {
                    lvIcon?.setImageLevel(1)
                } else if (member.equals("hvip", ignoreCase = true) || member.equals("vvip", ignoreCase = true)) {
                    lvIcon?.setImageLevel(2)
                } else if (member.equals("tyvip", ignoreCase = true)) {
                    lvIcon?.setImageLevel(2)
                } else if (member.equals("tyschvip", ignoreCase = true)) {
                    lvIcon?.setImageLevel(1)
                } else {
                    lvIcon?.setImageLevel(0)
                    lvIcon?.visibility = View.GONE
                }

                val tvRoom = holder.getViewOrNull<LinearLayout>(R.id.iv_room_view)
                // && binds tighter than ||, so the room view is hidden when there is no ddRid and
                // gameId is 0 or below, when roomEnabled is false, or when the layout has no room
                // view. With an empty ddRid and gameId 5, the room view is shown.
                if (item.ddRid
                        .isNullOrEmpty() && item.gameId <= 0 || !roomEnabled || tvRoom == null
                ) {
                    tvRoom?.visibility = View.GONE
                } else {
                    // The null check above lets tvRoom be used here without a null check, and the
                    // room view takes the intro's place.
                    tvRoom.visibility = View.VISIBLE
                    tvIntro.visibility = View.GONE
                    holder.getViewOrNull<TextView>(R.id.iv_room_name)?.text =
                        "「${item.gameName}」" + item.roomName
                    holder.getViewOrNull<LottieAnimationView>(R.id.iv_room_living)?.apply {
                        // A non-empty ddRid plays the living-room animation; otherwise only a game
                        // is running and the game animation plays.
                        if (!item.ddRid
                                .isNullOrEmpty()
                        ) {
                            this.setAnimation(R.raw.lottie_living_room)
                        } else {
                            setAnimation(R.raw.lottie_living_game)
                        }
                        repeatCount = LottieDrawable.INFINITE
                        playAnimation()
                    }
                    // The listener is set again on each bind so that it holds this row's item. A
                    // tap at 5000 ms is accepted, one at 5600 ms is ignored, and one at 6000 ms is
                    // accepted.
                    tvRoom.setOnClickListener {
                        // 处理单击事件，1秒内的重复点击忽略
                        val tempTime = System.currentTimeMillis()
                        if (tempTime - lastClickTime >= 1000) {
                            lastClickTime = tempTime
                            clickListener?.onRoomClick(item)
                        }
                    }
                }
            } else {
                tvIntro.visibility = View.GONE
                iconGender?.visibility = View.GONE
                lvIcon?.visibility = View.GONE
                holder.getView<ImageView>(R.id.iv_relation).visibility = View.GONE
                val tvRoom = holder.getViewOrNull<LinearLayout>(R.id.iv_room_view)
                tvRoom?.visibility = View.GONE
            }
            // This runs for valid and non-valid profiles alike, so relation 3 shows the icon even
            // after the branch above hid it.
            if (item.relation == 3) {
                holder.getView<ImageView>(R.id.iv_relation).visibility = View.VISIBLE
            } else {
                holder.getView<ImageView>(R.id.iv_relation).visibility = View.GONE
            }
            when {
                // type 1 takes priority over every relation, so a special follow that is also
                // mutual is labelled "特别关注".
                item.type == 1 -> {
                    holder.getView<TextView>(R.id.tv_follow_btn).text = "特别关注"
                    holder.getView<TextView>(R.id.tv_follow_btn).isSelected = true
                }
                item.relation == 3 -> {
                    holder.getView<TextView>(R.id.tv_follow_btn).text = "互相关注"
                    holder.getView<TextView>(R.id.tv_follow_btn).isSelected = true

                }
                else -> {
                    val tvBtn = holder.getView<TextView>(R.id.tv_follow_btn)
                    // Relation 0 gives "关注" and 1 gives "回关", both unselected; any other relation
                    // besides 3 gives "已关注", selected.
                    when (item.relation) {
                        0 -> {
                            tvBtn.text = "关注"
                            tvBtn.isSelected = false
                        }
                        1 -> {
                            tvBtn.text = "回关"
                            tvBtn.isSelected = false
                        }
                        else -> {
                            tvBtn.text = "已关注"
                            tvBtn.isSelected = true
                        }
                    }
                }
            }
            val growthImg = holder.getViewOrNull<PersonGrowthLevel>(CloudGameR.id.user_nameplate)
            // A null level becomes -1 and hides the nameplate; level 0 is still shown.
            val growthLevel = item.userProfile?.growthLevel ?: -1
            if (growthLevel >= 0 && invisible == View.GONE && item.userProfile?.valid == true) {
                growthImg?.visibility = View.VISIBLE
                growthImg?.setImageLevel(growthLevel)
            } else {
                growthImg?.visibility = View.GONE
            }
        } else if (item.itemType == Type.TITLE.ordinal) {
            // Title rows set only the heading text from itemDes.
            holder.getViewOrNull<TextView>(R.id.follows_title)?.text = item.itemDes
        }
    }

    /**
     * Replaces any earlier listener; only room taps call it.
     */
    fun setOnMyClickListener(onClickListener: AvatarClickListener) {
        this.clickListener = onClickListener
    }


}
