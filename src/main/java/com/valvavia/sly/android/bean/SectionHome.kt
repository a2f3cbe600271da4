package com.valvavia.sly.android.bean

import com.google.gson.annotations.SerializedName

/**
 * @param component app首页模块的唯一field
 * @param instruction 使用说明
 * @param name 区块名
 * @param payload 首页模块组件的参数
 * @param position 位置
 * @param sectionKey 区块标识
 * @param type 区块类型
 */
data class SectionHome(
    @SerializedName("component")
    val component: String,
    @SerializedName("instruction")
    val instruction: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("payload")
    val payload: Payload?,
    @SerializedName("position")
    val position: Int,
    @SerializedName("section_key")
    val sectionKey: String,
    @SerializedName("type")
    val type: String?
) {
    /**
     * Every field is nullable, so a missing key leaves it null rather than 0. section_keys keeps
     * the JSON key as its property name.
     */
    data class Payload(
        @SerializedName("height")
        val height: Int?,
        @SerializedName("post_id")
        val postId: Int?,
        @SerializedName("vip_section_key")
        val vipSectionKey: String?,
        @SerializedName("section_keys")
        val section_keys: List<String>?
    )
}
