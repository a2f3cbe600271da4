package com.valvavia.sly.android.bean

/** The user's play time left for a game (minutes): exclusive time and night / day passes. */
class UserGamePlayTimeBean {
    var play_time_excl: Int = 0
    var play_time_night: Int = 0
    var play_time_daily: Int = 0
}
