/*
 * Binds each comment message row. Null text fields show as empty strings. Every tap handler is
 * rewired on each bind, so a reused row reports its current item. The listener is set after
 * construction, and until then the safe calls ignore taps.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.MessageCommentListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.view.widget.Avatar
import listeners.CommentClickListener

/**
 * The "comments" message list: who replied, when, and what; a deleted reply is shown as deleted. Taps on the row,
 * the reply text, the reply button and the avatar go to the [CommentClickListener].
 */
class MessageCommentListAdapter(layoutResId: Int, data: List<MessageCommentListBean.ListDataBean>?) :
    BaseQuickAdapter<MessageCommentListBean.ListDataBean, BaseViewHolder>(layoutResId, data?.toMutableList()),
    LoadMoreModule {

    private var clickListener: CommentClickListener? = null

    fun setOnMyClickListener(listener: CommentClickListener) {
        clickListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: MessageCommentListBean.ListDataBean) {
        holder.setText(R.id.iv_nickname, item.user?.nickname ?: "")
        holder.setText(R.id.iv_create_time, item.created_at ?: "")
        holder.setText(R.id.iv_message_replay_text, item.content ?: "")
        // The deleted marker shows only when deleted is true. The reply text is still set either
        // way.
        holder.getView<View>(R.id.iv_message_delete_view).visibility = if (item.deleted) View.VISIBLE else View.GONE
        val avatar = holder.getViewOrNull<Avatar>(R.id.avatar)
        // The picture goes into the Avatar's child view found by Avatar.AVATAR, not into the
        // Avatar view itself.
        GlideImageLoader.getInstance().loadImage(context, item.user?.avatar, avatar?.getChildView(Avatar.AVATAR) as ImageView?, R.drawable.place_holder_avatar)
        // A null user, or a null id, becomes the string "null" through the nullable toString.
        avatar?.setOnClickListener { clickListener?.onAvatarClick(item.user?.id.toString()) }
        holder.itemView.setOnClickListener { clickListener?.onItemClick(item) }
        holder.getView<View>(R.id.iv_message_replay_text).setOnClickListener {
            // A reply inside a thread reports the thread's top_reply_id. A top-level one, with
            // top_reply_id 0 or less, reports its own id. For example, top_reply_id 0 and id 15
            // passes 15.
            clickListener?.onContentClick(item, if (item.top_reply_id > 0) item.top_reply_id else item.id)
        }
        holder.getView<View>(R.id.iv_replay_btn).setOnClickListener { clickListener?.onReplyClick(item) }
    }
}
