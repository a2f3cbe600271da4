package listeners

/**
 * Told when a guide or flow has finished.
 */
fun interface FinishListener {
    fun onFinish()
}
