package com.valvavia.sly.android.bean.search

import com.valvavia.sly.android.bean.SearchUserBean

/** A page of users found by a search. */
class UserListBean {
    var total: Int = 0
    var data: MutableList<SearchUserBean>? = null
}
