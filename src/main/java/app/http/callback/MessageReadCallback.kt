/*
 * After a message-read request succeeds, posts a MessageNewReadEvent for each of three targets:
 * the message-center screen, its fragment and MainActivity. Listeners for each target can then
 * react. Neither the response body nor the requesting view is used.
 */
package app.http.callback

import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.MessageCenterNewActivity
import com.valvavia.sly.android.bean.MessageServiceListBean
import com.valvavia.sly.android.event.MessageNewReadEvent
import com.valvavia.sly.android.fragment.MessageCenterFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import org.greenrobot.eventbus.EventBus

class MessageReadCallback(private val view: BaseView, private val requestCode: Int) :
    ResponseCallback<ResponseItem<MessageServiceListBean?>?>(view, requestCode) {

    override fun onSuccess(
        item: ResponseItem<MessageServiceListBean?>?,
        view: BaseView?
    ) {
        EventBus.getDefault().post(MessageNewReadEvent(MessageCenterNewActivity::class.java))
        EventBus.getDefault().post(MessageNewReadEvent(MessageCenterFragment::class.java))
        EventBus.getDefault().post(MessageNewReadEvent(MainActivity::class.java))
    }
}
