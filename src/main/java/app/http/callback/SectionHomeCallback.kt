/*
 * Hands the list of home sections from a successful response, possibly null, to a
 * RecommendFragmentV2 view; other views ignore it.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.SectionHome
import com.valvavia.sly.android.fragment.RecommendFragmentV2
import com.valvavia.sly.android.http.ResponseItem

class SectionHomeCallback(v: BaseView, requestCode: Int) : ResponseCallback<ResponseItem<List<SectionHome>>>(v, requestCode) {
    override fun onSuccess(item: ResponseItem<List<SectionHome>>?, view: BaseView?) {
        if (view is RecommendFragmentV2) {
            view.onSectionsLoaded(item)
        }
    }
}
