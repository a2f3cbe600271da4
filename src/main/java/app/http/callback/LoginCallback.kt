package app.http.callback

import base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.activity.LoginActivity
import com.valvavia.sly.android.http.ResponseItem

/**
 * Every success is handed to LoginActivity, so the view passed in is expected to be one.
 */
class LoginCallback(view: BaseView?, position: Int) : ResponseCallback<ResponseItem<k_2>>(view, position) {
    override fun onSuccess(response: ResponseItem<k_2>?, target: BaseView?) {
        (target as LoginActivity).handleLoginResult(response)
    }
}
