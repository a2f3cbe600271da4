package com.valvavia.sly.android.bean.nimmessage

/**
 * A gift sent in a chat, from user_id to receive_id. is_card gifts are cards; auto_activate 1 when
 * a card activates itself; goods_type decides where opening it leads.
 */
class GiftItemBean {
    var user_id: Long = 0
    var receive_id: Long = 0
    var gift_name: String? = null
    var gift_image: String? = null
    var goods_type: Int = 0
    var is_card: Boolean = false
    var auto_activate: Int = 0
    var expires_at: String? = null
}
