/*
 * Hands a VK share config response to a BaseStartGameActivity.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.ShareVkConfig
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 分享 VK 配置回调：target 必须为 BaseStartGameActivity，结果交给 applyVkConfig。
 */
class ShareConfigCallback(target: BaseView, requestCode: Int) :
    ResponseCallback<ResponseItem<ShareVkConfig?>?>(target, requestCode) {

    /**
     * The target cast throws if the target is of any other type or is null. The payload cast only
     * narrows the generic type and lets a null payload through.
     */
    override fun onSuccess(data: ResponseItem<ShareVkConfig?>?, target: BaseView?) {
        (target as BaseStartGameActivity).applyVkConfig(data as ResponseItem<ShareVkConfig>?)
    }
}
