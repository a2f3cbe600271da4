/*
 * Reports a successful game exit to the view, then refreshes the floating ball and the room lists
 * whatever the view is. The per-view step comes first and depends on the view's type. The shared
 * refresh steps run after it for every view, null included.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.bean.LiveEndCountBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.event.ExitGameEvent
import com.valvavia.sly.android.event.RefreshMyRoomEvent
import com.valvavia.sly.android.fragment.RoomFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import org.greenrobot.eventbus.EventBus

class GameExitCallback(view: BaseView?, position: Int) : ResponseCallback<ResponseItem<LiveEndCountBean>>(view, position) {

    override fun onSuccess(response: ResponseItem<LiveEndCountBean>, view: BaseView?) {
        // Branches are tried in order, so a view matching both types takes only the
        // BaseStartGameActivity branch. A view of any other type skips straight to the shared
        // steps.
        when (view) {
            is BaseStartGameActivity -> view.handleLiveEndCount(position, response)
            is GameManager -> {
                // Both events are posted before onGameEvent runs, and each carries a class
                // reference.
                EventBus.getDefault().post(ExitGameEvent(BaseStartGameActivity::class.java))
                EventBus.getDefault().post(RefreshMyRoomEvent(RoomFragment::class.java))
                view.onGameEvent(position, response)
            }
        }
        // First argument keeps its default value
        GameFloatBallManager.getInstance().refreshFloatBall(force = true)
        // These two refresh events go out even when the view matched neither branch.
        EventBus.getDefault().post(RefreshMyRoomEvent(GameDetailActivity::class.java))
        EventBus.getDefault().post(RefreshMyRoomEvent(TeamMessageActivity::class.java))
    }
}
