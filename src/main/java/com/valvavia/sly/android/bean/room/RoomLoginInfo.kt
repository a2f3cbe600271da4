/*
 * Holds a user's room login data as nullable fields: chat account name and password, token,
 * identity, game mode, type and message text.
 */
package com.valvavia.sly.android.bean.room

data class RoomLoginInfo(
    var addr: Any?,
    var avatar: String?,
    var ddRid: String?,
    var gameMode: Int?,
    var type: Int?,
    var imUsername: String?,
    var impassword: String?,
    var nickName: String?,
    var swToken: String?,
    var userId: Int?,
    var uuid: Any?,
    var msg: String?,
    var remark: String?
)
