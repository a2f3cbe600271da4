package com.valvavia.sly.android.bean.fans

/** The fan team the user owns (hasFansGroup 1 when there is one). */
class MyFansGroup {
    var ownerId: Long = 0
    var avatar: String? = null
    var fansCard: String? = null
    var fansCnt: Long = 0
    var isReviewing: Int = 0
    var hasFansGroup: Int = 0
}
