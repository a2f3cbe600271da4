package com.valvavia.sly.android.bean.nimmessage

/** A page of user ids (followed or shielded users). */
class ShieldListBean {
    var rows: MutableList<String>? = null
    var totalPage: Int = 0
}
