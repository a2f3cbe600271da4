/*
 * Handles the group-detail response for four screens, passing the CommunityGroup item to each
 * screen's own handler and logging any other view. On failure, the base class's failure handling
 * runs first. Then only CommunityGroupActivity and PublishDiscussActivity are told, each with a
 * null item, and every other view just gets a log line.
 */
package app.http.callback

import android.util.Log
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.PublishDiscussActivity
import com.valvavia.sly.android.activity.SelectVkActivity
import com.valvavia.sly.android.activity.community.CommunityGroupActivity
import com.valvavia.sly.android.bean.community.group.CommunityGroup
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * 群组详情回调
 */
class GroupDetailCallback(
    val baseView: BaseView,
    val index: Int,
    val position: Int
) : ResponseCallback<ResponseItem<CommunityGroup>>(baseView, index) {

    /**
     * The baseView parameter here shadows the constructor property, but onFailure has no such
     * parameter and so dispatches on the property instead.
     */
    override fun onSuccess(item: ResponseItem<CommunityGroup>?, baseView: BaseView?) {
        // 根据baseView类型分发给不同组件
        when (baseView) {
            is CommunityGroupActivity -> {
                baseView.onGroupDetailLoaded(item)
            }
            is PublishDiscussActivity -> {
                baseView.onGroupLoaded(item)
            }
            is BaseStartGameActivity -> {
                baseView.onDiscussGroupLoaded(item)
            }
            is SelectVkActivity -> {
                // Only this branch uses position, handing back the value given at construction
                // alongside the item.
                baseView.handleGroupResponse(item, position)
            }
            else -> {
                Log.e("HttpUtil", "unknown baseView=$baseView on requestGroupDetail")
            }
        }
    }

    /**
     * BaseStartGameActivity and SelectVkActivity fall to the else branch here, so they see no
     * failure call, only the log entry.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        // 失败时通知CommunityGroupActivity或PublishDiscussActivity
        when (baseView) {
            is CommunityGroupActivity -> baseView.onGroupDetailLoaded(null)
            is PublishDiscussActivity -> baseView.onGroupLoaded(null)
            else -> Log.e("HttpUtil", "onFailure unknown baseView=$baseView on requestGroupDetail")
        }
    }
}
