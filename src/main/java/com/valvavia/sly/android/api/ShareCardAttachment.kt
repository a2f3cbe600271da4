package com.valvavia.sly.android.api

/**
 * A gift card sent to receiver_id. gift_type "5" is an outfit; gift_log_id names the gift record;
 * card_id is set when the card itself can be sent on.
 */
class ShareCardAttachment(
    var url: String? = null,
    var url_image: String? = null,
    var title: String? = null,
    var desc: String? = null,
    var receiver_id: String? = null
) : CustomAttachment(TYPE_SHARE_CARD) {
    var card_id: String? = null
    var gift_type: String? = null
    var gift_log_id: String? = null
}
