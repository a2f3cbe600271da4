package com.valvavia.sly.android.bean

/** A page of gifts the user sent or received. */
class UserGiftBean {
    var total: Int = 0
    var data: MutableList<DataBean>? = null

    /** One gift record; gift_type 3 is a card, related the thing it belongs to (status 3: used). */
    class DataBean {
        var title: String? = null
        var created_at: String? = null
        var gift_name: String? = null
        var gift_num: Int = 0
        var gift_type: Int = 0
        var related: Related? = null
        /** Id of the red packet a gift of type 3 opens. */
        var related_id: Int = 0
    }

    class Related {
        var status: Int = 0
    }
}
