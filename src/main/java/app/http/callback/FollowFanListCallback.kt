/*
 * Sends a follow or fan list response to one of five list fragments, checked by type in order. On
 * failure only the first three get null in place of a response; in onFailure, baseView is the
 * constructor property, as that method has no view parameter.
 */
package app.http.callback

import com.valvavia.sly.android.bean.RoomFollowFanListBean
import com.valvavia.sly.android.fragment.ChooseFansListFragment
import com.valvavia.sly.android.fragment.ChooseFollowsListFragment
import com.valvavia.sly.android.fragment.FansListFragment
import com.valvavia.sly.android.fragment.FollowsListFragment
import com.valvavia.sly.android.fragment.SearchableFollowsListFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import okhttp3.ResponseBody
import retrofit2.Call
class FollowFanListCallback(
    val baseView: BaseView,
    val requestCode: Int
) : ResponseCallback<ResponseItem<RoomFollowFanListBean>>(baseView, requestCode) {
    override fun onSuccess(
        response: ResponseItem<RoomFollowFanListBean>?,
        baseView: BaseView?
    ) {
        // The follows and searchable follows fragments also get the request code; the others take
        // only the response.
        if (baseView is FollowsListFragment) {
            baseView.handleResponse(response, requestCode)
        } else if (baseView is SearchableFollowsListFragment) {
            baseView.handleResponse(response, requestCode)
        } else if (baseView is FansListFragment) {
            baseView.bindData(response)
        } else if (baseView is ChooseFollowsListFragment) {
            baseView.updateList(response)
        } else if (baseView is ChooseFansListFragment) {
            baseView.renderFollowsList(response)
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        if (baseView is FollowsListFragment) {
            // The type argument is written out because a bare null gives the generic method
            // nothing to infer it from.
            baseView.handleResponse<RoomFollowFanListBean>(null, requestCode)
        } else if (baseView is SearchableFollowsListFragment) {
            baseView.handleResponse<RoomFollowFanListBean>(null, requestCode)
        } else if (baseView is FansListFragment) {
            baseView.bindData(null)
        }
    }
}
