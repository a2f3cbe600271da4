/*
 * Mutable holder for a card's link, text, image and ids, where each field is nullable or has a
 * default.
 */
package com.valvavia.sly.android.bean.nimmessage

import androidx.annotation.Keep

/**
 * 卡片传输
 */
@Keep
class CardGiveBean {
    var url:String? = null
    var title:String? = null
    var image:String? = null
    var description:String? = null
    /**
     * Nullable, yet starts at 0 rather than null.
     */
    var postID:Long? = 0
    var id:Long = 0
    var shareId:Int? = null
    var inviteCode:String? = null
    var giftType:Int = 10000
    var societyNo:String? = null
    var associatedType:Int = 1
    var gift_log_id: String? = null
}
