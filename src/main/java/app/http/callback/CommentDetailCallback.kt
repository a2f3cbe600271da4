/*
 * Passes a comment detail response, together with the request code, to a CommentDetailActivity.
 */
package app.http.callback

import com.valvavia.sly.android.activity.CommentDetailActivity
import com.valvavia.sly.android.bean.comment.GameCommentItemBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 评论详情回调：target 必须为 CommentDetailActivity，结果交给 bindCommentData。
 */
internal class CommentDetailCallback(
    target: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<GameCommentItemBean?>?>(target, requestCode) {

    /**
     * The payload cast only narrows the generic type to the one bindCommentData takes and is not
     * checked at run time, so a null payload still passes through.
     */
    override fun onSuccess(data: ResponseItem<GameCommentItemBean?>?, target: BaseView?) {
        (target as CommentDetailActivity).bindCommentData(data as ResponseItem<GameCommentItemBean>?, requestCode)
    }
}
