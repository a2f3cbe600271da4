package com.valvavia.sly.android.bean

/** The user's membership now (member_info) and before (previous_info); ts is the server time in s. */
class MemberInfoBean {
    var ts: Long? = null
    var member_info: MemberInfo? = null
    var previous_info: PreviousInfo? = null

    /** The membership held before: its type ("vip", "vvip", "hvip") and expiry. */
    class PreviousInfo {
        var type: String? = null
        var expired_at: String? = null
    }
}
