package com.valvavia.sly.android.bean

/** Whether WeChat and QQ are bound to the account, with their (Base64) nicknames. */
class UserOtherBindInfoBean {
    var wx_bind_status: Boolean = false
    var wx_nick_name: String? = null
    var qq_bind_status: Boolean = false
    var qq_nick_name: String? = null
}
