package com.valvavia.sly.android.bean.community.group

/** A page of posts of a community group. */
class CommunityGroupPostListBean {
    var total: Int = 0
    var data: List<Data>? = null
}
