/*
 * Callback whose success result is dropped. Only the base class's failure handling applies to
 * requests that use it.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class SilentCallback(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject?>?, view: BaseView?) {}
}
