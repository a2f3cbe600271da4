package app.http.callback

import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.bean.LiveEndCountBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.event.RefreshMyRoomEvent
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import org.greenrobot.eventbus.EventBus

class GameEndCountCallback(view: BaseView?, position: Int) : ResponseCallback<ResponseItem<LiveEndCountBean>>(view, position) {

    override fun onSuccess(response: ResponseItem<LiveEndCountBean>, view: BaseView?) {
        // Runs for every view; only a GameManager (a room left to start a game) goes on with the start.
        EventBus.getDefault().post(RefreshMyRoomEvent(GameDetailActivity::class.java))
        // First argument keeps its default value
        GameFloatBallManager.getInstance().refreshFloatBall(force = true)
        (view as? GameManager)?.handleGameTipAction(position)
    }
}
