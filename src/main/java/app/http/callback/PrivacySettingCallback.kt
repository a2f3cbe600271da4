/*
 * After a privacy setting request succeeds, tells MinePrivacySettingActivity to reread its cached
 * settings; the response item itself is not used.
 */
package app.http.callback

import app.http.callback.ResponseCallback as HttpCallback
import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.MinePrivacySettingActivity
import com.valvavia.sly.android.http.ResponseItem

class PrivacySettingCallback(baseView: BaseView?, private val index: Int) : HttpCallback<ResponseItem<JsonObject>>(baseView, index) {
    /**
     * The cast throws unless the view is a MinePrivacySettingActivity.
     */
    override fun onSuccess(item: ResponseItem<JsonObject>?, baseView: BaseView?) {
        (baseView as MinePrivacySettingActivity).getCacheSetting()
    }
}
