package com.valvavia.sly.android.bean

import java.io.Serializable

/**
 * Serializable, so an instance can be written as a whole; the two log lists may be null rather
 * than empty.
 */
data class LiveEndCountBean(
    /**
     * 房间流水号
     */
    val roomSerial: String?,

    /**
     * 观看用户数
     */
    val audienceCount:Int,

    val competitionCount:Int,

    /**
     * 互动用户数
     */
    val controlCount:Int,

    /**
     * 新增粉丝数量
     */
    val fansAddCount: Int,

    /**
     * 礼物获得数量
     */
    val giftNum: Int,

    /**
     * 送礼用户数
     */
    val giveGiftUserCount:Int,

    /**
     * 实际获得金币数量
     */
    val gold: Int,

    /**
     * 直播时长
     */
    val liveDuration: Int,

    /**
     * 开麦用户数
     */
    val mikeCount:Int,

    /**
     * 2 接力玩,8 pk对战 4 搭手玩 ; type 为 0 时可用
     */
    val mode: Int,

    val pkCount: Int,

    /**
     * 0 都不是   1 PK 房间  2 比赛房
     */
    val type: Int,

    /**
     * 礼物列表
     */
    val giftLogList: List<GiftLogBean>?,
    /**
     * 道具列表
     */
    val propLogList: List<PropLogBean>?

) : Serializable{
    /**
     * type 1 marks a PK room. Type 0 means neither, so both checks return false and mode is the
     * field to read.
     */
    fun isPkRoom(): Boolean{
        return type == 1
    }

    /**
     * Only type 2 counts as a match room.
     */
    fun isMatchRoom(): Boolean{
        return type == 2
    }
}
