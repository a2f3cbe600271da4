package com.valvavia.sly.android.bean

import java.io.Serializable

class GameLibraryBean {
    var total: Int = 0
    var cate_desc: String? = null
    var data: MutableList<DataBean>? = null

    class DataBean : Serializable {
        var id: Long = 0
        var name: String? = null
        var logo: String? = null
        var image: String? = null
        var attr: Int = 0
        var status: Int = 0
        var member_type: String? = null
        var associated_type: Int = 0
        /** The kind of entry (a game or a game platform), kept with a game account. */
        var type: Int = 0
        /** Local selection state of the multi-choose list, not from the payload. */
        var showCover: Boolean = false
        var check: Boolean = false
    }
}
