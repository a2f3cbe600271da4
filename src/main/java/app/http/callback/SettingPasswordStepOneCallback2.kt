package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.SettingPasswordStepOneActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class SettingPasswordStepOneCallback2(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<k_2>>(view, requestCode) {
    /**
     * The target must be a non-null SettingPasswordStepOneActivity, or the cast throws.
     */
    override fun onSuccess(response: ResponseItem<k_2>?, target: BaseView?) {
        (target as SettingPasswordStepOneActivity).goToStepTwo(response)
    }

}
