package listeners

import com.valvavia.sly.android.db.UserProfile3

/**
 * Answer of a user-profile query. The query calls onResult; a listener overrides the one it
 * needs, and the defaults pass the answer on to the other names.
 */
interface OnUserQueryListener {
    fun onResult(result: List<UserProfile3>) {
        onQueryResult(result)
    }

    fun onQueryResult(result: List<UserProfile3>) {
        onUsersQueried(result)
    }

    fun onUsersQueried(users: List<UserProfile3>) {
        onQueried(users.toMutableList())
    }

    fun onQueried(users: MutableList<UserProfile3>) {
        onUsersLoaded(users)
    }

    fun onUsersLoaded(result: List<UserProfile3>) {}
}
