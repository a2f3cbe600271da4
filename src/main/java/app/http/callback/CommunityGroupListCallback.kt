/*
 * Dispatches a group list response to one of four screens that request group lists, checking their
 * types in order so the first match handles it. Two of them also receive the request code; an
 * unmatched view is only logged under the HttpUtil tag.
 */
package app.http.callback

import android.util.Log
import com.valvavia.sly.android.activity.community.CommunityGroupListActivity
import com.valvavia.sly.android.bean.community.group.CommunityGroupListBean
import com.valvavia.sly.android.fragment.community.CommunityGroupListFragment
import com.valvavia.sly.android.fragment.community.CommunityRecommendFragment
import com.valvavia.sly.android.fragment.search.SearchGroupResultFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class CommunityGroupListCallback(
    val baseView: BaseView,
    val requestCode: Int
) : ResponseCallback<ResponseItem<CommunityGroupListBean>>(baseView, requestCode) {
    override fun onSuccess(
        response: ResponseItem<CommunityGroupListBean>?,
        baseView: BaseView?
    ) {
        // Search results and the followed-group fragment get the request code; the recommend
        // fragment and the list activity get the response alone.
        if (baseView is SearchGroupResultFragment) {
            baseView.showSearchResult(response, requestCode)
        } else if (baseView is CommunityGroupListFragment) {
            baseView.showFollowGroupList(response, requestCode)
        } else if (baseView is CommunityRecommendFragment) {
            baseView.bindGroupList(response)
        } else if (baseView is CommunityGroupListActivity) {
            baseView.onFollowGroupListLoaded(response)
        } else {
            Log.e("HttpUtil", "unknown baseView=$baseView on requestGroupListFollow")
        }
    }
}
