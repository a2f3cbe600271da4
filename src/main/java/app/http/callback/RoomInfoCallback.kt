/*
 * Forwards the room info JsonObject to BaseRoomActivity through a safe cast, so other data types
 * are skipped. Unlike the other callbacks here, the response parameter is declared non-null.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.http.ResponseItem

class RoomInfoCallback(val view: BaseView,
                        val position: Int) : ResponseCallback<ResponseItem<JsonObject>>(view, position) {

    public override fun onSuccess(
        response: ResponseItem<JsonObject>,
        data: BaseView?
    ) {
        (data as? BaseRoomActivity)?.onRoomInfoLoaded(response)
    }

}
