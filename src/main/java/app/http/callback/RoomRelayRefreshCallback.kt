/*
 * Reports the result of refreshing the room relay list for one relay id. On success the requesting
 * screen gets the list, chosen by its type; on failure screens get null instead. Either way, a
 * RoomRelayRefreshEvent aimed at GameDetailActivity carries the row total (null on failure) and
 * the relay id.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.event.RoomRelayRefreshEvent
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
class RoomRelayRefreshCallback(private val view: BaseView, private val requestCode: Int, private val relayId: Long) :
    ResponseCallback<ResponseItem<RoomRelayListBean>>(view, requestCode) {

    override fun onSuccess(
        response: ResponseItem<RoomRelayListBean>,
        view: BaseView?
    ) {
        // GameDetailActivity takes this branch only when the request code is 4105. With any other
        // code it falls through to the type checks below.
        if (view is GameDetailActivity && requestCode == 4105) {
            view.updateRoomRelayRows(response)
        } else if (view is BaseStartGameActivity) {
            view.showRelayRooms(response, relayId)
        } else if (view is BaseActivity) {
            view!!.updateRelayList(response, relayId)
        }
        // Sent after every success whatever the view. The total is null when the response has no
        // data.
        EventBus.getDefault().post(
            RoomRelayRefreshEvent(
                GameDetailActivity::class.java, response.data?.totalRows,
                relayId
            )
        )
    }

    /**
     * Runs the parent's failure handling first, then checks the view stored at construction, since
     * no view parameter is passed here. GameDetailActivity has no branch of its own on this path.
     */
    override fun onFailure(call: Call<ResponseBody>?, error: Throwable?) {
        super.onFailure(call, error)
        if (view is BaseStartGameActivity) {
            view.showRelayRooms(null, relayId)
        } else if (view is BaseActivity) {
            view!!.updateRelayList(null, relayId)
        }
        EventBus.getDefault().post(
            RoomRelayRefreshEvent(
                GameDetailActivity::class.java, null,
                relayId
            )
        )
    }
}
