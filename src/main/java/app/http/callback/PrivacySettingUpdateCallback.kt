package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.MinePrivacySettingActivity
import com.valvavia.sly.android.activity.MinePrivacySettingSubActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class PrivacySettingUpdateCallback(val target: BaseView, private val requestType: Int) :
    AppResponseCallback<ResponseItem<k_2>>(target, requestType) {
    /**
     * The main settings screen applies the response; the sub-screen treats it as loaded switch
     * data.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
        if (view is MinePrivacySettingActivity) {
            view.applyPrivacySettings(item)
        } else if (view is MinePrivacySettingSubActivity) {
            view.onPrivacySwitchDataLoaded(item)
        }
    }
}
