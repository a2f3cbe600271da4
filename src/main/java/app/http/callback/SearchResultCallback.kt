/*
 * Passes a list of recommendations to a SearchActivity through handleRecommendations. A target of
 * any other kind, or null, ignores the response.
 */
package app.http.callback

import com.valvavia.sly.android.activity.search.SearchActivity
import com.valvavia.sly.android.bean.RecommendBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class SearchResultCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<MutableList<RecommendBean>>>(view, requestCode) {
    override fun onSuccess(
        response: ResponseItem<MutableList<RecommendBean>>,
        target: BaseView?
    ) {
        if(target is SearchActivity){
            target.handleRecommendations(response)
        }
    }
}
