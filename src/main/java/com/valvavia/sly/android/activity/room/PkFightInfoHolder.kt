package com.valvavia.sly.android.activity.room

import com.valvavia.sly.android.bean.room.RoomPkFightInfoMsgBean
import kd.a_2

/**
 * Binds the type parameter to RoomPkFightInfoMsgBean and adds no members.
 */
class PkFightInfoHolder : a_2<RoomPkFightInfoMsgBean>()
