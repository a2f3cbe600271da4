/*
 * Handles a successful JsonObject response by forwarding it, together with the request type, to a
 * BaseActivity view through forwardResponse; views of any other type, or a null view, get nothing.
 */
package app.http.callback

import app.http.callback.ResponseCallback as AppResponseCallback
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ActivityIntCallback(val target: BaseView, private val requestType: Int) :
    AppResponseCallback<ResponseItem<JsonObject>>(target, requestType) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        if (view is BaseActivity) {
            view.forwardResponse(item, requestType)
        }
    }
}
