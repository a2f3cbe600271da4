/*
 * Mutable row item that extends StBaseAdapter.BaseItem with a view type, plus user, room, game and
 * relation fields.
 */
package com.valvavia.sly.android.bean

import com.valvavia.sly.android.adapter.StBaseAdapter

class RoomAvatarInfoBean
@JvmOverloads constructor(type: Int = StBaseAdapter.Type.DEFAULT.ordinal)
    : StBaseAdapter.BaseItem(type) {
    var userId: Int = 0
    var fansCard: String? = null
    var ddRid: String = ""
    var isSocietyMember: Boolean = false
    var relation: Int = 0
    var roomName: String = ""
    var gameName: String = ""
    var blackRelation: Int = 0
    var shieldRelation: Int = 0
    // Separate from the constructor's type argument, which goes only to BaseItem; this property
    // starts at 0 regardless.
    var type: Int = 0
    var level: Int = 0
    var societyMuteStatus: Int = 0
    var followerId: Long = 0
    var gameId: Long = 0
    var check: Boolean = false
    var userProfile: UserProfile? = null
    var available: Boolean = true
    // Nullable, unlike the other Int fields, so an unset mode stays null rather than 0.
    var mode: Int? = null
    var remark: String = ""
    /** Text of a title row (section header) in the follows list. */
    var itemDes: String? = null

}
