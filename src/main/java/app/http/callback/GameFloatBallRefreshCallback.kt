/*
 * On a successful game status response, shows the floating game ball again through its manager;
 * the response body itself is not read.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.GameStatusBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.http.ResponseItem

class GameFloatBallRefreshCallback(val view: BaseView, val type: Int) : ResponseCallback<ResponseItem<GameStatusBean>>(view, type) {
    override fun onSuccess(item: ResponseItem<GameStatusBean>?, view: BaseView?) {
        GameFloatBallManager.getInstance().refreshBall(show = true)
    }
}
