/*
 * Shows the rows of a room blacklist, with load-more paging mixed in through LoadMoreModule. For
 * each user, convert fills in the avatar and frame, a name (a remark replaces the nickname)
 * colored by membership and online state, an optional id, a growth nameplate, a society badge and
 * a member icon. Most badges are hidden while status is 1. The remove button passes the row to the
 * listener given to setOnMyClickListener. That button is throttled through one mLastClickTime for
 * the whole adapter, and removeRow drops a row afterwards.
 */
package com.valvavia.sly.android.adapter.room

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R
import com.valvavia.sly.android.bean.room.RoomBlackListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.PersonGrowthLevel
import listeners.OnMyClickListener

class BlackListAdapter(layoutResId: Int, data: MutableList<RoomBlackListBean.Rows>?) :
    BaseQuickAdapter<RoomBlackListBean.Rows, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    private var itemClickListener: OnMyClickListener? = null

    override fun convert(baseViewHolder: BaseViewHolder, dataBean: RoomBlackListBean.Rows) {
        dataBean.apply {
            // Status 1 counts as online and hides the growth nameplate, the society group and the
            // member icon further down.
            val isOnline = dataBean.userProfile?.status == 1
            baseViewHolder.getViewOrNull<View>(R.id.user_status)?.visibility =
                if (isOnline) View.VISIBLE else View.GONE
            val cloudAvatarLayout =
                baseViewHolder.getViewOrNull<Avatar>(R.id.avatar)
            GlideImageLoader.getInstance().displayWithRes(
                context,
                dataBean.avatar,
                cloudAvatarLayout?.getLayerView(
                    Avatar.AVATAR
                ) as ImageView?,
                com.valvavia.sly.android.R.drawable.place_holder_avatar
            )
            cloudAvatarLayout?.apply {
                updateAvatar(dataBean.userProfile?.avatarFrame,
                    dataBean.userProfile?.status, -1)
            }

            // Cleared first because recycled holders would otherwise keep the previous row's name.
            baseViewHolder.setText(R.id.tv_user_name, "")
            dataBean.nickname?.also {
                var userName = it
                // A remark from RemarkDatabase, when present, replaces the nickname. When nickname
                // is null the name view stays empty.
                RemarkDatabase.getInstance()?.getRemark(
                    userId,
                    it
                )?.apply {
                    userName = this
                }
                SpanUtils.with(baseViewHolder.getView(R.id.tv_user_name))
                    .append(userName)
                    .setForegroundColor(
                        AppUtil.getMemberColor(
                            context,
                            dataBean.userProfile?.member,
                            if (isOnline) 4 else 1,
                            com.valvavia.sly.android.R.color.color_333333
                        )
                    ).create()
            }
            baseViewHolder.getView<TextView>(com.valvavia.sly.android.R.id.tv_user_id).apply {
                // The id shows only when valid is exactly true; a null valid hides it.
                if (dataBean.userProfile?.valid == true) {
                    visibility = View.VISIBLE
                    text = dataBean.userId?.toString()
                } else {
                    visibility = View.GONE
                }
            }

            baseViewHolder.getView<Button>(com.valvavia.sly.android.R.id.btn_remove).visibility = View.VISIBLE
            baseViewHolder.getView<Button>(com.valvavia.sly.android.R.id.btn_remove).setOnClickListener {
                // 1 秒内的重复点击忽略
                val currentTimeMillis = System.currentTimeMillis()
                // mLastClickTime is shared by all rows, so a tap on one row blocks taps on any row
                // for a second: a tap at 10000 ms is taken, one at 10600 ms is dropped, and one at
                // 11000 ms is taken again because the test is >= 1000.
                if (currentTimeMillis - mLastClickTime >= 1000L) {
                    mLastClickTime = currentTimeMillis
                    itemClickListener?.onClick(dataBean)
                }
            }

            val userNameplate =
                baseViewHolder.getView<PersonGrowthLevel>(R.id.user_nameplate)
            // A missing growth level becomes -1, so the nameplate shows only for an offline user
            // with level >= 0 and valid true.
            val level = userProfile?.growthLevel ?: -1
            if (level < 0 || isOnline) {
                userNameplate.visibility = View.GONE
            } else {
                if (userProfile?.valid == true) {
                    userNameplate.visibility = View.VISIBLE
                    userNameplate.setImageLevel(level)
                } else {
                    userNameplate.visibility = View.GONE
                }
            }

            baseViewHolder.getViewOrNull<ViewGroup>(R.id.user_society)?.apply {
                // A missing society level becomes -1, which hides the level icon below.
                val level = userProfile?.society?.level ?: -1
                // The society group shows whenever the user is offline, even when both of its
                // children end up hidden.
                visibility = if (isOnline) View.GONE else View.VISIBLE
                findViewById<TextView>(R.id.user_society_nameplate)?.apply {
                    val label = userProfile?.society?.nameplate
                    text = label
                    val colors = resources.getStringArray(
                        com.valvavia.sly.android.R.array.ic_society_level_shadow_color
                    )
                    // getOrNull gives null for -1 or for a level past the end of the color array,
                    // and parseColor then throws, so no shadow is set.
                    val bg = colors.getOrNull(level)

                    val color = try {
                        Color.parseColor(bg)
                    } catch (e: Exception) {
                        null
                    }
                    color?.apply {
                        setShadowLayer(1f, 0f, .5f, this)
                    }
                    visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // The level picks the drawable state when the background is a level-based
                    // drawable.
                    background?.level = level
                }
                findViewById<ImageView>(R.id.user_society_level)?.apply {
                    setImageLevel(level)
                    visibility = if (level >= 0) View.VISIBLE else View.GONE
                }
            }

            // A null member becomes an empty string, which falls to the else branch and hides the
            // icon.
            val memberType = userProfile?.member ?: ""

            val memberIcon = baseViewHolder.getView<ImageView>(com.valvavia.sly.android.R.id.civ_mike_member).apply {
                visibility = if (isOnline) View.GONE else View.VISIBLE
            }
            when {
                // Matching ignores case: vip and tyschvip use image level 1, and hvip, vvip and
                // tyvip use level 2.
                memberType.equals("vip", true) -> memberIcon.setImageLevel(1)
                memberType.equals("hvip", true) || memberType.equals(
                    "vvip",
                    true
                ) -> memberIcon.setImageLevel(2)
                memberType.equals("tyvip", true) -> memberIcon.setImageLevel(2)
                memberType.equals("tyschvip", true) -> memberIcon.setImageLevel(1)
                else -> {
                    // Unknown types override the visibility set just above, so the icon is hidden
                    // even for offline users.
                    memberIcon.setImageLevel(0)
                    memberIcon.visibility = View.GONE
                }
            }
        }
    }

    fun removeRow(dataBean: RoomBlackListBean.Rows) {
        remove(dataBean)
    }

    fun setOnMyClickListener(onClickListener: OnMyClickListener) {
        itemClickListener = onClickListener
    }

    /**
     * A single timestamp for the whole adapter, written only by the remove-button handler.
     */
    private var mLastClickTime = 0L
}
