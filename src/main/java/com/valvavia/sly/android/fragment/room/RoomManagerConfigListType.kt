/*
 * Captures List<RoomManagerConfig> so Gson can parse JSON arrays of configs.
 */
package com.valvavia.sly.android.fragment.room

import com.valvavia.sly.android.bean.room.RoomManagerConfig
import com.google.gson.reflect.TypeToken

class RoomManagerConfigListType : TypeToken<List<RoomManagerConfig>>()
