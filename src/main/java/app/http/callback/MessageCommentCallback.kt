/*
 * Handles a request made when opening an entry from a list. The response is handed to the view
 * that asked, together with the list bean, commentId and request code captured at construction.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.community.MessageStaredListActivity
import com.valvavia.sly.android.bean.MessageCommentListBean
import com.valvavia.sly.android.fragment.community.MessageCommentFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 点赞列表跳转相关请求回调
 */
class MessageCommentCallback(
    view: BaseView,
    code: Int,
    val bean: MessageCommentListBean.ListDataBean, val commentId: Long
) : ResponseCallback<ResponseItem<JsonObject>>(view, code) {

    override fun onSuccess(
        responseItem: ResponseItem<JsonObject>?,
        baseView: BaseView?
    ) {
        // MessageCommentFragment opens a comment web page and MessageStaredListActivity opens a
        // message detail, each given the same four arguments; other views do nothing.
        when (baseView) {
            is MessageCommentFragment -> baseView.openCommentWebPage(responseItem, bean, commentId, code)
            is MessageStaredListActivity -> baseView.openMessageDetail(responseItem, bean, commentId, code)
        }
    }

}
