/*
 * Delivers fan-team info from a successful request to a room screen or a red-packet popup, picked
 * by the view's runtime type. roomId is captured when the callback is built and returned with the
 * reply.
 */
package app.http.callback

import app.http.callback.ResponseCallback as AppResponseCallback
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.adapter.ReceiveRedPacketsPopup
import com.valvavia.sly.android.bean.FanTeamInfoBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class FanTeamInfoLoadedCallback(
    val target: BaseView,
    private val requestType: Int,
    private val roomId: Long
) : AppResponseCallback<ResponseItem<FanTeamInfoBean>>(target, requestType) {
    /**
     * Room activities also get the roomId fixed at construction and requestType; the popup gets
     * only the item.
     */
    override fun onSuccess(item: ResponseItem<FanTeamInfoBean>?, view: BaseView?) {
        if (view is BaseRoomActivity) {
            view.onFanTeamInfoLoaded(item, roomId, requestType)
        } else if (view is ReceiveRedPacketsPopup) {
            // Any other or null view ignores the reply.
            view.showFanTeamInfo(item)
        }
    }
}
