/*
 * Hands a community group list response to one of three screens, each of which has its own
 * onGroupListLoaded, and logs an error for any other view. On failure the base handling runs
 * first, then the group activity or the list fragment is given null.
 */
package app.http.callback

import android.util.Log
import com.valvavia.sly.android.activity.PublishDiscussActivity
import com.valvavia.sly.android.activity.community.CommunityGroupActivity
import com.valvavia.sly.android.bean.community.group.CommunityGroupListBean
import com.valvavia.sly.android.fragment.community.CommunityGroupListFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import okhttp3.ResponseBody
import retrofit2.Call

class CommunityGroupSublistCallback(view: BaseView, position: Int) :
        ResponseCallback<ResponseItem<CommunityGroupListBean>>(view, position) {

    override fun onSuccess(item: ResponseItem<CommunityGroupListBean>?, baseView: BaseView?) {
        if (baseView is CommunityGroupActivity) {
            baseView.onGroupListLoaded(item)
        } else if (baseView is CommunityGroupListFragment) {
            baseView.onGroupListLoaded(item)
        } else if (baseView is PublishDiscussActivity) {
            baseView.onGroupListLoaded(item)
        } else {
            Log.e("HttpUtil", "unknown baseView=" + baseView + " on requestGroupSublist")
        }
    }

    /**
     * PublishDiscussActivity is served on success but not here, so on failure it falls into the
     * log branch and its onGroupListLoaded is not called.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        // This checks the stored view, because onFailure has no baseView parameter.
        if (view is CommunityGroupActivity) {
            view.onGroupListLoaded(null)
        } else if (view is CommunityGroupListFragment) {
            view.onGroupListLoaded(null)
        } else {
            Log.e("HttpUtil", "unknown baseView=" + view + " on requestGroupSublist")
        }
    }
}
