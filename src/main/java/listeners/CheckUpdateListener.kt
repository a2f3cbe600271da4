package listeners

/**
 * Told by the follow and fan lists when an item's check changes, or when a checked item can't
 * be chosen.
 */
interface CheckUpdateListener {
    fun onCheckUpdate(position: Int) {
        onFollowItemChecked(position)
    }

    fun onInvalidItem(position: Int) {
        onFansItemChecked(position)
    }

    fun onFollowItemChecked(position: Int) {
        onFollowChecked(position)
    }

    fun onFollowsItemChecked(position: Int) {}

    fun onFollowChecked(i: Int) {
        onFollowsItemChecked(i)
    }

    fun onFansItemChecked(position: Int) {
        onFansChecked(position)
    }

    fun onFansChecked(i: Int) {}
}
