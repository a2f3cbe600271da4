/*
 * Holds one live-session record and turns its type and mode codes into a display label, checking
 * type before mode.
 */
package com.valvavia.sly.android.bean

import java.io.Serializable

/**
 * 直播记录
 */
data class LiveRecordItem(
    var startAt: String,

    var endAt: String,

    /**
     * 直播时长
     */
    var liveDuration: Int,

    /**
     * 2 接力玩,8 pk对战 4 搭手玩 ; type 为 0 时可用
     */
    var mode: Int,

    var roomSerial: String = "",
    /**
     * 0 都不是   1 PK 房间  2 比赛房
     */
    var type: Int
) :Serializable{
    /**
     * Type 1 and mode 8 under type 0 give the same label; mode is read only when type is 0, so
     * type 2 with mode 8 yields the match-room label.
     */
    fun getShowName(): String {
        return when (type) {
            1 -> {
                "PK对战"
            }
            2 -> {
                "比赛房"
            }
            0 -> {
                when (mode) {
                    2 -> {
                        "接力玩"
                    }
                    4 -> {
                        "搭手玩"
                    }
                    8 -> {
                        "PK对战"
                    }
                    else -> {
                        ""
                    }
                }
            }
            else -> {
                ""
            }

        }
    }
}
