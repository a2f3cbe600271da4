package com.valvavia.sly.android.bean.society

/** A page of requests to join the society. */
class ApplyListBean {
    var totalRows: Int = 0
    var rows: List<ApplyBean>? = null

    /** One request; status and reviewUserId change locally once it is answered. */
    class ApplyBean {
        var id: Long = 0
        var userId: Long? = null
        var status: Int = 0
        var reviewUserId: Long = 0
    }
}
