/*
 * Holds the string values passed as tracking labels and event names. The LABEL_ constants carry
 * Chinese page and feature labels, while the shorter constants at the end hold English values.
 * These strings are what get recorded, so editing a value changes the reported data even though
 * every caller still compiles.
 */
package com.valvavia.sly.android.common

object TrackingConstants {
    /**
     * 主页层
     */
    const val LABEL_HOME_LAYER = "主页层"

    /**
     * 我的
     */
    const val LABEL_MINE = "我的"

    /**
     * 接力房
     */
    const val LABEL_RELAY_ROOM = "接力房"

    /**
     * 游戏详情页
     */
    const val LABEL_GAME_DETAIL = "游戏详情页"

    /**
     * 社区
     */
    const val LABEL_COMMUNITY = "社区"

    /**
     * 社团
     */
    const val LABEL_CLUB = "社团"

    /**
     * 付费
     */
    const val LABEL_PAYMENT = "付费"

    /**
     * 搜索
     */
    const val LABEL_SEARCH = "搜索"

    /**
     * 一起玩
     */
    const val LABEL_PLAY_TOGETHER = "一起玩"

    /**
     * 消息通知
     */
    const val LABEL_MESSAGE_NOTIFICATION = "消息通知"

    /**
     * 亲密关系
     */
    const val LABEL_INTIMACY = "亲密关系"

    /**
     * 按键分享
     */
    const val LABEL_KEY_SHARE = "按键分享"

    /**
     * 微信
     */
    const val LABEL_WECHAT = "微信"

    /**
     * 超市
     */
    const val LABEL_SUPERMARKET = "超市"

    /**
     * 超市页面异常上报
     */
    const val LABEL_SUPERMARKET_ERROR_REPORT = "超市页面异常上报"


    /**
     * 查看更多
     */
    const val LABEL_VIEW_MORE = "查看更多"

    /**
     * 游戏
     */
    const val LABEL_GAME = "游戏"

    /**
     * 战争之王
     */
    const val LABEL_KING_OF_WAR = "战争之王"

    /**
     * 头条
     */
    const val LABEL_HEADLINES = "头条"

    const val CLICK = "click"

    const val SHOW = "show"

    const val LOG = "log"

    const val HOME = "home"

    const val BANNER = "banner"

    /**
     * PLAY_TOGETHER and COMMUNITY keep their capitals, and PLAY_TOGETHER keeps its space, so
     * exact-match comparisons need the values as written.
     */
    const val PLAY_TOGETHER = "Play together"



    const val COMMUNITY = "Community"

}
