/*
 * Routes one JsonObject response to any of four views, each with its own handler.
 * SocietyRecommendationActivity also gets the request code, GameDetailRankingFragment gets the
 * item cast to a non-null data type, and WebViewActivity and SocietySquareActivity take the item
 * as is. The checks stop at the first match, so a view matching two types takes only the earlier
 * branch.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.activity.society.SocietyRecommendationActivity
import com.valvavia.sly.android.activity.society.SocietySquareActivity
import com.valvavia.sly.android.fragment.GameDetailRankingFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class SocietyRecommendCallback(private val view: BaseView, private val requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {

    override fun onSuccess(
        item: ResponseItem<JsonObject?>?,
        view: BaseView?
    ) {
        if (view is SocietyRecommendationActivity) {
            view.updateGrowthInfo(item, requestCode)
        } else if (view is GameDetailRankingFragment) {
            view.updateGrowthLevel(item as ResponseItem<JsonObject>?)
        } else if (view is WebViewActivity) {
            view.updateGrowthLevel(item)
        } else if (view is SocietySquareActivity) {
            view.handleSquareResult(item)
        }
    }
}
