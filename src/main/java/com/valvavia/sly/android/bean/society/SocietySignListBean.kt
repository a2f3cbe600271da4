package com.valvavia.sly.android.bean.society

import com.valvavia.sly.android.bean.UserProfile

/** The sign-ins of a society, handed to its sign list. */
class SocietySignListBean {
    var totalRows: Int = 0
    var rows: MutableList<UserProfile>? = null
}
