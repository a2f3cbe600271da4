/*
 * Delivers a mike-queue list either to a BaseStartGameActivity, with requestCode and the flag
 * captured at construction, or to a RoomListFragment, with requestCode only.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.room.RoomMikeQueueBean
import com.valvavia.sly.android.fragment.room.RoomListFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class MikeQueueCallback(view: BaseView?, requestCode: Int,
                        private val flag: Boolean) : ResponseCallback<ResponseItem<List<RoomMikeQueueBean?>?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<List<RoomMikeQueueBean?>?>?, view: BaseView?) {
        when (view) {
            is BaseStartGameActivity -> {
                // The two targets expect different list types, mutable and read-only. Both casts
                // are unchecked, so the runtime list object is passed on as it is.
                view.onMikeQueueLoaded(response as ResponseItem<MutableList<RoomMikeQueueBean>>?, requestCode, flag)
            }
            is RoomListFragment -> {
                view.updateMikeQueueList(response as ResponseItem<List<RoomMikeQueueBean>>?, requestCode)
            }
        }
    }

}
