/*
 * Routes a reply holding a list of strings to one of three room list fragments, chosen by type.
 * Each receiving method is named for red packets, and any other target is ignored.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.fragment.RoomGameListFragment
import com.valvavia.sly.android.fragment.RoomRecommendListFragment
import com.valvavia.sly.android.fragment.RoomRelayRoolListFragment
import com.valvavia.sly.android.http.ResponseItem

class RoomListCallback(view: BaseView?, position: Int) :
    ResponseCallback<ResponseItem<List<String>>>(view, position) {
    override fun onSuccess(response: ResponseItem<List<String>>?, target: BaseView?) {
        if (target is RoomGameListFragment) {
            // The cast to ResponseItem<MutableList<String>?> is unchecked because of type erasure.
            // It changes only the static type and neither copies nor converts the list, so this
            // fragment receives the same object.
            target.onRedPacketData(response as ResponseItem<MutableList<String>?>?)
        } else if (target is RoomRelayRoolListFragment) {
            target.onRedPacketResponse(response)
        } else if (target is RoomRecommendListFragment) {
            target.handleRedPacketResult(response)
        }
    }
}
