package com.valvavia.sly.android.exception

/**
 * An answer whose envelope carries a non-zero errcode (or an HTTP status other than 2xx).
 */
class ApiException(val errorCode: Int, message: String?) : Exception(message)
