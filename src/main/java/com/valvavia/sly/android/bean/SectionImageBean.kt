/*
 * Holds an image section parsed from JSON, in which each SectionBean describes one image with its
 * display group, time window and jump target. None of the fields carry @SerializedName, so Gson
 * matches JSON keys to the field names exactly.
 */
package com.valvavia.sly.android.bean

class SectionImageBean {

    var instruction: String? = null
    var recommend_desc: String? = null
    var images: List<SectionBean>? = null

    class SectionBean {
        var id: Long? = null
        /**
         * Stays 1 when the JSON omits "group".
         */
        var group = 1 //1 轮播 2 固定帧
        var title: String? = null
        var subtitle: String? = null
        var start_at: String? = null
        var end_at: String? = null
        var image: String? = null
        var image_background: String? = null
        var target_type //跳转类型，如果是空，则不跳转
                : String? = null
        var target_value //目标类型的值比如url，则是跳转url
                : String? = null
        /**
         * Null when the key is absent, which differs from an explicit false.
         */
        var need_login: Boolean? = null
    }

    class TargetValueBean {
        var name: String? = null
        var value: String? = null
        var goodsArchiveName: String? = null
    }

    companion object {
        const val COMMUNITY_RECOMMEND_LELE = "community_recommend_lele"

        const val GIFT_PLAYTIME_USEUP = "gift_playtime_useup" //礼物游玩时间用完
        const val GIFT_GAME_COUNTDOWN = "gift_game_countdown" //互动游戏倒计时
        const val GIFT_GAME_DIALOG = "gift_game_dialog" //互动游戏对话框
    }
}
