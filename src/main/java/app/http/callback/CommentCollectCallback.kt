/*
 * On success, first posts a UserInfoRequestEvent on the default EventBus. Then it lets the
 * matching comment screen toggle its collect state, passing along the comment given at
 * construction wherever the screen's handler takes one.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.CommentDetailActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.bean.comment.GameCommentListBean
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.fragment.GameDetailCommentFragment
import com.valvavia.sly.android.fragment.PersonCommentFragment
import com.valvavia.sly.android.http.ResponseItem
import org.greenrobot.eventbus.EventBus

class CommentCollectCallback(val view: BaseView,
                  val position: Int,
                  val comment: GameCommentListBean.CommentBean?) : ResponseCallback<ResponseItem<JsonObject>>(view, position) {

    public override fun onSuccess(
        item: ResponseItem<JsonObject>?,
        data: BaseView?
    ) {
        // Ask the main screen to reload the user info
        val event = UserInfoRequestEvent(MainActivity::class.java)
        // This is posted before the type checks, so the request goes out even when the data
        // matches no screen.
        EventBus.getDefault().post(event)

        if (data is GameDetailCommentFragment) {
            // The non-null assertion means a null comment throws for this screen type, whereas
            // PersonCommentFragment below accepts a null comment.
            data.toggleCollect(comment!!)
        } else if (data is CommentDetailActivity) {
            data.toggleCollect()
        } else if (data is PersonCommentFragment) {
            data.toggleCollect(comment)
        }
    }

}
