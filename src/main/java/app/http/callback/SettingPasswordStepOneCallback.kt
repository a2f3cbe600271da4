/*
 * After a verification code is sent, reports the response to SettingPasswordStepOneActivity.
 */
package app.http.callback

import app.http.callback.ResponseCallback as HttpCallback
import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.SettingPasswordStepOneActivity
import com.valvavia.sly.android.http.ResponseItem

/**
 * index is passed to the base class and not stored here; the cast below throws unless the
 * requesting view is that activity.
 */
class SettingPasswordStepOneCallback(baseView: BaseView?, index: Int) : HttpCallback<ResponseItem<JsonObject>>(baseView, index) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, baseView: BaseView?) {
        (baseView as SettingPasswordStepOneActivity).onSendCodeSuccess(item)
    }
}
