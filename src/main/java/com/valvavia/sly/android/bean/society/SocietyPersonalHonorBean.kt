package com.valvavia.sly.android.bean.society

/** A member's standing in their society: level, activity values and interaction medals. */
class SocietyPersonalHonorBean {
    var userId: Long? = null
    var societyNo: String? = null
    var societyName: String? = null
    var level: Int? = null
    var levelName: String? = null
    var totalActiveVal: Long = 0
    var nextLevelActiveVal: Long = 0
    var todayActiveVal: Long = 0
    var interactMedals: MutableList<Medal>? = null
}
