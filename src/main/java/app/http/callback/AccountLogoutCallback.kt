/*
 * Hands a logout response to the logout activity.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.MineAccountLoguotActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class AccountLogoutCallback(
    val baseView: BaseView,
    val requestCode: Int
) : ResponseCallback<ResponseItem<JsonObject>>(baseView, requestCode) {
    /**
     * The view must be MineAccountLoguotActivity; null or any other type makes the cast throw.
     */
    override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: BaseView?) {
        (baseView as MineAccountLoguotActivity).onAccountLogoutResult(response)
    }
}
