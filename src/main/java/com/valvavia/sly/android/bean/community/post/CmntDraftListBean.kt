package com.valvavia.sly.android.bean.community.post

import java.io.Serializable

/** The user's saved comment drafts. A draft goes back to the comment screen as a Serializable extra. */
class CmntDraftListBean {
    var data: List<DataBean>? = null

    class DataBean : Serializable {
        var id: Long = 0
        var content: String? = null
        var score: Float? = null
        var game_id: Long = 0
        var game_name: String? = null
    }
}
