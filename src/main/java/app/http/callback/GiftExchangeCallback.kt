/*
 * After a gift exchange reply, updates the web view activity's gift list, then posts a
 * UserInfoRequestEvent addressed to MainActivity.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.bean.GiftExchangeBean
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.http.ResponseItem
import org.greenrobot.eventbus.EventBus

class GiftExchangeCallback(view: BaseView?, position: Int) : 
        ResponseCallback<ResponseItem<GiftExchangeBean>>(view, position) {
    /**
     * The target must be a WebViewActivity. Any other type makes the cast throw
     * ClassCastException, and the event is then never posted.
     */
    override fun onSuccess(response: ResponseItem<GiftExchangeBean>?, target: BaseView?) {
        (target as WebViewActivity).updateGiftListInfo(response)
        EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))
    }
}
