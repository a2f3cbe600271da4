package com.valvavia.sly.android.bean

/** The intimacy value detail of a relationship, handed to the fragment that asked for it: a page of value records. */
class IntimateValueDetailBean {
    var total: Int = 0
    var data: MutableList<Record>? = null

    /** One change of the intimacy value: what caused it, by how much, and when. */
    class Record {
        var content: String? = null
        var value: Int = 0
        var created_at: String? = null
    }
}
