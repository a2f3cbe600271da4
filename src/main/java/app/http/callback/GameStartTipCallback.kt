/*
 * Returns a start tip response to a GameManager view, together with the position and the request
 * time given at construction.
 */
package app.http.callback

import com.valvavia.sly.android.bean.GameStartTipBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback as BaseCallback

class GameStartTipCallback(view: BaseView?, position: Int, requestTime: Long) : BaseCallback<ResponseItem<GameStartTipBean?>?>(view, position) {
    /**
     * Set from the constructor in init, so onSuccess never sees the zero default.
     */
    private var requestTime: Long = 0

    init {
        this.requestTime = requestTime
    }

    /**
     * The view must be a GameManager or the cast throws. requestTime goes back exactly as it was
     * passed in.
     */
    override fun onSuccess(response: ResponseItem<GameStartTipBean?>?, view: BaseView?) {
        (view as GameManager).onStartTipResponse(response, requestTime, position)
    }
}
