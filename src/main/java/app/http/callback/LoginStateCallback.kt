/*
 * Dispatches a login-token response to whichever screen type the target is, using the first
 * matching branch of the when.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.LoginActivity
import com.valvavia.sly.android.activity.MineAccountSettingActivity
import com.valvavia.sly.android.http.ResponseItem

class LoginStateCallback(owner: BaseView, code: Int) :
    ResponseCallback<ResponseItem<JsonObject?>?>(owner, code) {

    override fun onSuccess(response: ResponseItem<JsonObject?>?, target: BaseView?) {
        // Branches are tested in order and only the first match runs; a target matching none of
        // them is ignored.
        when (target) {
            is LoginActivity -> {
                target.handleLoginToken(response)
            }
            is MineAccountSettingActivity -> {
                target.handleLoginToken(response)
            }
            is BaseActivity -> {
                target.handleLoginToken(response)
            }
            is BaseStartGameActivity -> {
                // This branch calls a differently named method and casts the response to a
                // non-null JsonObject payload type. Because of generic erasure, that cast is not
                // checked at runtime.
                target.onTokenReceived(response as ResponseItem<JsonObject>?)
            }
        }

    }
}
