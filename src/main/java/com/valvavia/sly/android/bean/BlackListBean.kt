/*
 * Holds one page of blacklist rows, each with a user id and an optional profile, plus mutable
 * paging counters.
 */
package com.valvavia.sly.android.bean

class BlackListBean {

    var pageNo: Int = 0
    var pageSize: Int = 0
    var totalPage: Int = 0
    var totalRows: Int = 0
    var rows: List<Rows>? = null

    class Rows {

        var blackUserId: Int = 0
        var userProfile: UserProfile? = null


    }
}
