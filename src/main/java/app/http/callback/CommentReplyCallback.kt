/*
 * Routes a comment reply response to whichever message screen asked for it: the comment fragment
 * gets only the response, while the starred-list activity also gets the flag, id and position.
 */
package app.http.callback

import com.valvavia.sly.android.activity.community.MessageStaredListActivity
import com.valvavia.sly.android.bean.comment.GameCommentReplyListBean
import com.valvavia.sly.android.fragment.community.MessageCommentFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class CommentReplyCallback(view: BaseView, position: Int, val isReply: Boolean, val id: Long) :
        ResponseCallback<ResponseItem<GameCommentReplyListBean.CommentBean>>(view, position) {

    override fun onSuccess(item: ResponseItem<GameCommentReplyListBean.CommentBean>?, baseView: BaseView?) {
        if (baseView is MessageCommentFragment) {
            baseView.openReplyList(item)
        } else if (baseView is MessageStaredListActivity) {
            // isReply and id are read only on this branch; a MessageCommentFragment never sees
            // them.
            baseView.openReplyList(item, isReply, id, position)
        }
    }
}
