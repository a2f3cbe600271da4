package com.valvavia.sly.android.bean

/** A page of the user's live broadcasts. */
class LiveRecordBean {
    var totalRows: Int = 0
    var rows: MutableList<LiveRecordItem>? = null
}
