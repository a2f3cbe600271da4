/*
 * On success, hands the raw JSON response, possibly null, to goToStepTwo on a
 * SettingPasswordStepOneActivity; the callback keeps nothing of its own beyond what its base
 * receives.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.SettingPasswordStepOneActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class SettingPasswordCodeVerifyCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {
    /**
     * The target must be a non-null SettingPasswordStepOneActivity, or the cast throws.
     */
    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        (target as SettingPasswordStepOneActivity).goToStepTwo(response)
    }

}
