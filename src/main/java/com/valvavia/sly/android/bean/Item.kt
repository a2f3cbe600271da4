package com.valvavia.sly.android.bean

import java.io.Serializable

/** One membership the user holds and when it expires (yyyy-MM-dd...). */
data class Item(
    var expired_at: String? = null
) : Serializable
