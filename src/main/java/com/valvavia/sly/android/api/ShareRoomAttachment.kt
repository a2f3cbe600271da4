package com.valvavia.sly.android.api

import com.valvavia.sly.android.bean.GameRoomBean

/** An invitation to a live room, built from the room's GameRoomBean. */
class ShareRoomAttachment(
    var url_image: String? = null,
    var title: String? = null,
    var desc: String? = null,
    gameRoomBean: GameRoomBean? = null
) : CustomAttachment(TYPE_SHARE_ROOM) {
    var roomID: String? = gameRoomBean?.room?.ddRid
    var roomMode: Int = gameRoomBean?.room?.mode ?: 0
    var gameID: String = gameRoomBean?.game?.id?.toString() ?: "0"
    var gameName: String? = gameRoomBean?.game?.name
}
