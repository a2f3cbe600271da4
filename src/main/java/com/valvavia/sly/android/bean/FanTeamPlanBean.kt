package com.valvavia.sly.android.bean

/** The user's progress in a fan team: level, intimacy still needed, worn card and tasks. */
class FanTeamPlanBean {
    var userProfile: UserProfile? = null
    var fansCard: String? = null
    var level: Int = 0
    var diffValue: Long = 0
    var tasks: MutableList<SignPlanListBean.Tasks>? = null

    /** 1 when the team's card is worn. */
    @JvmField
    var isWear: Int = 0

    fun isWear(): Int = isWear
}
