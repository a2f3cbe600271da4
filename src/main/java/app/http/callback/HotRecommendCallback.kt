/*
 * Binds a hot-recommendation list to a HotRecommendView, along with the key supplied when the
 * request was made.
 */
package app.http.callback

import com.valvavia.sly.android.bean.RecommendHybridBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.view.HotRecommendView
import ok.BaseView

class HotRecommendCallback(
    view: BaseView,
    requestCode: Int,
    private val key: String
) : ResponseCallback<ResponseItem<MutableList<RecommendHybridBean?>?>?>(view, requestCode) {

    /**
     * The cast changes only the declared type, from a MutableList of nullable beans to a List of
     * non-null beans. Elements are not checked, so any null entries pass through.
     */
    override fun onSuccess(response: ResponseItem<MutableList<RecommendHybridBean?>?>?, view: BaseView?) {
        if (view is HotRecommendView)
            view.bindData(response as ResponseItem<List<RecommendHybridBean>>?, key)
    }
}
