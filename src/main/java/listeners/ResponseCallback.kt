package listeners

import com.valvavia.sly.android.bean.comment.GameCommentReplyListBean

/**
 * Clicks on a reply row of GameDetailCommentReplyAdapter: star, avatar, comment (reply to it), delete and report.
 */
interface ResponseCallback {
    fun onStarClick(dataBean: GameCommentReplyListBean.CommentBean)

    fun onAvatarClick(dataBean: GameCommentReplyListBean.CommentBean)

    fun onCommentClick(dataBean: GameCommentReplyListBean.CommentBean)

    fun onDeleteClick(dataBean: GameCommentReplyListBean.CommentBean)

    fun onReportClick(dataBean: GameCommentReplyListBean.CommentBean)
}
