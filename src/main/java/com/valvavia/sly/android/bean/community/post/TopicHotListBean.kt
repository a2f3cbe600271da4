/*
 * Holds a page of hot topics: paging counts plus a nullable list of DataBean entries.
 */
package com.valvavia.sly.android.bean.community.post

import java.io.Serializable

class TopicHotListBean : Serializable {
    var per_page = 0
    var total = 0
    var data: MutableList<DataBean>? = null

    class DataBean : Serializable {
        var id: Long = 0
        var name: String = ""
        var hot = 0

    }
}
