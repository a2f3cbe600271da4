package com.valvavia.sly.android.bean

/** The real-name verification task; status 0 is not done yet, rewards what it pays. */
class RealNameTaskDetailBean {
    var status: Int = 0
    var rewards: List<Reward>? = null

    class Reward {
        /** Minutes of play time. */
        var faceValue: Int = 0
    }
}
