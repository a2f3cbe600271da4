package com.valvavia.sly.android.bean.society

/** What a society manager may do; each is 1 when allowed. */
class SocietyPermissionBean {
    var kick: Int? = null
    var intro: Int? = null
    var nameplate: Int? = null
    var announcement: Int? = null
}
