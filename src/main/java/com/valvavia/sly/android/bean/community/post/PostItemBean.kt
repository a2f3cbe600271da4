/*
 * Models one community post as a Serializable data class that nests its author User and a Target,
 * so a whole post can go through Java serialization.
 */
package com.valvavia.sly.android.bean.community.post

import java.io.Serializable

/**
 * Counters and the stared and collected flags are var and change in place, which also changes
 * equals and hashCode.
 */
data class PostItemBean(
    var id: Long,
    val title: String,
    val content: String,
    val summary: String,
    val images: List<String>,
    val reply_num: Int,
    var star_num: Int,
    val view_num: Int,
    var share_num: Int,
    var collect_num: Int,
    val created_at: String,
    val updated_at: String,
    val region: String,
    var stared: Boolean,
    var collected: Boolean,
    val target_id: Long,
    val flag: Int = -1,
    val top: Int = 0,
    val valid: String,
    val user: User,
    val target: Target,
    val self: Boolean,
    var status:Int, // 是否被关注
    val type: Int
    /**
     * 如果是0则是普通帖子
     * 如果是1则他是官方帖子1和2的区别在于官方帖子1只能添加一个话题，官方帖子2可以添加两个话题。
     * 如果是2则是攻略
     * 如果是3则是广告
     * 如果是4则是活动
     * 如果是5则是游戏礼包
     * 如果是6则是游戏视频
     */
) : Serializable
