package listeners

import com.valvavia.sly.android.bean.room.RoomMikeQueueBean

/**
 * Actions on a user waiting in the mike queue: move to the top, or take off the queue.
 */
interface MikeClickListener {
    fun onTop(mikeQueueBean: RoomMikeQueueBean) {
        onOperate(mikeQueueBean)
    }

    fun onRemove(mikeQueueBean: RoomMikeQueueBean) {
        onUserOperate(mikeQueueBean)
    }

    fun onOperate(mikeQueueBean: RoomMikeQueueBean) {}

    fun onUserOperate(mikeQueueBean: RoomMikeQueueBean) {}
}
