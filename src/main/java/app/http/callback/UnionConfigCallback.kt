/*
 * Stores the Android union config returned by the server and applies it. It then updates the view
 * if that view is a MainActivity.
 */
package app.http.callback

import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import ok.BaseView

class UnionConfigCallback : ResponseCallback<ResponseItem<JsonObject>> {
    constructor(view: BaseView?, RequestCode: Int) : super(view, RequestCode)

    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        val data = item?.data ?: return
        LogUtils.i("requestAndroidUnionConfig onSuccess")
        val jsonStr = data.toString()
        // The whole JSON object is saved as a string before applyRemoteConfig runs. A null item or
        // null data returns before anything is stored.
        SharedPreferenceUtil.setAndroidUnionConfig(jsonStr)

        AppUtil.applyRemoteConfig()

        if (view is MainActivity) {
            view.scheduleWebViewCreation()
            // A key missing from the object gives null, which is passed on as is.
            view.setGrayscaleMode(data["main_act_gray"]?.asString)
            view.checkPrivacyVersion(data["privacy_agreement_version"]?.asString)
        }
    }
}
