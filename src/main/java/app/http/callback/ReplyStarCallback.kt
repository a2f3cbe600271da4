/*
 * Updates the star state of one comment after a star request succeeds. The comment fixed at
 * construction, which may be null, is passed to whichever of CommentDetailActivity,
 * ReplyListActivity or PostDetailActivity is the view. Only ReplyListActivity also receives the
 * request type.
 */
package app.http.callback

import app.http.callback.ResponseCallback as AppResponseCallback
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.CommentDetailActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.ReplyListActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.bean.comment.GameCommentReplyListBean
import com.valvavia.sly.android.event.NoticeH5Event
import com.valvavia.sly.android.http.ResponseItem
import org.greenrobot.eventbus.EventBus
import ok.BaseView

class ReplyStarCallback(
    val target: BaseView, val requestType: Int,
    private val comment: GameCommentReplyListBean.CommentBean?
) : AppResponseCallback<ResponseItem<JsonObject>>(target, requestType) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        // A NoticeH5Event naming PersonMainActivity is posted first and regardless of the view
        // type, so it fires even when no screen matches.
        EventBus.getDefault().post(
            NoticeH5Event(
                PersonMainActivity::class.java
            )
        )
        if (view is CommentDetailActivity) {
            view.toggleReplyStar(comment)
        } else if (view is ReplyListActivity) {
            view.toggleStar(comment, requestType)
        } else if (view is PostDetailActivity) {
            view.toggleCommentStar(comment)
        }
    }
}
