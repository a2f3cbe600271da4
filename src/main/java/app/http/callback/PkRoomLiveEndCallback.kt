package app.http.callback

import app.http.base.BaseView
import com.blankj.utilcode.util.a_2
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.bean.LiveEndCountBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.http.ResponseItem

class PkRoomLiveEndCallback(view: BaseView, type: Int) : ResponseCallback<ResponseItem<LiveEndCountBean>>(view, type) {

    override fun onSuccess(item: ResponseItem<LiveEndCountBean>?, view: BaseView?) {
        GameFloatBallManager.getInstance().refreshBall(show = true)

        // The target comes from a_2.O(), not from the view this callback was built with.
        val activity = a_2.O()
        if (activity is PkRoomActivity) {
            // The fetched count is not passed on; onLiveEndCount always gets null.
            activity.onLiveEndCount(null)
        }

    }

}
