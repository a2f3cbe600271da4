/*
 * Runs once the end count of a live session arrives. It first posts two RefreshMyRoomEvent
 * notices, for the game detail and team message screens, and shows the game float ball. Only then
 * does the view type decide what to do with the LiveEndCountBean response. Those first steps do
 * not depend on the view, so they also run for views that match no branch.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.LiveEndCountBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.event.RefreshMyRoomEvent
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import org.greenrobot.eventbus.EventBus

class LiveEndCountCallback(
    view: BaseView,
    code: Int,
    val fromLiveEnd: Boolean
) : ResponseCallback<ResponseItem<LiveEndCountBean>>(view, code) {

    /**
     * Unlike the other callbacks in this package, this one declares its response parameter
     * non-null.
     */
    override fun onSuccess(
        responseItem: ResponseItem<LiveEndCountBean>,
        baseView: BaseView?
    ) {
        //刷新组队/我的房间列表
        RefreshMyRoomEvent(GameDetailActivity::class.java).let {
            EventBus.getDefault().post(it)
        }
        RefreshMyRoomEvent(TeamMessageActivity::class.java).let {
            EventBus.getDefault().post(it)
        }
        GameFloatBallManager.instance.updateFloatBall(visible = true)
        // The first matching branch wins, so a view matching several types is handled by the
        // earliest one; fromLiveEnd reaches only the last two branches.
        when (baseView) {
            is BaseRoomActivity -> {
                baseView.onLiveEnd(responseItem)
            }
            is BaseStartGameActivity -> {
                baseView.onLiveEndCount(responseItem, fromLiveEnd)
            }
            is BaseActivity -> {
                baseView.handleLiveEndCount(responseItem, fromLiveEnd)
            }
        }
    }

}
