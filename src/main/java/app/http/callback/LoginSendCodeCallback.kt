/*
 * Passes the send-code response to LoginActivity.sendVcodeSuccess. The view must be a non-null
 * LoginActivity, or the cast throws.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.LoginActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class LoginSendCodeCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject?>?, view: BaseView?) {
        (view as LoginActivity).sendVcodeSuccess(response)
    }

}
