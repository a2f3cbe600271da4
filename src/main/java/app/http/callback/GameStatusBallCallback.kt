/*
 * A successful game status response only triggers a refresh that shows the floating ball; the
 * status data and the view are not used.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.GameStatusBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.http.ResponseItem

class GameStatusBallCallback(val view: BaseView, val type: Int) : ResponseCallback<ResponseItem<GameStatusBean>>(view, type) {
    override fun onSuccess(item: ResponseItem<GameStatusBean>?, view: BaseView?) {
        GameFloatBallManager.getInstance().refreshBall(show = true)
    }
}
