/*
 * Routes a privacy switch response to the screen that sent it: MinePrivacySettingActivity gets
 * updateUIBySetPrivacySwitch and MinePrivacySettingSubActivity gets onSetPrivacySwitchResponse.
 * The cast before the first call only relaxes the nullability of the type argument, and other
 * views are ignored.
 */
package app.http.callback

import app.http.callback.ResponseCallback as AppResponseCallback
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.MinePrivacySettingActivity
import com.valvavia.sly.android.activity.MinePrivacySettingSubActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class PrivacySettingSwitchCallback(val target: BaseView, private val requestType: Int) :
    AppResponseCallback<ResponseItem<JsonObject>>(target, requestType) {

    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        if (view is MinePrivacySettingActivity) {
            view.updateUIBySetPrivacySwitch(item as ResponseItem<JsonObject?>?)
        } else if (view is MinePrivacySettingSubActivity) {
            view.onSetPrivacySwitchResponse(item)
        }
    }
}
