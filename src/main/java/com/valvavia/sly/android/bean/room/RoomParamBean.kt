/*
 * Holds room settings and the options offered for them: a list of room modes, each with its own
 * game list, plus a flat list of games. Without other values, mode starts at 2 and isShow at 1.
 */
package com.valvavia.sly.android.bean.room

class RoomParamBean {
    /**
     * msg : 查询成功！
     */
    var msg: String? = null
    var roomModes: List<RoomModeBean>? = null
    var games: List<DataBean>? = null
    var mode: Int = 2
    var isShow: Int = 1
    var password: String? = null
    var roomName: String? = null
    var type: Int = 0
    var remark: String? = null

    /**
     * Each mode pairs its numeric mode value with the games it offers.
     */
    class RoomModeBean {

        /**
         * desc : 点击游戏，邀请他人当观众看你直播
         * mode : 2
         * name : 游戏邀请直播
         */
        var desc: String? = null
        var games: List<DataBean>? = null
        var mode: Int = 0
        var name: String? = null

    }

    class DataBean {
        /**
         * id : 1
         * name : 王者荣耀英雄联盟
         */
        var id: Long = 0
        var image: String? = null
        var logo: String? = null
        var name: String? = null

    }
}
