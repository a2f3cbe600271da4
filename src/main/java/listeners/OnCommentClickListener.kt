package listeners

import com.valvavia.sly.android.bean.comment.GameCommentListBean

/**
 * Clicks on a game comment row: its content, author, game, star, collect, and the edit, delete and
 * report actions. A listener overrides the ones it handles; the defaults pass a click on to the
 * other names a listener may use for it.
 */
interface OnCommentClickListener {
    fun onCommentClick(dataBean: GameCommentListBean.CommentBean) {
        onContentClick(dataBean)
    }

    fun onContentClick(dataBean: GameCommentListBean.CommentBean) {
        onCommentDetailClick(dataBean)
    }

    fun onCommentDetailClick(dataBean: GameCommentListBean.CommentBean) {
        onDetailClick(dataBean)
    }

    fun onDetailClick(dataBean: GameCommentListBean.CommentBean) {}

    fun onAvatarClick(dataBean: GameCommentListBean.CommentBean) {
        onUserClick(dataBean)
    }

    fun onUserClick(dataBean: GameCommentListBean.CommentBean) {}

    fun onGameClick(dataBean: GameCommentListBean.CommentBean) {}

    fun onStarClick(dataBean: GameCommentListBean.CommentBean) {}

    fun onCollectClick(dataBean: GameCommentListBean.CommentBean) {}

    fun onReplyClick(dataBean: GameCommentListBean.CommentBean) {}

    fun onCommentTestClick(dataBean: GameCommentListBean.CommentBean) {}

    fun onEditClick(dataBean: GameCommentListBean.CommentBean) {}

    fun onDeleteClick(dataBean: GameCommentListBean.CommentBean) {}

    fun onReportClick(dataBean: GameCommentListBean.CommentBean) {}
}
