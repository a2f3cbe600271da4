/*
 * Handles the special-follow and unfollow buttons of the follows popup for two hosts. Built with a
 * BaseStartGameActivity, clicks go through the base listener to onViewClick and target the user on
 * the current mike. Built with a TeamMessageActivity through the secondary constructor, onClick
 * bypasses the base handling and targets the user whose avatar card is open in the team chat. Both
 * paths send the same request values.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.synenix.cloudgame.R
import com.valvavia.sly.android.dialog.FollowsPopupView
import app.http.callback.ApiRequests
import listeners.ViewClickListener

internal class FollowsClickListener(private val popup: FollowsPopupView,
    private val activity: BaseStartGameActivity?
) : ViewClickListener() {

    /**
     * Non-null only when the secondary constructor was used; it selects the team-chat path in
     * onClick.
     */
    private var teamActivity: TeamMessageActivity? = null

    /**
     * @description: 特别关注/取消关注点击事件 (society chat: the user is the one of the open avatar card)
     */
    constructor(followsPopup: FollowsPopupView, activity: TeamMessageActivity) : this(followsPopup, null) {
        teamActivity = activity
    }

    override fun onClick(v: View?) {
        val team = teamActivity
        if (team != null) {
            onTeamClick(team, v)
        } else {
            super.onClick(v)
        }
    }

    private fun onTeamClick(activity: TeamMessageActivity, v: View?) {
        when (v?.id) {
            R.id.special_follows -> {
                // A set special flag sends 2, otherwise 1; the same value is passed as both type
                // arguments.
                val followType = if (popup.special) {
                    2
                } else {
                    1
                }
                val roomAvatarInfoBean = TeamMessageActivity.getRoomAvatarInfo(activity)
                val userId = roomAvatarInfoBean?.userProfile?.id
                // A missing profile id becomes the text "null" through toString, not a null
                // argument.
                ApiRequests.saveFollowType(activity, followType, userId.toString(), followType)
            }
            R.id.cancel_follows -> {
                val roomAvatarInfoBean = TeamMessageActivity.getRoomAvatarInfo(activity)
                val userId = roomAvatarInfoBean?.userProfile?.id
                ApiRequests.saveFollower(activity, 4119, userId.toString(), 2)
            }
        }
    }

    override fun onViewClick(view: View?) {
        // Without a game activity there is nothing to act on, so the click is ignored.
        val activity = activity ?: return
        if (view?.id == R.id.special_follows) {
            val status = if (popup.special) 2 else 1
            // Here a missing mike user passes null through the safe call, unlike the team path.
            ApiRequests.saveFollowType(
                activity,
                status,
                activity.currentMike?.userId?.toString(),
                status
            )
        } else if (view?.id == R.id.cancel_follows) {
            ApiRequests.saveFollower(
                activity,
                4119,
                activity.currentMike?.userId?.toString(),
                2
            )
        }
    }
}
