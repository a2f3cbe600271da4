/*
 * Applies a sent reply to the screen that made the request. A CommentDetailActivity adds the
 * returned comment locally under the replyId given at construction, and a ReplyListActivity gets
 * it through onReplyAdded. A MessageCommentFragment only calls showReplySuccess and never reads
 * the response.
 */
package app.http.callback

import com.valvavia.sly.android.activity.CommentDetailActivity
import com.valvavia.sly.android.activity.ReplyListActivity
import com.valvavia.sly.android.bean.comment.GameCommentReplyListBean
import com.valvavia.sly.android.fragment.community.MessageCommentFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ReplySendCallback(
    view: BaseView?,
    requestCode: Int,
    private val replyId: Long
) : ResponseCallback<ResponseItem<GameCommentReplyListBean.CommentBean>>(view, requestCode) {
    override fun onSuccess(
        response: ResponseItem<GameCommentReplyListBean.CommentBean>?,
        target: BaseView?
    ) {
        when (target) {
            is CommentDetailActivity ->
                target.addReplyLocally(response, replyId)

            is ReplyListActivity ->
                target.onReplyAdded(response)

            is MessageCommentFragment ->
                target.showReplySuccess()
        }
    }
}
