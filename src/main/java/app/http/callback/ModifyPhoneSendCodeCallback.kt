/*
 * Hands a successful send-code response from step two of the phone-change flow to
 * ModifyPhoneStepTwoActivity.onSendCodeSuccess.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.ModifyPhoneStepTwoActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ModifyPhoneSendCodeCallback(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<JsonObject>?>(view, requestCode) {
    /**
     * The view cast is unconditional, so this callback must only be used with that activity.
     */
    override fun onSuccess(response: ResponseItem<JsonObject>?, view: BaseView?) {
        (view as ModifyPhoneStepTwoActivity).onSendCodeSuccess(response)
    }
}
