/*
 * After a mic queue entry is removed, tells the requesting screen to drop it locally. index goes
 * to the base callback, while positon is the list position handed to the view along with the queue
 * bean.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.room.RoomMikeQueueBean
import com.valvavia.sly.android.fragment.room.RoomListFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 排麦队列回调
 */
class StartGameMikeQueueCallback(
    private val view: BaseView,
    val index: Int,
    val positon: Int,
    private val queueBean: RoomMikeQueueBean?
) : ResponseCallback<ResponseItem<JsonObject>>(view, index) {

    override fun onSuccess(response: ResponseItem<JsonObject>?, view: BaseView?) {
        if (view is BaseStartGameActivity)
            view.onMikeQueueRemoved(positon, queueBean)
        else if (view is RoomListFragment)
            view.removeMikeQueueItem(positon, queueBean)
    }


}
