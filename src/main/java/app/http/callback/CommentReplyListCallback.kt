/*
 * Routes a loaded reply list to whichever of two screens asked for it. CommentDetailActivity binds
 * the replies directly, while ReplyListActivity also receives the request code passed at
 * construction. Other views ignore the response.
 */
package app.http.callback

import com.valvavia.sly.android.activity.CommentDetailActivity
import com.valvavia.sly.android.activity.ReplyListActivity
import com.valvavia.sly.android.bean.comment.GameCommentReplyListBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class CommentReplyListCallback(private val view: BaseView, private val requestCode: Int) :
    ResponseCallback<ResponseItem<GameCommentReplyListBean>?>(view, requestCode) {

    override fun onSuccess(
        item: ResponseItem<GameCommentReplyListBean>?,
        view: BaseView?
    ) {
        if (view is CommentDetailActivity) {
            view.bindReplies(item)
        } else if (view is ReplyListActivity) {
            view!!.onRepliesLoaded(item, requestCode)
        }
    }
}
