/*
 * Gson TypeToken subclass that captures the RoomPkFightInfoMsgBean type for parsing.
 */
package com.valvavia.sly.android.activity.room

import com.valvavia.sly.android.bean.room.RoomPkFightInfoMsgBean
import com.google.gson.reflect.TypeToken
class PkFightInfoHolder : TypeToken<RoomPkFightInfoMsgBean>()
