package com.valvavia.sly.android.bean

import java.io.Serializable

/** Where a game listing comes from; type 2 is uploaded by a user, shown with user's avatar and tip. */
data class Source(
    val type: Int = 0,
    val user: User? = null
) : Serializable {
    data class User(
        val avatar: String? = null,
        val tip: String? = null
    ) : Serializable
}
