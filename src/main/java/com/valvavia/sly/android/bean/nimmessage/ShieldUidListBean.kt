package com.valvavia.sly.android.bean.nimmessage

/** The ids of the users whose messages the user shields. */
class ShieldUidListBean {
    var shieldUidList: List<String>? = null
}
