/*
 * Accepts a JsonObject response and does nothing on success; target and requestType are kept as
 * properties but are used here only to build the base class.
 */
package app.http.callback

import app.http.callback.ResponseCallback as AppResponseCallback
import com.google.gson.JsonObject
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class NoOpJsonCallback(val target: BaseView, private val requestType: Int) :
    AppResponseCallback<ResponseItem<JsonObject>>(target, requestType) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
    }
}
