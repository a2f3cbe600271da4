package listeners

/**
 * A click on a game's reserve button, or on the reserve row itself.
 */
interface OnReserveClickListener<T> {
    fun onReserveClick(dataBean: T)

    fun onReserveItemClick(dataBean: T) {}
}
