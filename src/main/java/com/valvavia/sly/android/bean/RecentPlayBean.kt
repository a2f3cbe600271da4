/*
 * Holds one page of recent-play rows, with per_page and a nullable list of DataBean entries.
 */
package com.valvavia.sly.android.bean

class RecentPlayBean {

    var per_page = 0
    var data: MutableList<DataBean>? = null

    class DataBean {
        var id = 0
        var platform_id = 0
        var status = 0
        var type = 0
        var member_type: String? = null
        var favorite = false
        var name: String? = null
        var logo: String? = null
        var image: String? = null
        /**
         * Defaults to true, unlike favorite, so a row that never sets it reads as available.
         */
        var available = true
    }

    companion object {
        const val PLATFORM_CLOUD_MOBILE_GAME = 8
    }
}
