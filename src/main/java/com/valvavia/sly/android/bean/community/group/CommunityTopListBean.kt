package com.valvavia.sly.android.bean.community.group

/** The pinned posts of a community group. */
class CommunityTopListBean {
    var data: MutableList<Data>? = null
}
