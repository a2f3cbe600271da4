package com.valvavia.sly.android.http

/**
 * The envelope every API answer comes in: errcode 0 is success, errmsg says why not, data holds the
 * result and ts the server time.
 */
class ResponseItem<T> {
    var errcode: Int = 0
    var errmsg: String? = null

    /** The server's message ([errmsg]). */
    val message: String?
        get() = errmsg
    var data: T? = null
    var ts: Long = 0

    val isSuccess: Boolean
        get() = errcode == 0

    @JvmName("checkSuccess")
    fun isSuccess(): Boolean = errcode == 0

    /** The errcode and data under the names some screens read them by. */
    val code: Int
        get() = errcode

    @JvmName("dataValue")
    fun getData(): T? = data
}
