package com.valvavia.sly.android.bean

/** A page of the games the user collected. */
class CollectBean {
    var total: Int = 0
    var data: MutableList<DataBean>? = null

    class DataBean {
        var id: Long = 0
        var associated_type: Int = 0
    }
}
