package com.valvavia.sly.android.fragment.room

import android.widget.TextView
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity as UserEntity
import listeners.OnUserQueryListener

/**
 * Fills a mute row's operator label once the user query returns.
 */
class RoomMuteOperatorCallback(private val view: TextView?) :
    OnUserQueryListener {

    override fun onResult(users: List<UserEntity>) {
        // An empty result leaves the label as it was.
        val userProfile = users.getOrNull(0) ?: return
        // A row scrolled to another muted user since the query keeps that user's operator.
        if (view?.tag != userProfile.userid) return
        val remarkName = RemarkDatabase.getInstance()?.getRemarkName(userProfile.userid, userProfile.displayName)
        view?.text = "操作人：$remarkName"
    }
}
