package com.valvavia.sly.android.bean

/** The free gift a room offers; status becomes the gift's type in the gift list. */
class FreeGiftBean {
    var id: Long = 0
    var title: String? = null
    var image: String? = null
    var status: Int = 0
}
