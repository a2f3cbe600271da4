/*
 * Routes a game status response and its position to handleGameStatus, just as the plain and reset
 * status callbacks do.
 */
package app.http.callback

import com.valvavia.sly.android.bean.GameStatusBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback as BaseCallback

class GameStatusSyncCallback(view: BaseView?, position: Int) : BaseCallback<ResponseItem<GameStatusBean?>?>(view, position) {

    /**
     * The view must be a GameManager; any other view type, or null, makes the cast throw.
     */
    override fun onSuccess(response: ResponseItem<GameStatusBean?>?, view: BaseView?) {
        (view as GameManager).handleGameStatus(response, position)
    }
}
