package app.http.callback

import android.util.Log
import com.google.gson.k_2
import com.valvavia.sly.android.activity.community.CommunityGroupListActivity
import com.valvavia.sly.android.http.ResponseItem
import base.BaseView

class GroupFollowSortCallback(
    val baseView: BaseView,
    val requestCode: Int,
    val first: Long,
    val second: Long
) : ResponseCallback<ResponseItem<k_2>>(baseView, requestCode) {
    override fun onSuccess(
        response: ResponseItem<k_2>?,
        baseView: BaseView?
    ) {
        // first and second come from the constructor and are passed back unchanged with the reply.
        // Any other view only gets an error log.
        if (baseView is CommunityGroupListActivity) {
            baseView.onGroupFollowSortResult(response, first, second)
        } else {
            Log.e("HttpUtil", "unknown baseView=$baseView on requestGroupFollowSort")
        }
    }
}
