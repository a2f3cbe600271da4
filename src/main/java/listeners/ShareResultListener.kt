package listeners

/**
 * Result of a share; 0 is success.
 */
interface ShareResultListener {
    fun onShareResult(result: Int) {
        if (result == 0) {
            onSharePhotoSuccess(result)
        }
    }

    fun onSharePhotoSuccess(shareType: Int) {}
}
