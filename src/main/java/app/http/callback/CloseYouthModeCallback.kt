/*
 * Tells the youth-mode password screen that its password was set once the request succeeds,
 * without reading the body; the view must be a YmSettingPasswordActivity, because the cast is
 * unchecked.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.YmSettingPasswordActivity
import com.valvavia.sly.android.http.ResponseItem

class CloseYouthModeCallback(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {

    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        (view as YmSettingPasswordActivity).onPasswordSettingSuccess()
    }
}
