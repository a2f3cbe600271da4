package com.valvavia.sly.android.bean

/** A page of likes the user's comments (type 0, 1) and posts received. */
class MessageStaredListBean {
    var total: Int = 0
    var data: MutableList<ListDataBean>? = null

    class ListDataBean {
        var type: Int = 0
        var target_id: Long = 0
        var deleted: Boolean = false
        var created_at: String? = null
        var user: MessagePostListBean.UserInfoBean? = null
        var post: MessagePostListBean.PostDataBean? = null
    }
}
