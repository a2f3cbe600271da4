/*
 * Recommended games as a list of ids and a list of entries, both null until assigned; each entry
 * defaults associated_type to 1.
 */
package com.valvavia.sly.android.bean

class GuessLikeListBean {
    var game_ids: MutableList<Long>? = null
    var games: MutableList<GuessGame>? = null

    class GuessGame{
        var id: Long = 0
        var name : String? = null
        var image : String? = null
        //游戏id的绑定赛事类型：1=弹幕赛 2=电竞赛
        var associated_type : Int = 1
    }
}
