package listeners

/**
 * Told when a popup is shown.
 */
fun interface ShowListener {
    fun onShow()
}
