/*
 * Holds one game's figures within a society, with player avatars.
 */
package com.valvavia.sly.android.bean.society

// 游戏数据
class SocietyHotGameBean {
    var gameId: Long = 0
    var gameName: String? = null
    var gameLogo: String? = null
    var avatars: MutableList<String>? = null
    var playCount = 0
    /**
     * Defaults to empty rather than null, unlike the other text fields.
     */
    var societyNo: String = ""

    var memberType: String? = null
    var playTime = 0 //游玩时长
}
