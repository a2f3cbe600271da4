/*
 * Immutable Gson-mapped share record in which each property is bound by @SerializedName to a JSON
 * key of the same name. Only snapshot is nullable, and no property has a default.
 */
package com.valvavia.sly.android.bean

import com.google.gson.annotations.SerializedName

data class RecommendShareVk(
    @SerializedName("gameId") val gameId: Int,
    @SerializedName("getMethod") val getMethod: Int,
    /* 状态 */
    @SerializedName("getStatus") val getStatus: Int,
    @SerializedName("mode") val mode: Int,
    @SerializedName("name") val name: String,
    @SerializedName("share") val share: Int,
    /* 分享Id */
    @SerializedName("shareId") val shareId: Int,
    @SerializedName("shareTime") val shareTime: String,
    @SerializedName("snapshot") val snapshot: String?,
    /* 用户Id */
    @SerializedName("userId") val userId: Long
)
