/*
 * Describes one soldier in the room PK game as a StBaseAdapter list item, with level, logos and
 * cooldown values.
 */
package com.valvavia.sly.android.bean.room

import com.valvavia.sly.android.adapter.StBaseAdapter

class RoomPKGameSoldierBean : StBaseAdapter.BaseItem() {
    var blueLogo: String? = null
    var cd: Float = 0f
    var cdNum: Int = 0
    var cdTotal: Float = 0f
    var id: Int = 0
    var level: Int = 0
    var logo: String? = null
    var name: String? = null
    var type: Int = 1
}
