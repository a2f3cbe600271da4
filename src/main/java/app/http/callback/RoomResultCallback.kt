package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class RoomResultCallback(
    view: BaseView,
    code: Int
) : ResponseCallback<ResponseItem<k_2>>(view, code) {

    override fun onSuccess(
        responseItem: ResponseItem<k_2>?,
        baseView: BaseView?
    ) {

        // Views other than BaseRoomActivity are ignored. A null response is still passed through.
        val activity = baseView as? BaseRoomActivity
        activity?.onRoomResult(responseItem)

    }

}
