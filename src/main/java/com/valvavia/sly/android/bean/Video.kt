package com.valvavia.sly.android.bean

import java.io.Serializable

/** A preview video of a game. */
data class Video(
    val src: String? = null,
    val cover: String? = null
) : Serializable
