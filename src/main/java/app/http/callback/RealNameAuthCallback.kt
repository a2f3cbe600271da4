/*
 * On success, forwards the JSON response, possibly null, to onRealNameSuccess if the view passed
 * to onSuccess is a RealNameAuthPopup; other views get nothing.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class RealNameAuthCallback(
    private val view: BaseView?,
    private val requestType: Int
) : ResponseCallback<ResponseItem<JsonObject>>(view, requestType) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, b: BaseView?) {
        if (b is RealNameAuthPopup) b.onRealNameSuccess(item)
    }
}
