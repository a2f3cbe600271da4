package app.http.callback

import base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.activity.SettingPasswordStepOneActivity
import com.valvavia.sly.android.http.ResponseItem

class SettingPasswordStepOneCallback(baseView: BaseView?, index: Int) : HttpCallback<ResponseItem<k_2>>(baseView, index) {
    /**
     * Requires a SettingPasswordStepOneActivity; the cast throws for any other view or for null.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, baseView: BaseView?) {
        (baseView as SettingPasswordStepOneActivity).onSendCodeSuccess(item)
    }
}
