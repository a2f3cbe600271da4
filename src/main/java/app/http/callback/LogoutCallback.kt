/*
 * Forwards a logout result, whose JsonObject body may be null, to
 * MineAccountLoguotActivity.handleLogoutResult or CancelAccountActivity.onLogoutResult; any other
 * view type receives nothing.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.CancelAccountActivity
import com.valvavia.sly.android.activity.MineAccountLoguotActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 退出登录回调
 */
class LogoutCallback(
    val baseView: BaseView,
    val index: Int
) : ResponseCallback<ResponseItem<JsonObject?>>(baseView, index) {

    /**
     * The item is passed through untouched, so the receiving activities get it as it arrived: both
     * the item and its data object may be null.
     */
    override fun onSuccess(item: ResponseItem<JsonObject?>?, baseView: BaseView?) {
        // 根据baseView类型调用不同方法
        when (baseView) {
            is MineAccountLoguotActivity -> {
                baseView.handleLogoutResult(item)
            }
            is CancelAccountActivity -> {
                baseView.onLogoutResult(item)
            }
        }
    }
}
