/*
 * Passes market game info for one game to the game detail activity; the response is dropped for
 * any other view.
 */
package app.http.callback

import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.bean.MarketGameInfoBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class GameDetailCallback(
    val baseView: BaseView,
    val requestCode: Int
) : ResponseCallback<ResponseItem<MarketGameInfoBean>>(baseView, requestCode) {
    /**
     * The response may be null and is forwarded unchanged.
     */
    override fun onSuccess(
        response: ResponseItem<MarketGameInfoBean>?,
        baseView: BaseView?
    ) {
        if (baseView is GameDetailActivity) {
            baseView.handleMarketGameInfo(response)
        }
    }
}
