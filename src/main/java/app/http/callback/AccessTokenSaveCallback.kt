/*
 * Routes a successful JSON response to the screen that made the request. A BaseActivity saves the
 * access token and finishes, and a BaseStartGameActivity handles it as a login result.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class AccessTokenSaveCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        when (target) {
            is BaseActivity -> target.saveAccessTokenAndFinish(response)
            is BaseStartGameActivity -> target.handleLoginResult(response)
        }
    }
}
