/*
 * Calls onVerifySuccess on SlyActivity with the raw JSON response once the request succeeds; any
 * other view is ignored.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.http.ResponseItem

class SlyActivityInfoCallback(val view: BaseView, val type: Int) : ResponseCallback<ResponseItem<JsonObject>>(view, type) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        if (view is SlyActivity) {
            view.onVerifySuccess(item)

        }
    }
}
