/*
 * Forwards a JSON response to the view's onResponse when the view is a BaseRoomActivity. The
 * requestCode passed along is the one held by the base ResponseCallback.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback

class RoomResponseCallback : ResponseCallback<ResponseItem<JsonObject>> {

    constructor(view: BaseView?, requestCode: Int) : super(view, requestCode)

    override fun onSuccess(response: ResponseItem<JsonObject>, view: BaseView?) {
        // Any other view, or a null view, yields null, and the safe call then skips the handler.
        val activity = when (view) {
            is BaseRoomActivity -> view
            else -> null
        }
        activity?.onResponse(response, requestCode)
    }
}
