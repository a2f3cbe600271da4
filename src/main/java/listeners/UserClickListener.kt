package listeners

/**
 * A click on a user (an avatar or a name), with the user's id.
 */
fun interface UserClickListener {
    fun onUserClick(userId: Long)
}
