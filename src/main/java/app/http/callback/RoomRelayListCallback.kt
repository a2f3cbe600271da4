/*
 * Hands a room relay list response to one of three screen types. Other views are ignored.
 */
package app.http.callback

import com.valvavia.sly.android.activity.OweRecommendRoomActivity
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.fragment.RoomGameListFragment
import com.valvavia.sly.android.fragment.room.RelayPlayViewFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 房间列表请求回调
 */
class RoomRelayListCallback : ResponseCallback<ResponseItem<RoomRelayListBean?>> {
    constructor(view: BaseView?, RequestCode: Int) : super(view, RequestCode)

    override fun onSuccess(response: ResponseItem<RoomRelayListBean?>, view: BaseView?) {
        if (view is OweRecommendRoomActivity) {
            view.handleRelayList(response)
        } else if (view is RoomGameListFragment) {
            // These casts only drop the nullability of the data type argument. Generics are
            // erased, so no check happens and a null data value still reaches the handler.
            // OweRecommendRoomActivity takes the response as is.
            view.handleRoomResponse(response as ResponseItem<RoomRelayListBean>)
        } else if (view is RelayPlayViewFragment) {
            view.onListLoaded(response as ResponseItem<RoomRelayListBean>)
        }
    }
}
