/*
 * Forwards a successful bridge request response, with the position given at construction, to the
 * view, which must be a BridgeWebViewActivity or the cast throws ClassCastException.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BridgeWebViewActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class BridgeRequestResultCallback(
    private val view: BaseView,
    private val postion: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, postion) {

    override fun onSuccess(response: ResponseItem<JsonObject>?, view: BaseView?) {
        (view as BridgeWebViewActivity).onBridgeRequestResult(response, postion)
    }
}
