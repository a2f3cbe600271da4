package com.valvavia.sly.android.bean

/** The result of a daily sign-in: minutes of play time rewarded. */
class SignSuccessBean {
    var reward_play_time: Int = 0
    /** Days signed in a row. */
    var count: Int = 0
}
