package com.valvavia.sly.android.bean

/** A class of sign-in tasks (taskClass) with how many of its tasks are finished. */
class SignPlanListBean {
    var taskClass: String? = null
    var name: String? = null
    var finish: Int = 0
    var total: Int = 0
    var tasks: MutableList<Tasks>? = null

    class Tasks {
        var taskClass: String? = null
        var taskCode: String? = null
        /** e.g. "bindWx", "givePaidGift". */
        var taskType: String? = null
        /** 0: to do, 1: reward to collect. */
        var status: Int = 0
        /** Shown after a reward is collected. */
        var notice: String? = null
        var name: String? = null
        var desc: String? = null
        var icon: String? = null
        /** 1: the daily limit of this task is reached. */
        var reachLimit: Int = 0
    }
}
