/*
 * Passes the loaded society notification list to a MessageCenterSocietyActivity. For any other
 * view the response is discarded, and the position is used only by the base class.
 */
package app.http.callback

import com.valvavia.sly.android.activity.MessageCenterSocietyActivity
import com.valvavia.sly.android.bean.society.SocietyNotifyBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 公会通知消息列表获取
 */
class SocietyNotifyCallback(
    private val view: BaseView,
    private val postion: Int) :
    ResponseCallback<ResponseItem<SocietyNotifyBean>>(view, postion) {
    override fun onSuccess(response: ResponseItem<SocietyNotifyBean>?, view: BaseView?) {
        if(view is MessageCenterSocietyActivity){
            view.onSocietyNotifyLoaded(response)
        }
    }
}
