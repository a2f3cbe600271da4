package com.valvavia.sly.android.bean

/** A page of the games the user collected. */
class CollectBean {
    var total: Int = 0
    var data: MutableList<DataBean>? = null

    class DataBean {
        var id: Long = 0
        var associated_type: Int = 0
        var name: String? = null
        var logo: String? = null
        var status: Int = 0
        /** The game was taken off the library; it stays listed but can't be opened. */
        var deleted: Boolean = false
    }
}
