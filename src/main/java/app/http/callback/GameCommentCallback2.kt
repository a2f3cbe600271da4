package app.http.callback

import base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.activity.CommentDetailActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.bean.comment.GameCommentListBean
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.fragment.GameDetailCommentFragment
import com.valvavia.sly.android.fragment.PersonCommentFragment
import com.valvavia.sly.android.http.ResponseItem
import qx.c_2

class GameCommentCallback2(val view: BaseView,
                  val position: Int,
                  val comment: GameCommentListBean.CommentBean?) : ResponseCallback<ResponseItem<k_2>>(view, position) {

    public override fun onSuccess(
        item: ResponseItem<k_2>?,
        data: BaseView?
    ) {
        // Ask the main screen to reload the user info
        val event = UserInfoRequestEvent(MainActivity::class.java)
        // Posted on every success, before and regardless of which screen matches below.
        c_2.f().q(event)

        if (data is GameDetailCommentFragment) {
            // comment must be non-null when the view is GameDetailCommentFragment, or !! throws;
            // the other two branches accept a null comment.
            data.updateComment(comment!!)
        } else if (data is CommentDetailActivity) {
            data.refreshComment()
        } else if (data is PersonCommentFragment) {
            data.onCommentUpdated(comment)
        }
    }

}
