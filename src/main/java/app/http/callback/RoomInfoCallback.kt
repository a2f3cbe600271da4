package app.http.callback

import base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.http.ResponseItem

class RoomInfoCallback(val view: BaseView,
                        val position: Int) : ResponseCallback<ResponseItem<k_2>>(view, position) {

    /**
     * The safe cast makes this a no-op for a null view or any non-room screen.
     */
    public override fun onSuccess(
        response: ResponseItem<k_2>,
        data: BaseView?
    ) {
        (data as? BaseRoomActivity)?.onRoomInfoLoaded(response)
    }

}
