/*
 * Passes a room result response, together with its request code, to BaseRoomActivity.onRoomResult.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class RoomResultCallback(
    view: BaseView,
    code: Int
) : ResponseCallback<ResponseItem<JsonObject>>(view, code) {

    override fun onSuccess(
        responseItem: ResponseItem<JsonObject>?,
        baseView: BaseView?
    ) {

        // as? turns any other view, or a null one, into a skipped call rather than an exception;
        // the code is forwarded unchanged.
        val activity = baseView as? BaseRoomActivity
        activity?.onRoomResult(responseItem, code)

    }

}
