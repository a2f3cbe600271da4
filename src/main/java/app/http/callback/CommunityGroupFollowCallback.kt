/*
 * Completes a group follow or unfollow request in two steps. First the view that asked gets the
 * response and the groupId through onGroupFollowResult, which has the same signature on all five
 * handled types. Then a CommunityGroupFollowEvent carrying groupId and the follow flag is posted
 * on the default EventBus.
 */
package app.http.callback

import android.util.Log
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.community.CommunityGroupActivity
import com.valvavia.sly.android.activity.community.CommunityGroupListActivity
import com.valvavia.sly.android.event.community.CommunityGroupFollowEvent
import com.valvavia.sly.android.fragment.community.CommunityGroupListFragment
import com.valvavia.sly.android.fragment.search.SearchAllResultFragment
import com.valvavia.sly.android.fragment.search.SearchGroupResultFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import org.greenrobot.eventbus.EventBus

/**
 * 圈子关注取消回调
 */
class CommunityGroupFollowCallback(
    view: BaseView,
    code: Int,
    val groupId: Long,
    val follow: Boolean
) : ResponseCallback<ResponseItem<JsonObject>>(view, code) {

    override fun onSuccess(
        responseItem: ResponseItem<JsonObject>?,
        baseView: BaseView?
    ) {

        // An unrecognized view, including null, is only logged under the HttpUtil tag; no
        // exception is raised.
        when (baseView) {
            is CommunityGroupActivity -> baseView.onGroupFollowResult(responseItem, groupId)
            is SearchAllResultFragment -> baseView.onGroupFollowResult(responseItem, groupId)
            is SearchGroupResultFragment -> baseView.onGroupFollowResult(responseItem, groupId)
            is CommunityGroupListFragment -> baseView.onGroupFollowResult(responseItem, groupId)
            is CommunityGroupListActivity -> baseView.onGroupFollowResult(responseItem, groupId)
            else -> Log.e("HttpUtil", "unknown baseView=$baseView on requestGroupFollow")
        }

        // This is posted even when the view was unrecognized, so listeners learn the new state
        // whichever screen sent the request; follow is read only here.
        EventBus.getDefault().post(CommunityGroupFollowEvent(groupId, follow))

    }

}
