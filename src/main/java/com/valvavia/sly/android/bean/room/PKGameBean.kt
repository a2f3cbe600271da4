package com.valvavia.sly.android.bean.room

/** A PK game waiting for players: its serial and both teams. */
class PKGameBean {
    var serialNo: String? = null
    var redUsers: List<PKUserBean>? = null
    var blueUsers: List<PKUserBean>? = null
}
