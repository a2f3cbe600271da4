/*
 * Forwards a mini game response to onMiniGameResponse when the requesting object is a GameManager;
 * other callers are ignored, and failures get only the base class handling since onFailure is not
 * overridden.
 */
package app.http.callback

import ok.BaseView
import app.http.callback.ResponseCallback
import com.valvavia.sly.android.bean.MiniGameBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem

/**
 * 小游戏加载成功回调
 */
class MiniGameCallback(baseView: BaseView?, private val index: Int) : ResponseCallback<ResponseItem<MiniGameBean>>(baseView, index) {
    override fun onSuccess(item: ResponseItem<MiniGameBean>?, baseView: BaseView?) {
        when (baseView) {
            is GameManager -> {
                baseView.onMiniGameResponse(item)
            }
        }
    }
}
