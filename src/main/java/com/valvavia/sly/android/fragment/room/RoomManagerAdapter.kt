/*
 * Binds each room manager row: the avatar with its frame and status decoration, a name that
 * prefers the local remark over the profile display name, and the time the manager was added.
 */
package com.valvavia.sly.android.fragment.room

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.room.RoomManagerBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.view.widget.Avatar

class RoomManagerAdapter(list: List<RoomManagerBean>?) : StBaseAdapter<RoomManagerBean, BaseViewHolder>(
    R.layout.item_view_room_manager, list
) {

    override fun convert(holder: BaseViewHolder, item: RoomManagerBean) {
        holder.getViewOrNull<Avatar>(com.synenix.cloudgame.R.id.avatar)?.run {
            GlideImageLoader.getInstance()
                .loadAvatar(context, item.userProfile?.avatar, findViewById<ImageView>(Avatar.AVATAR), R.drawable.place_holder_avatar)
            setDecoration(item.userProfile?.avatarFrame, item.userProfile?.status)
        }

        holder.getViewOrNull<TextView>(com.synenix.cloudgame.R.id.tv_user_name)?.run {
            // A null userId is looked up as 0L; a null database or an empty remark falls back to
            // displayName, which may itself be null.
            val remark = RemarkDatabase.getInstance()?.getRemarkInfo(item.userId ?: 0L)
            text = if (!remark?.remark.isNullOrEmpty()) remark?.remark!! else item.userProfile?.displayName
        }

        holder.getViewOrNull<TextView>(R.id.room_manager_create)?.run {
            // createTime is put into the label as it stands, so the shown format is whatever the
            // bean holds, followed by the fixed suffix.
            text = "${item.createTime} 添加"
        }
    }
}
