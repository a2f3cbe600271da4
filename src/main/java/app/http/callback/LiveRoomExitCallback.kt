/*
 * Forwards a LiveEndCountBean response from a room exit request to a PkRoomActivity view's
 * onLiveEndCount; the bean type argument is declared nullable, and other views are ignored.
 */
package app.http.callback

import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.bean.LiveEndCountBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback

class LiveRoomExitCallback(val target: BaseView, private val requestType: Int) :
    ResponseCallback<ResponseItem<LiveEndCountBean?>>(target, requestType) {
    override fun onSuccess(item: ResponseItem<LiveEndCountBean?>?, view: BaseView?) {
        if (view is PkRoomActivity) {
            view.onLiveEndCount(item)
        }
    }
}
