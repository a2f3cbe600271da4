package com.valvavia.sly.android.bean.community.group

/** A page of community groups. */
class CommunityGroupListBean {
    var total: Int = 0
    var data: MutableList<CommunityGroup>? = null
}
