package com.valvavia.sly.android.activity

import com.valvavia.sly.android.bean.room.RoomManagerConfig
import com.google.gson.reflect.TypeToken
/**
 * A concrete subclass of TypeToken that captures the List<RoomManagerConfig?>? type argument.
 */
internal class RoomManagerConfigListType : TypeToken<List<RoomManagerConfig?>?>()
