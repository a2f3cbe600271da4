package com.valvavia.sly.android.bean.community.post

/** The user's saved comment drafts. */
class CmntDraftListBean {
    var data: List<DataBean>? = null

    class DataBean {
        var id: Long = 0
        var content: String? = null
        var score: Float? = null
    }
}
