/*
 * Routes the reply of a bind-phone login request to the activity that made it. Target, which may
 * be null, and requestCode go unchanged to the ResponseCallback constructor, and onFailure is left
 * to the base class.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BindPhoneAfterThirdLoginActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class BindPhoneLoginCallback(target: BaseView?, requestCode: Int): ResponseCallback<ResponseItem<JsonObject>>(target, requestCode) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        // The result goes only to BindPhoneAfterThirdLoginActivity, even when item is null.
        if (view is BindPhoneAfterThirdLoginActivity) {
            view.onLoginResult(item)
        }
    }
}
