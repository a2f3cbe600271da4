/*
 * Passes a loaded comment list to PersonCommentFragment. It casts the nullable data type to the
 * non-null form that the fragment's handler declares, and other views ignore the response.
 */
package app.http.callback

import com.valvavia.sly.android.bean.comment.GameCommentListBean
import com.valvavia.sly.android.fragment.PersonCommentFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class PersonCommentCallback(private val view: BaseView, private val requestCode: Int) :
    ResponseCallback<ResponseItem<GameCommentListBean?>?>(view, requestCode) {

    override fun onSuccess(
        item: ResponseItem<GameCommentListBean?>?,
        view: BaseView?
    ) {
        if (view is PersonCommentFragment) {
            view.onCommentsLoaded(item as ResponseItem<GameCommentListBean>?)
        }
    }
}
