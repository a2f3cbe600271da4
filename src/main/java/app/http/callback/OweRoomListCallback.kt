/*
 * Passes the owed room list, possibly null, to a RoomRelayRoolListFragment when that is the view
 * given to onSuccess; failures get no handling here beyond what ResponseCallback itself does.
 */
package app.http.callback

import com.valvavia.sly.android.bean.OweRoomListBean
import com.valvavia.sly.android.fragment.RoomRelayRoolListFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class OweRoomListCallback(
    private val view: BaseView?,
    private val requestType: Int
) : ResponseCallback<ResponseItem<List<OweRoomListBean>>>(view, requestType) {
    override fun onSuccess(item: ResponseItem<List<OweRoomListBean>>?, b: BaseView?) {
        if (b is RoomRelayRoolListFragment) b.onRoomListResponse(item)
    }
}
