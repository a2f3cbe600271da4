/*
 * Sends a post list response to MessageCommentFragment.handlePostList; other views, and a null
 * view, fail the is check and are ignored.
 */
package app.http.callback

import com.valvavia.sly.android.bean.MessagePostListBean
import com.valvavia.sly.android.fragment.community.MessageCommentFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class MessagePostListCallback(view: BaseView, position: Int) :
        ResponseCallback<ResponseItem<MessagePostListBean>>(view, position) {

    override fun onSuccess(item: ResponseItem<MessagePostListBean>?, baseView: BaseView?) {
        if (baseView is MessageCommentFragment) {
            baseView.handlePostList(item)
        }
    }
}
