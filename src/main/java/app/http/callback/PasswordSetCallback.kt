/*
 * Tells a YmSettingPasswordActivity that its password was set, without reading the response body.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.YmSettingPasswordActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class PasswordSetCallback(
    val baseView: BaseView,
    val index: Int
) : ResponseCallback<ResponseItem<JsonObject>>(baseView, index) {

    override fun onSuccess(item: ResponseItem<JsonObject>?, baseView: BaseView?) {
        // This is a hard cast: a view of any other type, or null, throws here instead of being
        // skipped as in the when-based callbacks.
        val activity = baseView as YmSettingPasswordActivity
        activity.onPasswordSet()
    }
}
