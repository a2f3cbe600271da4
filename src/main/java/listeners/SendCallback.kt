package listeners

/**
 * Result of sending a message.
 */
interface SendCallback {
    fun onSuccess()

    fun onFailed(code: Int, errMsg: String) {}
}
