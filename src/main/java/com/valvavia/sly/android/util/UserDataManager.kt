package com.valvavia.sly.android.util

import com.valvavia.sly.android.db.RemarkDatabase

/**
 * Data kept for the signed-in user that must not outlive a logout: the remarks given to other
 * users (reloaded for the next user).
 */
class UserDataManager private constructor() {

    fun clear() {
        RemarkDatabase.getInstance()?.clear()
        SharedPreferenceUtil.setLoadRemarkList(false)
    }

    companion object {
        private val sInstance: UserDataManager by lazy { UserDataManager() }

        @JvmStatic
        fun getInstance(): UserDataManager = sInstance
    }
}
