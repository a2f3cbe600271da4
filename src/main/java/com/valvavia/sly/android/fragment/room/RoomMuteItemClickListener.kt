/*
 * Opens the user info popup for a tapped muted-user row, building a MikeBean from the row's
 * profile, the remark name and the current voice-ban state.
 */
package com.valvavia.sly.android.fragment.room

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.bean.room.RoomMuteItem
import com.valvavia.sly.android.db.RemarkDatabase

class RoomMuteItemClickListener : StBaseAdapter.OnItemClickListener2() {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // If the top activity is not a BaseStartGameActivity or the row at the position is
        // missing, the tap is ignored.
        val roomActivity = ActivityUtils.getTopActivity() as? BaseStartGameActivity ?: return
        val item = adapter.getItemOrNull(position) as? RoomMuteItem ?: return
        val remarkName = RemarkDatabase.getInstance()?.getRemarkName(item.userId, item.userProfile?.displayName)
        val bean = MikeListBean.MikeBean().apply {
            avatar = item.userProfile?.avatar
            nickname = remarkName
            userId = item.userId
            banVoice = if (roomActivity.isUserVoiceBanned(item.userId!!)) 1 else 0
        }
        // The 1 passed with the user id and the bean is the same value the other room list click
        // listeners pass.
        roomActivity.showUserInfoPopup(item.userId!!, 1, bean)
    }
}
