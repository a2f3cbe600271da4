/*
 * Completes a message action using the row position and item captured when the request was made,
 * not anything from the response. A MessageCenterDetailActivity gets the position with its message
 * list entry, and a MessageCenterSocietyActivity gets the position with its notify item.
 */
package app.http.callback

import com.valvavia.sly.android.activity.MessageCenterDetailActivity
import com.valvavia.sly.android.activity.MessageCenterSocietyActivity
import com.valvavia.sly.android.bean.MessageServiceListBean
import com.valvavia.sly.android.bean.society.SocietyNotifyItemEntity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 消息详情回调，持有 position、messageList、notifyItem，
 * 成功后交给 MessageCenterDetailActivity 或 MessageCenterSocietyActivity。
 */
class MessageDetailCallback(
    target: BaseView,
    requestCode: Int,
    val position: Int,
    val messageList: MessageServiceListBean.MessageList,
    val notifyItem: SocietyNotifyItemEntity
) : ResponseCallback<ResponseItem<MessageServiceListBean?>?>(target, requestCode) {

    override fun onSuccess(data: ResponseItem<MessageServiceListBean?>?, target: BaseView?) {
        // The response body is never read, so success alone triggers the update. Both items must
        // be passed to the constructor even though each branch reads only one of them.
        when (target) {
            is MessageCenterDetailActivity ->
                target.onDeleteOrClear(position, messageList)
            is MessageCenterSocietyActivity ->
                target.onNotifyHandled(position, notifyItem)
            // 其他类型不处理
        }
    }
}
