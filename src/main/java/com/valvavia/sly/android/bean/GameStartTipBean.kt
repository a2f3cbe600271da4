/*
 * Gson-mapped tip shown when a game starts: texts prompting the user to enter the voice client,
 * plus which voice modes the game supports and its associated type.
 */
package com.valvavia.sly.android.bean

import com.google.gson.annotations.SerializedName

class GameStartTipBean {
    var gameId: Long = 0
    var msg: String? = null
    /**
     * yoodo :	↓↓↓点击进入游嘟游戏
     * yoodoText :	进入嘟嘟语音
     * tip :	开启嘟嘟语音，体验轻松畅快的语音交流
     * tipExt :    声昂官方ID:12345码的人已进入
     */
    @SerializedName("yoodo")

    var yoodo: String? = null
    @SerializedName("yoodoText")

    var yoodoText: String? = null
    @SerializedName("tip")

    var tip: String? = null
    @SerializedName("tipExt")
    var tipExt: String? = null
    /**
     * supportModes : [1,2,3]
     * associatedType : 2
     * tip       :       1. 按Win+P键，或点击下方的“打开嘟嘟语”，打开游嘟窗口，游嘟支持后台语音
     * 2. 点击“游戏内”，一键开启游戏内语音，与游戏内相同队伍的队友可以进行语音通话
     * 3. 点击“直播间麦上”，一键开启直播间内麦上语音，所有直播间麦上的用户均可以通话
     * 4. 点击“直播间观众”，一键开启直播间内观众间语音，所有直播间主播和观众可发言
     * remark : 不同端游语音开启方式不同
     */
    var supportModes: List<Int>? = null
    /**
     * This is nullable, so an absent value stays null instead of becoming 0; supportModes and
     * remark carry no annotation and so map by their own property names.
     */
    @SerializedName("associatedType")
    var associatedType: Int? = null
    var remark: String? = null
}
