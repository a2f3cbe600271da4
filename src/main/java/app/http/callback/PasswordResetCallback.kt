/*
 * Tells the password screen that the verification-code request succeeded.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.ForgetPasswordActivity
import com.valvavia.sly.android.activity.ResetPasswordActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 找回密码
 */
class PasswordResetCallback(view: BaseView, code: Int) : ResponseCallback<ResponseItem<JsonObject>>(view, code) {

    override fun onSuccess(
        responseItem: ResponseItem<JsonObject>?,
        baseView: BaseView?
    ) {

        // ForgetPasswordActivity and ResetPasswordActivity both expose onSendCodeSuccess taking
        // the response item. Other views are ignored, and the JsonObject body is not inspected
        // here.
        when(baseView) {
            is ForgetPasswordActivity -> baseView.onSendCodeSuccess(responseItem)
            is ResetPasswordActivity -> baseView.onSendCodeSuccess(responseItem)
        }

    }

}
