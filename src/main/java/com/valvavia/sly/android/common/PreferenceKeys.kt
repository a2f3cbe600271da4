/*
 * Holds the string keys under which values are saved in preferences; each constant is only the key
 * name, not the stored value. Changing a string leaves data saved under the old key unreachable
 * through the new name.
 */
package com.valvavia.sly.android.common

class PreferenceKeys {
    companion object {
        /**
         * 当前互推时间。
         */
        const val ROOM_FOLLOW_GUIDE_DURATION = "room_follow_guide_duration"

        /**
         * 房间红包数据。
         */
        const val ROOM_GIFT_RED_PACKETS_IMAGE_URL = "room_gift_red_packets_image_url"

        /**
         * 房间红包坐标。
         */
        const val ROOM_GIFT_RED_PACKETS_INDEX = "room_gift_red_packets_index"

        /**
         * 云信异常码
         */
        const val NIM_ERROR_CODE_MAP = "nim_error_code_map"

        /**
         * 游戏场景是否显示。
         */
        const val GAME_SCENE_IS_SHOW = "game_scene_is_show"

        /**
         * 保存PK游戏总血量。
         */
        const val PK_GAME_TOTAL_BLOOD = "pk_game_total_blood"

        /**
         * 表情包的获取地址。
         */
        const val EMOJI_FACE_HOST = "emoji_face_host"
    }
}
