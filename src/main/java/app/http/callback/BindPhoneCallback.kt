/*
 * Hands a successful phone-binding response to the BindPhoneActivity that made the request.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BindPhoneActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class BindPhoneCallback(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {
    /**
     * The cast is unconditional, so the view passed in must be a BindPhoneActivity.
     */
    override fun onSuccess(response: ResponseItem<JsonObject?>?, view: BaseView?) {
        (view as BindPhoneActivity).onBindPhoneSuccess(response as ResponseItem<JsonObject>?)
    }
}
