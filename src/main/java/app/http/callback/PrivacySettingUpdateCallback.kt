/*
 * Routes loaded privacy settings to the screen that asked for them: MinePrivacySettingActivity
 * gets updateUIByCacheSetting and MinePrivacySettingSubActivity gets onPrivacySwitchDataLoaded.
 * The cast before the first call only makes the type argument nullable, and any other view
 * receives nothing.
 */
package app.http.callback

import app.http.callback.ResponseCallback as AppResponseCallback
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.MinePrivacySettingActivity
import com.valvavia.sly.android.activity.MinePrivacySettingSubActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class PrivacySettingUpdateCallback(val target: BaseView, private val requestType: Int) :
    AppResponseCallback<ResponseItem<JsonObject>>(target, requestType) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        if (view is MinePrivacySettingActivity) {
            view.updateUIByCacheSetting(item as ResponseItem<JsonObject?>?)
        } else if (view is MinePrivacySettingSubActivity) {
            view.onPrivacySwitchDataLoaded(item)
        }
    }
}
