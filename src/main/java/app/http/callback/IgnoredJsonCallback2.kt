/*
 * Consumes a JsonObject response without acting on it: onSuccess is empty, and the constructor
 * arguments go only to the base class.
 */
package app.http.callback

import app.http.callback.ResponseCallback as AppResponseCallback
import com.google.gson.JsonObject
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class IgnoredJsonCallback2(target: BaseView, requestType: Int) :
    AppResponseCallback<ResponseItem<JsonObject>>(target, requestType) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
    }
}
