package com.valvavia.sly.android.bean

/** A page of the user's game sessions and what each cost. */
class PlayRecordBean {
    var total: Int = 0
    var data: MutableList<DataBean>? = null

    class DataBean {
        var consume_no: String? = null
        var game_name: String? = null
        var start_at: String? = null
        /** Minutes. */
        var play_time: Int = 0
        var game_available: Boolean = true
        var cost: List<Cost>? = null

        /** true for sessions under an unlimited-play plan; they list no cost. */
        @JvmField
        var is_free: Boolean = false

        fun is_free(): Boolean = is_free
    }

    class Cost {
        var type: Int = 0
        var text: String? = null
    }
}
