package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.room.RoomLiveEndActivity
import com.valvavia.sly.android.bean.LiveEndCountBean
import com.valvavia.sly.android.http.ResponseItem

class LiveRoomDeleteCallback(view: BaseView, type: Int) : ResponseCallback<ResponseItem<LiveEndCountBean>>(view, type) {
    
    override fun onSuccess(response: ResponseItem<LiveEndCountBean>, view: BaseView?) {
        if (view is RoomLiveEndActivity) {
            // A success without data leaves the end screen as it is; other views ignore the
            // response.
            response.data?.let { view.showLiveEndData(it) }
        }
    }
}
