/*
 * Binds a recommendation-list response to the target view, together with the source string given
 * at construction.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.MainRecommendBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.view.MainRecommendView

class MainRecommendCallback(
    owner: BaseView,
    code: Int,
    private val from: String
) : ResponseCallback<ResponseItem<List<MainRecommendBean>>?>(owner, code) {

    /**
     * Target is cast without a type check, so it must be a MainRecommendView when this runs.
     */
    override fun onSuccess(
        response: ResponseItem<List<MainRecommendBean>>?,
        target: BaseView?
    ) {
        (target as MainRecommendView).bindData(response, from)
    }
}
