package listeners

/**
 * Told when a popup is dismissed.
 */
fun interface DismissListener {
    fun onDismiss()
}
