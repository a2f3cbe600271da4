package com.valvavia.sly.android.bean

/** The free gift a room offers; status becomes the gift's type in the gift list. */
class FreeGiftBean : java.io.Serializable {
    var id: Long = 0
    var title: String? = null
    var image: String? = null
    var status: Int = 0
    /** Seconds between two free gifts; the countdown starts from it. */
    var freeGiftInterval: Long = 0
}
