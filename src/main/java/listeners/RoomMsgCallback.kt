package listeners

/**
 * Clicks in a room's message list: a user's name (opens the user card) and cancelling a mike
 * request.
 */
abstract class RoomMsgCallback : UserClickListener {
    override fun onUserClick(userId: Long) {
        onUserCardOpen(userId)
    }

    open fun onUserCardOpen(uid: Long) {}

    open fun onMikeCancelClick(userId: Long) {
        onMikeCancel(userId)
    }

    open fun onMikeCancel(uid: Long) {}
}
