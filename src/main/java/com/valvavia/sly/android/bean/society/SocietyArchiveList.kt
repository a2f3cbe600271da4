package com.valvavia.sly.android.bean.society

/** The game archives shared in a society. */
class SocietyArchiveList {
    var totalRows: Int = 0
    var rows: List<RowX>? = null
}
