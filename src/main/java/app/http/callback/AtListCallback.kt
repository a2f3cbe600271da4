/*
 * Routes a follow/fan list response to the screen that asked for it. An AtListActivity receives it
 * together with the keyword captured when the request was built, a ChooseFollowsListFragment
 * receives the response alone, and any other view ignores it.
 */
package app.http.callback

import com.valvavia.sly.android.activity.AtListActivity
import com.valvavia.sly.android.bean.RoomFollowFanListBean
import com.valvavia.sly.android.fragment.ChooseFollowsListFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class AtListCallback(view: BaseView?, requestCode: Int,
                     private val keyword: String) : ResponseCallback<ResponseItem<RoomFollowFanListBean>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<RoomFollowFanListBean>?, view: BaseView?) {
        when (view) {
            is AtListActivity -> {
                view.setFollowList(response, keyword)
            }
            is ChooseFollowsListFragment -> {
                view.updateList(response)
            }
        }
    }

}
