/*
 * Hands a fetched VbConfig response to BaseStartGameActivity, together with the GameConfigInfo
 * captured when the callback was built and the request code. The screen gets that request context
 * alongside the response, and other views ignore it.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.GameConfigInfo
import com.valvavia.sly.android.sdk.bean.VbConfig
import ok.BaseView

class GameConfigCallback(
    private val view: BaseView,
    private val requestCode: Int,
    private val gameConfig: GameConfigInfo?
) :
    ResponseCallback<ResponseItem<VbConfig>?>(view, requestCode) {

    override fun onSuccess(
        item: ResponseItem<VbConfig>?,
        view: BaseView?
    ) {
        if (view is BaseStartGameActivity) {
            view.applyVbConfig(item, gameConfig, requestCode)
        }
    }
}
