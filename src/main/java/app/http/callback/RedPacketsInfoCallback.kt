/*
 * Hands a RedPacketsInfo response to onRedPacketsInfoLoaded when the view is a BaseRoomActivity,
 * so every subclass of it is covered; other views ignore the response.
 */
package app.http.callback

import app.http.callback.ResponseCallback as AppResponseCallback
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.RedPacketsInfo
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class RedPacketsInfoCallback(val target: BaseView, private val requestType: Int) :
    AppResponseCallback<ResponseItem<RedPacketsInfo>>(target, requestType) {
    override fun onSuccess(item: ResponseItem<RedPacketsInfo>?, view: BaseView?) {
        if (view is BaseRoomActivity) {
            view.onRedPacketsInfoLoaded(item)
        }
    }
}
