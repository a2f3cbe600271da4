/*
 * Binds each muted-user row with the avatar, a remark-aware name, the mute end time and the
 * operator who applied the mute. resolveOperatorName gives the operator label at once when
 * UserRepository already has that user; otherwise it sends a query and RoomMuteOperatorCallback
 * writes the label into the TextView later. The callback checks the view's tag against the
 * answered user id, so it skips rows that were recycled for another entry in the meantime.
 */
package com.valvavia.sly.android.fragment.room

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.room.RoomMuteItem
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.widget.Avatar

class RoomMuteAdapter(list: List<RoomMuteItem>?) : StBaseAdapter<RoomMuteItem, BaseViewHolder>(
    R.layout.item_view_mute, list
) {

    override fun convert(holder: BaseViewHolder, item: RoomMuteItem) {
        holder.getViewOrNull<Avatar>(com.synenix.cloudgame.R.id.avatar)?.run {
            GlideImageLoader.getInstance().loadAvatar(
                context, item.userProfile?.avatar, findViewById<ImageView>(Avatar.AVATAR), R.drawable.place_holder_avatar
            )
            // Unlike the manager list, only the avatar frame is passed to setDecoration, with no
            // status.
            setDecoration(item.userProfile?.avatarFrame)
        }

        holder.getViewOrNull<TextView>(com.synenix.cloudgame.R.id.tv_user_name)?.run {
            val remark = RemarkDatabase.getInstance()?.getRemarkInfo(item.userId ?: 0L)
            text = if (!remark?.remark.isNullOrEmpty()) remark?.remark!! else item.userProfile?.displayName
        }

        holder.getViewOrNull<TextView>(R.id.room_mute_time)?.run {
            text = "禁言至：${item.muteTime}"
        }

        holder.getViewOrNull<TextView>(R.id.room_mute_operator)?.run {
            // While the query is still running, the text is set to null, so the view stays empty
            // until the callback writes the label.
            text = resolveOperatorName(this, item.operatorId)
        }
    }

    /** Returns the operator label if the operator is cached, otherwise queries it and fills [view] later. */
    fun resolveOperatorName(view: TextView?, operatorId: Long): String? {
        // A recycled row's view names the operator of the row it shows now.
        view?.tag = operatorId
        try {
            val operator = UserRepository.getInstance().queryUser(operatorId)
            val operatorName = RemarkDatabase.getInstance()?.getRemarkName(operator?.userid, operator?.displayName)
            if (operator != null) {
                return "操作人：$operatorName"
            }
            // With no login token, no query is sent and the row keeps no operator label.
            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                return null
            }
            val list = listOf(operatorId.toString())
            // The callback keeps this TextView and writes the label when the query answers, if the
            // view still shows this operator's row.
            val callback = RoomMuteOperatorCallback(view)
            UserRepository.getInstance().queryUsers(list, callback)
            return null
        } catch (e: Exception) {
            // Any failure in the lookup leaves the label empty instead of breaking the row bind.
            return null
        }
    }
}
