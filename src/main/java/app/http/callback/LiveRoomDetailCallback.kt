package app.http.callback

import com.valvavia.sly.android.activity.room.RoomLiveEndActivity
import com.valvavia.sly.android.bean.LiveEndCountBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * Statistics of an ended live room, asked by its serial: shown on the live-end screen.
 */
class LiveRoomDetailCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<LiveEndCountBean>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<LiveEndCountBean>?, view: BaseView?) {
        if (view is RoomLiveEndActivity) {
            response?.data?.let { view.showLiveEndData(it) }
        }
    }
}
