package com.valvavia.sly.android.bean.community.post

import java.io.Serializable

/** What a post belongs to (its group or game zone): id, name and state. Serializable because posts are. */
data class Target(
    var id: Long = 0,
    var name: String? = null,
    var status: Int = 0
) : Serializable
