/*
 * Tracks reading progress in the room message list while it scrolls. When the last visible message
 * has a later time than the activity's lastSeenMsg, it becomes the new lastSeenMsg, the shared
 * IntRef gets the count of messages after it, and the room_msg_hint view shows that count.
 */
package com.valvavia.sly.android.activity.room

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.view.widget.DrawableText
import kotlin.jvm.internal.Ref
import kotlin.math.max

class MessageScrollListener(
        private val manager: LinearLayoutManager,
        private val activity: BaseRoomActivity,
        private val ref: Ref.IntRef
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val findLastVisibleItemPosition = manager.findLastVisibleItemPosition()
        val itemOrNull = activity.roomMsgAdapter.getItemOrNull(findLastVisibleItemPosition)
        val longValue = itemOrNull?.time ?: 0L
        if (longValue > (activity.lastSeenMsg?.time ?: 0L)) {
            activity.lastSeenMsg = itemOrNull
            // 剩余未看到的消息条数
            ref.element = activity.roomMsgAdapter.data.lastIndex - max(0, activity.roomMsgAdapter.data.indexOf(activity.lastSeenMsg))
            activity.showMsgHint(
                    activity.findViewById<DrawableText>(R.id.room_msg_hint),
                    ref.element
            )
        }
    }
}
