/*
 * Hands the comment created by a reply request back to whichever of three screens issued it,
 * picked by the view's runtime type. mId is fixed at construction and only travels back with the
 * result.
 */
package app.http.callback

import com.valvavia.sly.android.activity.ReplyListActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.bean.comment.GameCommentReplyListBean
import com.valvavia.sly.android.fragment.community.MessageCommentFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class CommentSendCallback(view: BaseView?, requestCode: Int, private val mId: Long) :
    ResponseCallback<ResponseItem<GameCommentReplyListBean.CommentBean>>(
        view, requestCode
    ) {
    override fun onSuccess(result: ResponseItem<GameCommentReplyListBean.CommentBean>?, view: BaseView?) {
        // Only PostDetailActivity gets mId with the result; MessageCommentFragment is notified
        // without the result at all.
        if (view is PostDetailActivity) {
            view.onReplySubmitted(result, mId)
        } else if (view is ReplyListActivity) {
            // ReplyListActivity gets the new comment item but not mId.
            view.onReplyAdded(result)
        } else if (view is MessageCommentFragment) {
            // A view of none of these types, or null, drops the result.
            view.showReplySuccess()
        }
    }
}
