package app.http.callback

import base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.activity.MinePrivacySettingActivity
import com.valvavia.sly.android.http.ResponseItem

class PrivacySettingCallback(baseView: BaseView?, private val index: Int) : HttpCallback<ResponseItem<k_2>>(baseView, index) {
    /**
     * The response is not read. Requires a MinePrivacySettingActivity; the cast throws for any
     * other view.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, baseView: BaseView?) {
        (baseView as MinePrivacySettingActivity).updateSwitchState()
    }
}
