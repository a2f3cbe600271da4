package com.valvavia.sly.android.bean.search

import com.valvavia.sly.android.bean.UserProfile2

/** A page of users found by a search. */
class UserListBean {
    var total: Int = 0
    var data: MutableList<UserProfile2>? = null
}
