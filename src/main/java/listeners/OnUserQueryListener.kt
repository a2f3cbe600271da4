package listeners

import com.valvavia.sly.android.db.UserProfileEntity

/**
 * Answer of a user-profile query. The query calls onResult; a listener overrides the one it
 * needs, and the defaults pass the answer on to the other names.
 */
interface OnUserQueryListener {
    fun onResult(result: List<UserProfileEntity>) {
        onQueryResult(result)
    }

    fun onQueryResult(result: List<UserProfileEntity>) {
        onUsersQueried(result)
    }

    fun onUsersQueried(users: List<UserProfileEntity>) {
        onQueried(users.toMutableList())
    }

    fun onQueried(users: MutableList<UserProfileEntity>) {
        onUsersLoaded(users)
    }

    fun onUsersLoaded(result: List<UserProfileEntity>) {}
}
