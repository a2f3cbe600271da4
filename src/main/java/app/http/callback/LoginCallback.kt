/*
 * Sends a login reply straight to LoginActivity.handleLoginResult.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.LoginActivity
import com.valvavia.sly.android.http.ResponseItem

class LoginCallback(view: BaseView?, position: Int) : ResponseCallback<ResponseItem<JsonObject>>(view, position) {
    /**
     * The cast requires the target to be a LoginActivity; any other type throws
     * ClassCastException.
     */
    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        (target as LoginActivity).handleLoginResult(response)
    }
}
