/*
 * Runs after a reply request succeeds: it posts ReplyAndCommentDeleteEvent for the two message
 * list screens, then hands the comment kept from construction to the view that made the request.
 * Each of the three view branches is skipped when that comment is null.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.CommentDetailActivity
import com.valvavia.sly.android.activity.MessageCenterCommentActivityV2
import com.valvavia.sly.android.activity.ReplyListActivity
import com.valvavia.sly.android.activity.community.MessageStaredListActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.bean.comment.GameCommentReplyListBean
import com.valvavia.sly.android.event.ReplyAndCommentDeleteEvent
import com.valvavia.sly.android.http.ResponseItem
import org.greenrobot.eventbus.EventBus
import ok.BaseView

class ReplyCommentCallback(target: BaseView?, requestCode: Int, private val comment: GameCommentReplyListBean.CommentBean?): ResponseCallback<ResponseItem<JsonObject>>(target, requestCode) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        // The events go out before the view check, so the message screens are told even when the
        // view matches no branch or the comment is null.
        EventBus.getDefault().post(ReplyAndCommentDeleteEvent(MessageCenterCommentActivityV2::class.java))
        EventBus.getDefault().post(ReplyAndCommentDeleteEvent(MessageStaredListActivity::class.java))
        // Only ReplyListActivity also gets the requestCode; CommentDetailActivity calls
        // onReplyAdded and PostDetailActivity calls onCommentRemoved with the same comment.
        when (view) {
            is CommentDetailActivity -> comment?.let {
                view.onReplyAdded(it)
            }
            is PostDetailActivity -> comment?.let {
                view.onCommentRemoved(it)
            }
            is ReplyListActivity -> comment?.let {
                view.onReplyDeleted(it, requestCode)
            }
            else -> {
                // do nothing
            }
        }
    }
}
