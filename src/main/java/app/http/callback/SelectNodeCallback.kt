/*
 * Hands a node list response to a GameManager view's showSelectNodePopup, together with the
 * request time and position.
 */
package app.http.callback

import com.valvavia.sly.android.bean.NodeBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback as BaseCallback

class SelectNodeCallback(view: BaseView?, position: Int, requestTime: Long) : BaseCallback<ResponseItem<List<NodeBean?>?>?>(view, position) {
    /**
     * Filled from the constructor in init before onSuccess can read it.
     */
    private var requestTime: Long = 0

    init {
        this.requestTime = requestTime
    }

    /**
     * The view must be a GameManager or the cast throws. Here requestTime is passed before
     * position.
     */
    override fun onSuccess(response: ResponseItem<List<NodeBean?>?>?, view: BaseView?) {
        (view as GameManager).showSelectNodePopup(response, requestTime, position)
    }
}
