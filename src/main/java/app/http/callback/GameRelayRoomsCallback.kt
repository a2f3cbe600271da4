/*
 * Hands a relay room list reply to the screen that asked for it and, on both success and failure,
 * posts a RoomRelayRefreshEvent on EventBus. The event is addressed to GameDetailActivity and
 * carries the row total and the id given at construction. Success dispatches by target type in a
 * fixed else-if order. Failure has no target argument, so it uses the view captured in the
 * constructor and reports null data. The id is only echoed back, so receivers can match the reply.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.event.RoomRelayRefreshEvent
import com.valvavia.sly.android.fragment.GameDetailRoomListFragment
import com.valvavia.sly.android.fragment.RoomGameListFragment
import com.valvavia.sly.android.fragment.search.SearchRoomResultFragment
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

class GameRelayRoomsCallback(private val view: BaseView?, position: Int, private val id: Long) : ResponseCallback<ResponseItem<RoomRelayListBean>>(view, position) {
    override fun onSuccess(response: ResponseItem<RoomRelayListBean>, target: BaseView?) {
        if (target is GameDetailRoomListFragment) {
            target.bindRooms(response)
        } else if (target is BaseStartGameActivity) {
            target.showRelayRooms(response, id)
        } else if(target is BaseActivity){
            target.updateRelayList(response, id)
        }else if(target is SearchRoomResultFragment){
            target.updateRoomResult(response)
        }else if(target is RoomGameListFragment){
            target.handleRoomResponse(response)
        }
        // totalRows is null when data is null. The event is posted even when no branch matched the
        // target.
        val total = response.data?.totalRows
        EventBus.getDefault().post(
            RoomRelayRefreshEvent(
                GameDetailActivity::class.java,
                total, id
            )
        )
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        // Failure notifies only the two activity types, with a null list. The fragments get no
        // call here.
        if(view is BaseStartGameActivity){
            view.showRelayRooms(null, id)
        }else if(view is BaseActivity){
            view.updateRelayList(null, id)
        }
        EventBus.getDefault().post(
            RoomRelayRefreshEvent(
                GameDetailActivity::class.java,
                null, id
            )
        )
    }
}
