package com.valvavia.sly.android.bean

/**
 * The sign-in calendar: count days signed, whether today is signed, the play time the next sign-in
 * gives, and one SignTimes per day of the week.
 */
class SignInfoBean {
    var title: String? = null
    var sub_title: String? = null
    var count: Int = 0
    var sign_in_today: Boolean? = null
    var reward_play_time: Int = 0
    var sign_items: List<SignTimes>? = null

    class SignTimes {
        /** The day's number in the streak. */
        var count: Int = 0
        var sign: Boolean? = null
        var reward: Reward? = null

        @JvmField
        var is_today: Boolean? = null

        fun is_today(): Boolean? = is_today
    }

    /** Minutes given, and without the bonus (origin_play_time). */
    class Reward {
        var play_time: Int? = null
        var origin_play_time: Int? = null
    }
}
