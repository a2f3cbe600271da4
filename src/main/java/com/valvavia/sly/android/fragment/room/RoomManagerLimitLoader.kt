package com.valvavia.sly.android.fragment.room

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.valvavia.sly.android.bean.room.RoomManagerConfig

object RoomManagerLimitLoader : () -> List<RoomManagerConfig>? {
    /** Reads the stored room manager limits, sorted in place by growth level; null if they can't be parsed. */
    override fun invoke(): List<RoomManagerConfig>? {
        return try {
            // Any exception from reading, parsing or sorting makes the loader return null.
            val string = SPStaticUtils.getString("room_manager_limit")
            val list = GsonUtils.fromJson<MutableList<RoomManagerConfig>>(string, RoomManagerConfigListType().type)
            // Sorts by ascending growthLevel, so levels 5, 1, 3 become 1, 3, 5.
            list.sortWith(Comparator { config, other -> config.growthLevel - other.growthLevel })
            list
        } catch (e: Exception) {
            null
        }
    }
}
