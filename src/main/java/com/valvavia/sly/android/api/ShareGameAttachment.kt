package com.valvavia.sly.android.api

/**
 * A shared card: subtype "game", "post", "group" or "activity"; gameID is the id of the shared
 * game, post or group; jump_url the page an "activity" card opens.
 */
class ShareGameAttachment(
    var title: String? = null,
    var desc: String? = null,
    var url_image: String? = null,
    var gameID: String = "",
    var subtype: String? = null
) : CustomAttachment(TYPE_SHARE_GAME) {
    var associated_type: String? = null
    var jump_url: String? = null
}
