/*
 * Passes the message list response, which may be null, to
 * MessageCenterDetailActivity.onMessageListLoaded.
 */
package app.http.callback

import com.valvavia.sly.android.activity.MessageCenterDetailActivity
import com.valvavia.sly.android.bean.MessageServiceListBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 消息中心客服列表
 */
class MessageServiceCallback(view: BaseView, code: Int) : ResponseCallback<ResponseItem<MessageServiceListBean>>(view, code) {

    override fun onSuccess(
        responseItem: ResponseItem<MessageServiceListBean>?,
        baseView: BaseView?
    ) {

        // Only that activity handles it; for any other view, or a null one, the response is
        // dropped without notice.
        if (baseView is MessageCenterDetailActivity) {
            baseView.onMessageListLoaded(responseItem)
        }

    }

}
