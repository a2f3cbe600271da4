/*
 * Returns a JSON response to a BridgeWebViewActivity along with the two strings and the request
 * code fixed when the callback was built, so one handler can match each reply to its bridge call.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BridgeWebViewActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class BridgeResultCallback(
    view: BaseView?, private val requestCode: Int,
    private val first: String,
    private val second: String
) :
    ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        (target as BridgeWebViewActivity).handleBridgeResult(response, first, second, requestCode)
    }
}
