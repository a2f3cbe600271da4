package com.valvavia.sly.android.util

import com.valvavia.sly.android.bean.room.RoomPKGameSoldierBean
import kd.a_2

class RoomPkSoldierListType : a_2<List<RoomPKGameSoldierBean?>?>()
