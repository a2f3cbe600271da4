/*
 * Feeds a group list response back to whichever of five screens or popups requested it, each
 * through its own update method. The two list fragments also get the request index, the others
 * only the item, and any view not listed is logged as an error rather than updated.
 */
package app.http.callback

import app.http.callback.ResponseCallback as HttpCallback
import android.util.Log
import ok.BaseView
import com.valvavia.sly.android.activity.community.CommunityGroupListActivity
import com.valvavia.sly.android.bean.community.group.CommunityGroupListBean
import com.valvavia.sly.android.dialog.InsertZoneCardPopup
import com.valvavia.sly.android.fragment.community.CommunityGroupListFragment
import com.valvavia.sly.android.fragment.community.CommunityRecommendFragment
import com.valvavia.sly.android.fragment.search.SearchGroupResultFragment
import com.valvavia.sly.android.http.ResponseItem

/**
 * 群列表回调
 */
class CommunityGroupRecommendCallback(baseView: BaseView?, private val index: Int) :
        HttpCallback<ResponseItem<CommunityGroupListBean>>(baseView, index) {

    override fun onSuccess(item: ResponseItem<CommunityGroupListBean>?, baseView: BaseView?) {
        // An unknown view is only logged under the HttpUtil tag and the response is dropped, so a
        // new caller must be added as a branch here.
        when (baseView) {
            is SearchGroupResultFragment -> baseView.updateGroupList(item, index)
            is CommunityGroupListFragment -> baseView.updateGroupList(item, index)
            is CommunityRecommendFragment -> baseView.bindGroupList(item)
            is CommunityGroupListActivity -> baseView.updateGroupList(item)
            is InsertZoneCardPopup -> baseView.onSearchPageResult(item)
            else -> Log.e("HttpUtil", "unknown baseView=$baseView on requestGroupListRecommend")
        }
    }
}
