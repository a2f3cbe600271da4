/*
 * Passes a gender update response to the person setting activity's refreshSexView.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.MinePersonSettingActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class GenderUpdateCallback(
    val baseView: BaseView,
    val requestCode: Int
) : ResponseCallback<ResponseItem<JsonObject>>(baseView, requestCode) {
    /**
     * The cast assumes the setting activity issued the request; any other view throws.
     */
    override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: BaseView?) {
        (baseView as MinePersonSettingActivity).refreshSexView(response)
    }
}
