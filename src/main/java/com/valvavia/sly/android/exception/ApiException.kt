package com.valvavia.sly.android.exception

/**
 * An answer whose envelope carries a non-zero errcode (or an HTTP status other than 2xx); [data] is
 * the envelope's data as text, where the server explains the refusal.
 */
class ApiException @JvmOverloads constructor(val errorCode: Int, message: String?, val data: String? = null) :
    Exception(message)
