/*
 * Delivers a comment list response to a GameDetailCommentFragment and ignores any other target.
 */
package app.http.callback

import com.valvavia.sly.android.bean.comment.GameCommentListBean
import com.valvavia.sly.android.fragment.GameDetailCommentFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 评论列表回调：target 为 GameDetailCommentFragment 时调用 handleCommentList(data)。
 */
internal class GameCommentListCallback(
    target: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<GameCommentListBean?>?>(target, requestCode) {

    override fun onSuccess(data: ResponseItem<GameCommentListBean?>?, target: BaseView?) {
        // A type check is used here rather than a cast, so a null or mismatched target does
        // nothing instead of throwing; the payload cast only adjusts the generic type.
        when (target) {
            is GameDetailCommentFragment -> target.handleCommentList(data as ResponseItem<GameCommentListBean>?)
        }
    }
}
