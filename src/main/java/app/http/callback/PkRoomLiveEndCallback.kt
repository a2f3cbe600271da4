package app.http.callback

import ok.BaseView
import com.blankj.utilcode.util.ActivityUtils
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.bean.LiveEndCountBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.http.ResponseItem

class PkRoomLiveEndCallback(view: BaseView, type: Int) : ResponseCallback<ResponseItem<LiveEndCountBean?>>(view, type) {

    override fun onSuccess(item: ResponseItem<LiveEndCountBean?>?, view: BaseView?) {
        GameFloatBallManager.getInstance().refreshBall(show = true)

        // The target comes from ActivityUtils.getTopActivity(), not from the view this callback was built with.
        val activity = ActivityUtils.getTopActivity()
        if (activity is PkRoomActivity) {
            // The fetched count is passed on to the room screen.
            activity.onLiveEndCount(item)
        }

    }

}
