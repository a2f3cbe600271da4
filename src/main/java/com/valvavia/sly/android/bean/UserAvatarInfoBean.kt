package com.valvavia.sly.android.bean

/** The user's avatar; status 0 while a new one is under review. */
class UserAvatarInfoBean {
    var url: String? = null
    var status: Int = 0
}
