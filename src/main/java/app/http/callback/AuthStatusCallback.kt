/*
 * Handles the response of an auth status request in two steps: it first stores the id_authed flag
 * through SharedPreferenceUtil, then hands the whole response to whichever of three screen types
 * the callback was built for. The flag is stored for every target, including one that matches no
 * branch.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BridgeWebViewActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.MineSettingListActivity
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import ok.BaseView

/**
 * 认证状态回调。
 *
 * 阶段1：读取 id_authed 字段（缺失时为 false），写入 SharedPreferenceUtil.setRealNameAuthStatus
 * 阶段2（按目标类型分发）：
 *   - MineSettingListActivity → handleRealNameAuthResult(data)
 *   - BridgeWebViewActivity   → handleAuthResult(data)
 *   - MainActivity            → handleRealNameAuth(data, requestCode)
 */
class AuthStatusCallback(target: BaseView, requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(target, requestCode) {

    override fun onSuccess(data: ResponseItem<JsonObject>?, target: BaseView?) {
        // 阶段1：提取 id_authed → SharedPreferenceUtil.setRealNameAuthStatus
        val idAuthed = data?.data?.get("id_authed")?.asBoolean ?: false
        // A missing response, a missing payload or a missing id_authed key all fall back to false,
        // so any of these cases is stored as not authenticated.
        SharedPreferenceUtil.setRealNameAuthStatus(idAuthed)
        // 阶段2：按目标类型路由
        when (target) {
            is MineSettingListActivity -> target.onRealNameAuthStatusResult(data)
            is BridgeWebViewActivity -> target.handleAuthResult(data)
            is MainActivity -> target.handleRealNameAuth(data, requestCode)
        }
    }
}
