package com.valvavia.sly.android.bean

/** A page of the gifts a user received, with how many of each. */
class GiftWallBean {
    var total: Int = 0
    var data: MutableList<GiftWallItem>? = null

    class GiftWallItem {
        var gift_name: String? = null
        var gift_image: String? = null
        var total: Int = 0
    }
}
