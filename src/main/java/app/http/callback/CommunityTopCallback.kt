/*
 * Passes a top-list response to the community or society screen that requested it.
 */
package app.http.callback

import com.valvavia.sly.android.activity.community.CommunityGroupActivity
import com.valvavia.sly.android.bean.community.group.CommunityTopListBean
import com.valvavia.sly.android.fragment.community.CommunityTopFragment
import com.valvavia.sly.android.fragment.society.SocietyPostFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class CommunityTopCallback(view: BaseView?, requestCode: Int,
                           private val index: Int) : ResponseCallback<ResponseItem<CommunityTopListBean?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<CommunityTopListBean?>?, view: BaseView?) {
        // Each screen takes different context: CommunityTopFragment gets the stored index,
        // CommunityGroupActivity gets none, and SocietyPostFragment gets both the index and the
        // base class's requestCode. Any other view is ignored.
        when (view) {
            is CommunityTopFragment -> {
                view.onTopListLoaded(response, index)
            }
            is CommunityGroupActivity -> {
                view.onTopListLoaded(response)
            }
            is SocietyPostFragment -> {
                view.onTopListLoaded(response, index, requestCode)
            }
        }
    }

}
