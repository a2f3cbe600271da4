/*
 * Shows the floating game ball by refreshing it through the manager singleton once the game status
 * request succeeds, without reading the response.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.GameStatusBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.http.ResponseItem

class GameStatusFloatBallCallback(view: BaseView, type: Int) : ResponseCallback<ResponseItem<GameStatusBean>>(view, type) {
    override fun onSuccess(response: ResponseItem<GameStatusBean>?, view: BaseView?) {
        GameFloatBallManager.getInstance().refreshBall(show = true)
    }
}
