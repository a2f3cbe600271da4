package com.valvavia.sly.android.bean

/** What redeeming a gift code gave. */
class GiftExchangeBean {
    var items: MutableList<Items>? = null

    /** One item: type 2 or 3 pick the icon (card_type the card's); source_type_txt labels it. */
    class Items {
        var name: String? = null
        var type: Int = 0
        var card_type: Int = 0
        var goods_num: Int = 0
        var expire_txt: String? = null
        var source_type_txt: String? = null
    }
}
