/*
 * Forwards a group post list response, possibly null, together with the constructor's requestType
 * to any view that is a CommunityPostBase; the as? cast turns every other view into a no-op.
 */
package app.http.callback

import com.valvavia.sly.android.adapter.community.CommunityPostBase
import com.valvavia.sly.android.bean.community.group.CommunityGroupPostListBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class CommunityGroupPostCallback(
    private val view: BaseView?,
    private val requestType: Int
) : ResponseCallback<ResponseItem<CommunityGroupPostListBean>>(view, requestType) {
    override fun onSuccess(item: ResponseItem<CommunityGroupPostListBean>?, b: BaseView?) {
        (b as? CommunityPostBase)?.onPostListRefreshed(item, requestType)
    }
}
