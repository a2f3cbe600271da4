package com.valvavia.sly.android.bean.society

/** A page of requests to join the society. */
class ApplyListBean {
    var totalRows: Int = 0
    var rows: List<ApplyBean>? = null

    /** One request; status and reviewUserId change locally once it is answered. */
    class ApplyBean {
        var id: Int = 0
        var userId: Long? = null
        var userProfile: com.valvavia.sly.android.bean.UserProfile? = null
        /** 申请理由 */
        var content: String? = null
        var status: Int = 0
        var reviewUserId: Long = 0
    }
}
