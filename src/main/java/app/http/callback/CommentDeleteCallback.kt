/*
 * Reacts to a successful comment delete request: it first broadcasts a ReplyAndCommentDeleteEvent
 * for each of two message list screens over the default EventBus, then lets the view that made the
 * request update itself according to its type. The comment kept from construction goes to the two
 * fragments, while CommentDetailActivity is called with no argument.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.CommentDetailActivity
import com.valvavia.sly.android.activity.MessageCenterCommentActivityV2
import com.valvavia.sly.android.activity.community.MessageStaredListActivity
import com.valvavia.sly.android.bean.comment.GameCommentListBean
import com.valvavia.sly.android.event.ReplyAndCommentDeleteEvent
import com.valvavia.sly.android.fragment.GameDetailCommentFragment
import com.valvavia.sly.android.fragment.PersonCommentFragment
import com.valvavia.sly.android.http.ResponseItem
import org.greenrobot.eventbus.EventBus
import ok.BaseView

class CommentDeleteCallback(target: BaseView?, requestCode: Int, private val comment: GameCommentListBean.CommentBean?): ResponseCallback<ResponseItem<JsonObject>>(target, requestCode) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        EventBus.getDefault().post(ReplyAndCommentDeleteEvent(MessageCenterCommentActivityV2::class.java))
        EventBus.getDefault().post(ReplyAndCommentDeleteEvent(MessageStaredListActivity::class.java))
        // A view of any other type gets nothing here beyond the two events already posted.
        when (view) {
            is GameDetailCommentFragment -> view.refreshAfterReply(comment!!)
            is CommentDetailActivity -> view.deleteComment()
            is PersonCommentFragment -> view.removeComment(comment)
        }
    }
}
