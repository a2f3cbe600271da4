package com.valvavia.sly.android.util

/**
 * Outcome of an action handed to another app or page: done, failed (with a code and message) or
 * cancelled.
 */
interface ResultCallback {
    fun onSuccess()

    fun onFailed(code: String, message: String)

    fun onCanceled() {}
}
