/*
 * Describes a post author as a Serializable data class; valid defaults to true when not passed.
 */
package com.valvavia.sly.android.bean.community.post

import java.io.Serializable

data class User(
    var id: Long,
    val avatar: String,
    val nickname: String,
    val avatar_frame: String,
    val member_using: String,
    val nameplate: String,
    val status: Int,
    val societyNameplate: String,
    val valid:Boolean = true
) : Serializable
