/*
 * Routes a follow/fan list response, together with the base class's requestCode, to either of two
 * follows-list fragments. Both fragments expose handleResponse with the same arguments, and any
 * other view is ignored.
 */
package app.http.callback

import com.valvavia.sly.android.bean.RoomFollowFanListBean
import com.valvavia.sly.android.fragment.FollowsListFragment
import com.valvavia.sly.android.fragment.SearchableFollowsListFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class FollowsListCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<RoomFollowFanListBean?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<RoomFollowFanListBean?>?, view: BaseView?) {
        when (view) {
            is FollowsListFragment -> {
                view.handleResponse(response, requestCode)
            }
            is SearchableFollowsListFragment -> {
                view.handleResponse(response, requestCode)
            }
        }
    }

}
