/*
 * Serves as a callback for a user's profile: it swaps in the locally stored remark for that user
 * when one exists and is non-empty, then pushes the profile to the chat's message adapter.
 */
package com.valvavia.sly.android.activity

import com.valvavia.sly.android.adapter.nimmessage.TeamMessageAdapter
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity

/**
 * 改变会话窗口内用户昵称
 *
 */
class UserProfileUpdater(private val userId: Long, private val activity: TeamMessageActivity) :
    (UserProfileEntity) -> Unit {

    override fun invoke(userInfo: UserProfileEntity) {
        RemarkDatabase.getInstance()?.findByUserId(userId)?.remark?.let {
            if (it.isNotEmpty()) {
                userInfo.displayName = it
            }
        }
        if (activity.messageAdapter != null) {
            (activity.messageAdapter as TeamMessageAdapter).updateUserProfile(userInfo)
        }
    }
}
