/*
 * Completes a password login by handing the response, plus the account and password captured at
 * construction, to the login activity.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.LoginActivity
import com.valvavia.sly.android.http.ResponseItem

class PasswordLoginCallback : ResponseCallback<ResponseItem<JsonObject>> {
    /**
     * Both credentials are stored only to be passed to checkPasswordStrengthThenLogin together
     * with the response.
     */
    private val account: String
    private val password: String

    constructor(view: BaseView, requestCode: Int, account: String, password: String) : super(view, requestCode) {
        this.account = account
        this.password = password
    }

    override fun onSuccess(item: ResponseItem<JsonObject>?, target: BaseView?) {
        (target as LoginActivity).checkPasswordStrengthThenLogin(item as ResponseItem<JsonObject?>?, account, password)
    }
}
