package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.CommentDetailActivity
import com.valvavia.sly.android.activity.MessageCenterCommentActivityV2
import com.valvavia.sly.android.activity.community.MessageStaredListActivity
import com.valvavia.sly.android.bean.comment.GameCommentListBean
import com.valvavia.sly.android.event.ReplyAndCommentDeleteEvent
import com.valvavia.sly.android.fragment.GameDetailCommentFragment
import com.valvavia.sly.android.fragment.PersonCommentFragment
import com.valvavia.sly.android.http.ResponseItem
import qx.c_2
import base.BaseView

class CommentDeleteCallback(target: BaseView?, requestCode: Int, private val comment: GameCommentListBean.CommentBean?): ResponseCallback<ResponseItem<k_2>>(target, requestCode) {
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
        // Both message lists are notified before the view dispatch, whichever view issued the
        // delete.
        c_2.f().q(ReplyAndCommentDeleteEvent(MessageCenterCommentActivityV2::class.java))
        c_2.f().q(ReplyAndCommentDeleteEvent(MessageStaredListActivity::class.java))
        // CommentDetailActivity never receives the comment. PersonCommentFragment is handed it
        // even when it is null.
        when (view) {
            is GameDetailCommentFragment -> view.refreshAfterReply(comment!!)
            is CommentDetailActivity -> view.deleteComment()
            is PersonCommentFragment -> view.removeComment(comment)
        }
    }
}
