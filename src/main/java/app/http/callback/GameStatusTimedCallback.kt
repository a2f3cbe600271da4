/*
 * Returns a game status response to a GameManager view's onGameStatusResult, along with the
 * position and the request time given at construction.
 */
package app.http.callback

import com.valvavia.sly.android.bean.GameStatusBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback as BaseCallback

class GameStatusTimedCallback(view: BaseView?, position: Int, requestTime: Long) : BaseCallback<ResponseItem<GameStatusBean?>?>(view, position) {
    /**
     * Set from the constructor in init, so onSuccess never sees the zero default.
     */
    private var requestTime: Long = 0

    init {
        this.requestTime = requestTime
    }

    /**
     * Unlike the other status callbacks, this one calls onGameStatusResult and passes position
     * before requestTime.
     */
    override fun onSuccess(response: ResponseItem<GameStatusBean?>?, view: BaseView?) {
        (view as GameManager).onGameStatusResult(response, position, requestTime)
    }
}
