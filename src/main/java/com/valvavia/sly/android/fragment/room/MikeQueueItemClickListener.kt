/*
 * Opens the user info popup for a tapped mic queue row, building a MikeBean from the row's avatar,
 * its remark-aware nickname and the top activity's voice-ban state.
 */
package com.valvavia.sly.android.fragment.room

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.bean.room.RoomMikeQueueBean
import com.valvavia.sly.android.db.RemarkDatabase

class MikeQueueItemClickListener : StBaseAdapter.OnItemClickListener2() {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Taps do nothing unless the top activity is a BaseStartGameActivity, because the popup
        // and the ban check both live there.
        val roomActivity = ActivityUtils.getTopActivity() as? BaseStartGameActivity ?: return
        val item = adapter.getItemOrNull(position) as? RoomMikeQueueBean ?: return
        // Rows without a user id are skipped, which keeps the later !! from throwing.
        if (item.userId == null) return
        // If the RemarkDatabase instance is null, the bean's nickname stays null.
        val remarkName = RemarkDatabase.getInstance()?.getRemarkName(item.userId, item.nickname)
        val bean = MikeListBean.MikeBean().apply {
            avatar = item.avatar
            nickname = remarkName
            userId = item.userId
            banVoice = if (roomActivity.isUserVoiceBanned(item.userId!!)) 1 else 0
        }
        roomActivity.showUserInfoPopup(item.userId!!, 1, bean)
    }
}
