/*
 * Captures the generic List of RoomPKGameSoldierBean type for Gson, which type erasure would
 * otherwise lose.
 */
package com.valvavia.sly.android.util

import com.valvavia.sly.android.bean.room.RoomPKGameSoldierBean
import com.google.gson.reflect.TypeToken
class RoomPkSoldierListType : TypeToken<List<RoomPKGameSoldierBean?>?>()
