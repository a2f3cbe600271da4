/*
 * Hands a successful fast-in response to the BaseStartGameActivity that issued the request.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class FastInReceiveCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject?>>(view, requestCode) {
    override fun onSuccess(result: ResponseItem<JsonObject?>?, view: BaseView?) {
        // Unlike the type checks in the other callbacks, this hard cast requires the view to be a
        // BaseStartGameActivity.
        val activity = view as BaseStartGameActivity
        activity.onFastInReceived(result as ResponseItem<JsonObject>?)
    }
}
