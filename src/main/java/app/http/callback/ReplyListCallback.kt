/*
 * Routes a reply list response to one of two screens. A PostDetailActivity gets it with the key
 * captured at construction, and a ReplyListActivity gets it with the position instead.
 */
package app.http.callback

import com.valvavia.sly.android.activity.ReplyListActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.bean.comment.GameCommentReplyListBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 获取帖子回复列表
 */
class ReplyListCallback(
    private val view: BaseView,
    private val postion: Int,
    private val key: String?
) :
    ResponseCallback<ResponseItem<GameCommentReplyListBean>>(view, postion) {
    override fun onSuccess(response: ResponseItem<GameCommentReplyListBean>?, view: BaseView?) {
        if (view is PostDetailActivity) {
            view.onCommentsLoaded(response, key)
        } else if (view is ReplyListActivity) {
            view.onRepliesLoaded(response, postion)
        }
    }

}
