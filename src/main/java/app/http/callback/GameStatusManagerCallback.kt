/*
 * Hands a game status response to the game manager, then shows the floating game ball.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.GameStatusBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem

class GameStatusManagerCallback(val view: BaseView, val type: Int) : ResponseCallback<ResponseItem<GameStatusBean>>(view, type) {
    override fun onSuccess(item: ResponseItem<GameStatusBean>?, view: BaseView?) {
        (view as GameManager).onGameStatusResponse(item)
        // If the view is null or not a GameManager, the cast above throws and this refresh is
        // skipped.
        GameFloatBallManager.getInstance().refreshBall(show = true)
    }
}
