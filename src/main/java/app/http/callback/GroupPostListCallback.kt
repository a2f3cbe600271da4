/*
 * Delivers a group post list to either a CommunityPostBase or a SocietyPostBase view, together
 * with the request code.
 */
package app.http.callback

import com.valvavia.sly.android.adapter.community.CommunityPostBase
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.community.group.CommunityGroupPostListBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class GroupPostListCallback(view: BaseView?, private val requestCode: Int) :
    ResponseCallback<ResponseItem<CommunityGroupPostListBean>>(view, requestCode) {

    override fun onSuccess(item: ResponseItem<CommunityGroupPostListBean>?, view: BaseView?) {
        // The request code kept as a private property is forwarded, so the handler gets the code
        // this callback was built with. A view of neither type falls through the when without
        // effect.
        when (view) {
            is CommunityPostBase -> {
                view.onPostListLoaded(item, requestCode)
            }
            is SocietyPostBase -> {
                view.updateGroupPostList(item, requestCode)
            }
        }
    }
}
