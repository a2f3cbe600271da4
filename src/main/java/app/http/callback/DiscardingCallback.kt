/*
 * Callback for requests whose success result is not used. ResponseCallback is imported here under
 * the alias FailableCallback.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.http.ResponseItem
import app.http.callback.ResponseCallback as FailableCallback
import ok.BaseView

class DiscardingCallback(
    view: BaseView,
    requestCode: Int
) : FailableCallback<ResponseItem<JsonObject?>?>(view, requestCode) {
    /**
     * Success does nothing. Failures still go to the base class's onFailure, since it is not
     * overridden.
     */
    override fun onSuccess(response: ResponseItem<JsonObject?>?, view: BaseView?) {}
}
