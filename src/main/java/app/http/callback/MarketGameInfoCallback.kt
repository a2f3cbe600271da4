/*
 * Forwards market game info to a GameManager view, tagged with the requestId and type this
 * callback was built with.
 */
package app.http.callback

import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback
import com.valvavia.sly.android.bean.MarketGameInfoBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem

/**
 * FailableCallback is only an import alias for ResponseCallback.
 */
class MarketGameInfoCallback(val view: BaseView, val type: Int, val requestId: Long) : FailableCallback<ResponseItem<MarketGameInfoBean>>(view, type) {
    override fun onSuccess(item: ResponseItem<MarketGameInfoBean>?, view: BaseView?) {
        if (view is GameManager) {
            view.onMarketGameInfo(item, requestId, type)
        }
    }
}
