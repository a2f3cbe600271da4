package com.valvavia.sly.android.bean

/** How many of a goods item (goodsCode) the user still holds, and the holding's id. */
class CardGoodTotalBean {
    var goodsCode: String? = null
    var remain: Int = 0
    var remainId: Int = 0
}
