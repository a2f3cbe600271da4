package com.valvavia.sly.android.bean

import com.google.gson.annotations.SerializedName

data class OpenRedBean(
    @SerializedName("image")
    val image: String,
    @SerializedName("redId")
    val redId: Int,
    @SerializedName("type")
    val type: Int,
    @SerializedName("updateTime")
    val updateTime: String,
    @SerializedName("userId")
    val userId: Int,
    @SerializedName("val")
    val valX: String
)
