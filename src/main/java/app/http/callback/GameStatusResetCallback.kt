/*
 * Routes a game status response and its position to a GameManager view's handleGameStatus, just as
 * GameStatusCallback does.
 */
package app.http.callback

import com.valvavia.sly.android.bean.GameStatusBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback as BaseCallback

class GameStatusResetCallback(view: BaseView?, position: Int) : BaseCallback<ResponseItem<GameStatusBean?>?>(view, position) {

    /**
     * The view must be a GameManager; any other type, or null, makes the cast throw.
     */
    override fun onSuccess(response: ResponseItem<GameStatusBean?>?, view: BaseView?) {
        (view as GameManager).handleGameStatus(response, position)
    }
}
