/*
 * Hands a successful room relay list to RoomRecommendListFragment through onRoomListLoaded. This
 * is the same fragment that receives RoomRecommendTagCallback's string list, reached through a
 * separate handler.
 */
package app.http.callback

import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.fragment.RoomRecommendListFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * @describe 推荐房间
 */
class RoomRelayCallback(private val view: BaseView, private val requestCode: Int) :
    ResponseCallback<ResponseItem<RoomRelayListBean>>(view, requestCode) {

    override fun onSuccess(
        response: ResponseItem<RoomRelayListBean>,
        view: BaseView?
    ) {
        if (view is RoomRecommendListFragment) {
            view.onRoomListLoaded(response)
        }
    }
}
