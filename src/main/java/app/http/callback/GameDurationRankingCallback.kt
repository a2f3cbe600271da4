/*
 * Hands a successful GameDurationRankingBean response to a GameDetailRankingFragment view via
 * updateDashenRanking; if the view is another type or null, the result is dropped without any
 * effect.
 */
package app.http.callback

import app.http.callback.ResponseCallback as AppResponseCallback
import com.valvavia.sly.android.bean.GameDurationRankingBean
import com.valvavia.sly.android.fragment.GameDetailRankingFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class GameDurationRankingCallback(val target: BaseView, private val requestType: Int) :
    AppResponseCallback<ResponseItem<GameDurationRankingBean>>(target, requestType) {
    override fun onSuccess(item: ResponseItem<GameDurationRankingBean>?, view: BaseView?) {
        if (view is GameDetailRankingFragment) {
            view.updateDashenRanking(item)
        }
    }
}
