/*
 * Renders the microphone queue. Each row shows a 1-based index, a status badge, the avatar and
 * frame, and a name coloured by membership. Operation buttons are hidden unless the viewer is the
 * host or a room manager. Taps on the top and remove buttons pass through a shared one-second
 * throttle before reaching the MikeClickListener set with setOnMyClickListener. findSelfPosition
 * finds the current user's index in the loaded list.
 */
package com.valvavia.sly.android.adapter.room

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.room.RoomMikeQueueBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.PersonGrowthLevel
import listeners.MikeClickListener

class MikeQueueAdapter(
    layoutResId: Int,
    data: List<RoomMikeQueueBean>?,
    private val isHost: Boolean,
    private val roomManagerSelf: Boolean,
) : StBaseAdapter<RoomMikeQueueBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    private var clickListener: MikeClickListener? = null
    /**
     * Shared by both buttons, so one tap blocks either button for the next second.
     */
    private var lastClickTime = 0L

    override fun convert(baseViewHolder: BaseViewHolder, dataBean: RoomMikeQueueBean) {
        val status = dataBean.userProfile?.status ?: 0
        // Status 1 and status 3 both show the badge. Status 3 is labelled as super admin and any
        // other status as official, and the label is set even when the badge stays hidden.
        val isSpecial = (status == 1 || status == 3)
        baseViewHolder.getViewOrNull<TextView>(R.id.user_status)
            ?.run {
                visibility = if (isSpecial) View.VISIBLE else View.GONE
                text = if (status == 3) "超管" else "官方"
            }
        // The index comes from the layout position, so the first row shows "1".
        baseViewHolder.getView<TextView>(R.id.tv_index)
            .text = (baseViewHolder.layoutPosition + 1).toString()
        //用户头像
        val avatar = baseViewHolder.getViewOrNull<Avatar>(R.id.avatar)
        GlideImageLoader.getInstance()
            .displayWithRes(
                context,
                dataBean.avatar,
                avatar?.findChildView(Avatar.AVATAR) as ImageView?,
                com.valvavia.sly.android.R.drawable.place_holder_avatar
            )

        //头像框
        avatar?.run {
            setAvatarFrame(dataBean.userProfile?.avatarFrame, dataBean.userProfile?.status)
        }
        //用户名
        dataBean.nickname?.let {
            val rdb = RemarkDatabase.getInstance()
            // A null user id is looked up as 0.
            val remarkName = rdb?.getRemarkInfo(dataBean.userId?:0)

            SpanUtils.with(baseViewHolder.getView<TextView>(R.id.tv_user_name))
                .append(if (remarkName?.remark.isNullOrEmpty()) it else remarkName!!.remark!!)
                .setForegroundColor(
                    AppUtil.getMemberColor(
                        context,
                        dataBean.userProfile?.member,
                        if (isSpecial) 4 else 1, com.valvavia.sly.android.R.color.white
                    )
                )
                .create()
        }
        // Both flags are fixed at construction, so every row gets the same result here.
        if (!isHost && !roomManagerSelf) {
            baseViewHolder.getView<LinearLayout>(com.valvavia.sly.android.R.id.ll_oper).visibility = View.GONE
        }
        baseViewHolder.getView<Button>(com.valvavia.sly.android.R.id.btn_top).setOnClickListener {
            onTopClick(dataBean)
        }
        //移除
        baseViewHolder.getView<ImageView>(com.valvavia.sly.android.R.id.iv_remove).setOnClickListener {
            onRemoveClick(dataBean)
        }
        baseViewHolder.getViewOrNull<PersonGrowthLevel>(R.id.user_nameplate)?.visibility = View.GONE
        AppUtil.getMemberLevelByType(dataBean.userProfile?.member ?: "")
        // These optional extras are hidden on every row. getViewOrNull makes a layout without them
        // a no-op.
        baseViewHolder.getViewOrNull<ImageView>(R.id.user_member)?.visibility = View.GONE
        baseViewHolder.getViewOrNull<ViewGroup>(R.id.user_society)?.visibility = View.GONE
        baseViewHolder.getViewOrNull<View>(com.valvavia.sly.android.R.id.user_badge)?.visibility = View.GONE
        baseViewHolder.getViewOrNull<ImageView>(com.valvavia.sly.android.R.id.iv_gender)?.visibility = View.GONE
    }

    fun removeItem(dataBean: RoomMikeQueueBean) {
        this.remove(dataBean)
    }

    fun findSelfPosition(): Int {
        var position = -1
        this.data?.run {
            // An empty or null list gives -1, the same as no match.
            if (this.isEmpty()) return position
            for (i in this.indices) {
                val item = this[i]
                val userId = item.userId
                // The first row whose user id equals the current user's uid wins, and the loop
                // stops there.
                if (userId != null && userId == AppUtil.getCurrentUser()?.uid!!) {
                    position = i
                    break
                }
            }
        }
        return position
    }

    fun setOnMyClickListener(onClickListener: MikeClickListener) {
        this.clickListener = onClickListener
    }

    private fun onTopClick(dataBean: RoomMikeQueueBean) {
        val now = System.currentTimeMillis()
        // Clicks less than 1000 ms after the last accepted one are dropped. For example, top at
        // t=0 is accepted, remove at t=500 is ignored, and remove at t=1200 is accepted. The time
        // is recorded even when no listener is set.
        if (now - lastClickTime < 1000) {
            return
        }
        lastClickTime = now
        clickListener?.onTop(dataBean)
    }

    private fun onRemoveClick(dataBean: RoomMikeQueueBean) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 1000) {
            return
        }
        lastClickTime = now
        clickListener?.onRemove(dataBean)
    }
}
