package listeners

import com.valvavia.sly.android.bean.MessageCommentListBean

/**
 * Clicks in the comment message list: a message, its content, its reply button and a user.
 */
interface CommentClickListener {
    fun onItemClick(dataBean: MessageCommentListBean.ListDataBean) {}

    fun onContentClick(dataBean: MessageCommentListBean.ListDataBean, itemId: Long) {}

    fun onReplyClick(dataBean: MessageCommentListBean.ListDataBean) {}

    fun onAvatarClick(userId: String) {}
}
