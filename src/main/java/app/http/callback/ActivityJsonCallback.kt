/*
 * Passes a successful JsonObject response to a BaseActivity view's onVersionResult together with
 * the JsonObject fixed at construction, so the activity receives both the reply and that stored
 * object; other views are ignored.
 */
package app.http.callback

import app.http.callback.ResponseCallback as AppResponseCallback
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ActivityJsonCallback(
    val target: BaseView,
    private val requestType: Int,
    private val jsonObject: JsonObject
) : AppResponseCallback<ResponseItem<JsonObject>>(target, requestType) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        if (view is BaseActivity) {
            view.onVersionResult(item, jsonObject)
        }
    }
}
