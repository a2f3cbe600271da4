package listeners

/**
 * Told by the room rank popup when a rank tab is picked and when the popup should close.
 */
interface OnRoomRankPopListener {
    fun onRankSelected(rankType: Int) {}

    fun onDismiss() {}
}
