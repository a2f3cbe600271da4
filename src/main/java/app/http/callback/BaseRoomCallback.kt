/*
 * On a successful room request, calls onRoomActionSuccess if the view passed to onSuccess is a
 * BaseRoomActivity; the response body is ignored and other views get nothing.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class BaseRoomCallback(
    private val view: BaseView?,
    private val requestType: Int
) : ResponseCallback<ResponseItem<JsonObject>>(view, requestType) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, b: BaseView?) {
        if (b is BaseRoomActivity) {
            b.onRoomActionSuccess()
        }
    }
}
