package com.valvavia.sly.android.activity

import android.view.View
import com.synenix.cloudgame.R
import com.valvavia.sly.android.dialog.FollowsPopupView
import app.http.callback.ApiRequests
import listeners.ViewClickListener

/**
 * @description: 特别关注/取消关注点击事件
 */
internal class FollowsClickListener(private val followsPopup: FollowsPopupView, private val activity: TeamMessageActivity) : ViewClickListener() {
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.special_follows -> {
                // followType is 2 when the popup reports special follow as already set, otherwise
                // 1; the same value is passed as both the second and fourth argument.
                val followType = if (followsPopup.getSpecial()) {
                    2
                } else {
                    1
                }
                val roomAvatarInfoBean = TeamMessageActivity.getRoomAvatarInfo(activity)
                val userId = roomAvatarInfoBean?.userProfile?.id
                // With no room avatar info or profile, userId is null and its toString() sends the
                // text "null".
                ApiRequests.saveFollowType(activity, followType, userId.toString(), followType)
            }
            R.id.cancel_follows -> {
                val roomAvatarInfoBean = TeamMessageActivity.getRoomAvatarInfo(activity)
                val userId = roomAvatarInfoBean?.userProfile?.id
                ApiRequests.saveFollower(activity, 4119, userId.toString(), 2)
            }
        }
    }

}
