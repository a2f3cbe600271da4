/*
 * Passes a PK status response and its request code to a PkRoomActivity through onPkStatusResponse.
 * Only onSuccess is overridden here, and the request code is kept as a field so it can be handed
 * on.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback

class OpenPkPageCallback(view: BaseView?, private val requestCode: Int) :
    FailableCallback<ResponseItem<JsonObject>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        if (target is PkRoomActivity) {
            target.onPkStatusResponse(response, requestCode)
        }
    }
}
