package com.valvavia.sly.android.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.HeadLineBO
import com.valvavia.sly.android.common.GlideImageLoader

/**
 * Headlines, one row each: the sender's avatar and name and the receiver's avatar and name. Both
 * avatars are child-clickable (they open the person). [isMine] marks the user's own headlines.
 */
class HeadLineCenterAdapter(val isMine: Boolean = false) :
    BaseQuickAdapter<HeadLineBO, BaseViewHolder>(R.layout.item_head_line_center), LoadMoreModule {

    init {
        addChildClickViewIds(R.id.iv_avatar, R.id.iv_other_avatar)
    }

    override fun convert(holder: BaseViewHolder, item: HeadLineBO) {
        GlideImageLoader.getInstance().loadImage(context, item.avatar, holder.getView<ImageView>(R.id.iv_avatar), R.drawable.place_holder_avatar)
        GlideImageLoader.getInstance().loadImage(context, item.otherAvatar, holder.getView<ImageView>(R.id.iv_other_avatar), R.drawable.place_holder_avatar)
        holder.setText(R.id.tv_name, item.displayName ?: item.userID.toString())
        holder.setText(R.id.tv_other_name, item.otherDisplayName ?: item.targetUserId.toString())
    }
}
