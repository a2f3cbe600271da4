/*
 * Forwards a successful response, whether or not it holds an item, straight to a
 * BridgeWebViewActivity.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BridgeWebViewActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * BridgeWebViewActivity 回调：target 必须为 BridgeWebViewActivity，结果交给 handleResult。
 */
internal class BridgeWebViewCallback(
    target: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<JsonObject?>?>(target, requestCode) {

    /**
     * The target must be a BridgeWebViewActivity: the plain cast throws if the target is of any
     * other type or is null.
     */
    override fun onSuccess(data: ResponseItem<JsonObject?>?, target: BaseView?) {
        (target as BridgeWebViewActivity).handleResult(data)
    }
}
