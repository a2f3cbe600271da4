/*
 * Hands a successful send-code response from the phone-binding screen to
 * BindPhoneActivity.onSendCodeSuccess.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BindPhoneActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class BindPhoneCallbackAlt(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {
    /**
     * The generic cast only drops the inner nullability. Because of erasure, the payload is not
     * checked at runtime.
     */
    override fun onSuccess(response: ResponseItem<JsonObject?>?, view: BaseView?) {
        (view as BindPhoneActivity).onSendCodeSuccess(response as ResponseItem<JsonObject>?)
    }
}
