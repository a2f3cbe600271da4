/*
 * Hands a hot post list response, together with the requestCode, to either a HotPostView or a
 * HotPostFragment.
 */
package app.http.callback

import com.valvavia.sly.android.bean.community.post.HotPostBean
import com.valvavia.sly.android.fragment.community.HotPostFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.view.HotPostView
import ok.BaseView

class HotPostCallback(target: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<MutableList<HotPostBean>>>(target,requestCode){
    override fun onSuccess(item: ResponseItem<MutableList<HotPostBean>>?, view: BaseView?) {
        // HotPostView takes the list typed as a read-only List, so the item is cast to that type
        // before the call.
        when (view) {
            is HotPostView -> view.onDataLoaded(item as ResponseItem<List<HotPostBean>>?, requestCode)
            is HotPostFragment -> view.handleResponse(item, requestCode)
        }
    }
}
