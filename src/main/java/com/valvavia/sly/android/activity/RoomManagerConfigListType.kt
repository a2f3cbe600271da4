package com.valvavia.sly.android.activity

import com.valvavia.sly.android.bean.room.RoomManagerConfig
import kd.a_2

/**
 * A concrete subclass of a_2 that captures the List<RoomManagerConfig?>? type argument.
 */
internal class RoomManagerConfigListType : a_2<List<RoomManagerConfig?>?>()
