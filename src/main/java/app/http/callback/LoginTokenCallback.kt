/*
 * Delivers a login token response to the screen that asked for it. LoginActivity handles the whole
 * response, and other BaseActivity screens save the access token. A BaseStartGameActivity reaches
 * onLoginSuccess only if it is not also a BaseActivity.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.LoginActivity
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import ok.BaseView

class LoginTokenCallback(private val view: BaseView, private val requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {

    override fun onSuccess(
        item: ResponseItem<JsonObject?>?,
        view: BaseView?
    ) {
        if (view is BaseActivity) {
            if (view is LoginActivity) {
                view.handleLoginResponse(item)
            } else {
                view.saveAccessToken(item)
            }
        } else if (view is BaseStartGameActivity) {
            view.onLoginSuccess(item as ResponseItem<JsonObject>?)
        }
        // Runs for every view. A missing item, data object or access_token field stores an empty
        // string.
        SharedPreferenceUtil.setThirdLoginToken(item?.data?.get("access_token")?.asString ?: "")
    }
}
