/*
 * Handles a successful comment like. It always posts an event naming PersonMainActivity, then
 * updates whichever of three comment screens made the request.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.CommentDetailActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.bean.comment.GameCommentListBean
import com.valvavia.sly.android.event.NoticeH5Event
import com.valvavia.sly.android.fragment.GameDetailCommentFragment
import com.valvavia.sly.android.fragment.PersonCommentFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import org.greenrobot.eventbus.EventBus

/**
 * 评论点赞回调
 */
class CommentStarCallback(private val view: BaseView, private val postion: Int, private val bean: GameCommentListBean.CommentBean?) :
    ResponseCallback<ResponseItem<JsonObject>>(view, postion) {


    override fun onSuccess(response: ResponseItem<JsonObject>?, view: BaseView?) {
        // Posted before the type checks, so the event goes out even when the view matches none of
        // the three screens.
        EventBus.getDefault().post(NoticeH5Event(PersonMainActivity::class.java))
        // Only this branch and the CommentDetailActivity branch use the position;
        // PersonCommentFragment toggles the star from the comment bean alone.
        if (view is GameDetailCommentFragment) view.updateStarState(bean, postion)
        else if (view is CommentDetailActivity) view.playStarAnimation(postion)
        else if (view is PersonCommentFragment) view.toggleStar(bean)
    }
}
