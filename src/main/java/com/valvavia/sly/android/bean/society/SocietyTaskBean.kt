package com.valvavia.sly.android.bean.society

/** The tasks of a society member. */
class SocietyTaskBean {
    var tasks: MutableList<TaskBean>? = null

    class TaskBean {
        var name: String? = null
        var desc: String? = null
        var icon: String? = null
        var taskType: String? = null
        /** "societyTask" rows also show the honour gained. */
        var taskClass: String? = null
        /** 0: to do. */
        var status: Int = 0
        /** "1" once the daily limit is reached. */
        var reachLimit: String? = null
        var personalProgress: Int = 0
        var personalFinishProgress: Int = 0
        var growthConfig: GrowthConfig? = null
    }

    class GrowthConfig {
        var value: Int? = null
        var valueTxt: String? = null
        var honorValTxt: String? = null
    }
}
