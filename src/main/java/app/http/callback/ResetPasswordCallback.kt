/*
 * On a successful password reset, hands the response to ResetPasswordActivity, and the cast
 * succeeds only when the view is of that type.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.ResetPasswordActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ResetPasswordCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject?>>(view, requestCode) {
    override fun onSuccess(result: ResponseItem<JsonObject?>?, view: BaseView?) {
        (view as ResetPasswordActivity).onResetSuccess(result as ResponseItem<JsonObject>?)
    }
}
