/*
 * Returns a group follow sort result to the group list activity with the two Long values the
 * caller supplied.
 */
package app.http.callback

import android.util.Log
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.community.CommunityGroupListActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class GroupFollowSortCallback(
    val baseView: BaseView,
    val requestCode: Int,
    val first: Long,
    val second: Long
) : ResponseCallback<ResponseItem<JsonObject>>(baseView, requestCode) {
    override fun onSuccess(
        response: ResponseItem<JsonObject>?,
        baseView: BaseView?
    ) {
        // first and second come from the constructor, not the response; any other view is only
        // logged under the HttpUtil tag.
        if (baseView is CommunityGroupListActivity) {
            baseView.onGroupFollowSortResult(response, first, second)
        } else {
            Log.e("HttpUtil", "unknown baseView=$baseView on requestGroupFollowSort")
        }
    }
}
