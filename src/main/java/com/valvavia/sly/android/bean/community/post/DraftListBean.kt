package com.valvavia.sly.android.bean.community.post

/** A page of the user's post drafts. */
class DraftListBean {
    var total: Int = 0
    var data: MutableList<DataBean>? = null

    class DataBean {
        var id: Long = 0
        var title: String? = null
        var summary: String? = null
        var updated_at: String? = null
    }
}
