/*
 * Feeds a GameCommentListBean response into PersonCommentFragment when that fragment is the
 * callback's data. Any other receiver leaves the response unused.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.comment.GameCommentListBean
import com.valvavia.sly.android.fragment.PersonCommentFragment
import com.valvavia.sly.android.http.ResponseItem

class CommentListCallback(val view: BaseView,
                          val position: Int) : ResponseCallback<ResponseItem<GameCommentListBean>>(view, position) {

    public override fun onSuccess(
        item: ResponseItem<GameCommentListBean>?,
        data: BaseView?
    ) {
        if (data is PersonCommentFragment) {
            data.onCommentsLoaded(item)
        }
    }

}
