/*
 * Each click method with a body passes its arguments unchanged to a second name whose default is
 * empty, so an implementer may override either one. Overriding the first without calling super
 * skips the second.
 */
package listeners

import com.valvavia.sly.android.bean.MessagePostListBean

/**
 * Clicks in the post message list: a user, a message, its reply button and its content.
 */
interface AdapterActionListener {
    /**
     * A caller of onUserClick reaches an override of onAvatarClick only through this default.
     */
    fun onUserClick(userId: String) {
        onAvatarClick(userId)
    }

    fun onAvatarClick(userId: String) {}

    fun onMessageClick(dataBean: MessagePostListBean.ListDataBean) {
        onItemClick(dataBean)
    }

    fun onItemClick(dataBean: MessagePostListBean.ListDataBean) {}

    fun onReplyClick(dataBean: MessagePostListBean.ListDataBean) {
        onReplyButtonClick(dataBean)
    }

    fun onReplyButtonClick(dataBean: MessagePostListBean.ListDataBean) {}

    fun onCommentClick(dataBean: MessagePostListBean.ListDataBean, itemId: Long) {
        onContentClick(dataBean, itemId)
    }

    fun onContentClick(dataBean: MessagePostListBean.ListDataBean, itemId: Long) {}
}
