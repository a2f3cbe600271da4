/*
 * Hands a comment list response, possibly null, to handleCommentList when the view passed to
 * onSuccess is a MessageCommentFragment; the as? cast leaves any other view untouched.
 */
package app.http.callback

import com.valvavia.sly.android.bean.MessageCommentListBean
import com.valvavia.sly.android.fragment.community.MessageCommentFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class MessageCommentListCallback(
    private val view: BaseView?,
    private val requestType: Int
) : ResponseCallback<ResponseItem<MessageCommentListBean>>(view, requestType) {
    override fun onSuccess(item: ResponseItem<MessageCommentListBean>?, b: BaseView?) {
        (b as? MessageCommentFragment)?.handleCommentList(item)
    }
}
