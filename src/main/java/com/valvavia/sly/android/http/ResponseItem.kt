package com.valvavia.sly.android.http

/**
 * The envelope every API answer comes in: errcode 0 is success, errmsg says why not, data holds the
 * result and ts the server time.
 */
class ResponseItem<T> {
    var errcode: Int = 0
    var errmsg: String? = null
    var data: T? = null
    var ts: Long = 0

    val isSuccess: Boolean
        get() = errcode == 0

    @JvmName("checkSuccess")
    fun isSuccess(): Boolean = errcode == 0
}
