/*
 * Notifies YmSettingPasswordActivity that the password was saved; the response content is never
 * read.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.YmSettingPasswordActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class YmSettingPasswordCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {
    /**
     * The view must be a non-null YmSettingPasswordActivity, or the cast throws.
     */
    override fun onSuccess(response: ResponseItem<JsonObject?>?, view: BaseView?) {
        (view as YmSettingPasswordActivity).onPasswordSaved()
    }

}
