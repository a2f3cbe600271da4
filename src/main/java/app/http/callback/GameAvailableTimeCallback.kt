/*
 * Forwards the available time response and its requestCode to a BaseStartGameActivity; the safe
 * cast skips the call for any other view.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class GameAvailableTimeCallback(target: BaseView?, requestCode: Int): ResponseCallback<ResponseItem<JsonObject>>(target,requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject>, view: BaseView?) {
        (view as? BaseStartGameActivity)?.onAvailableTimeResponse(response, requestCode)
    }
}
