package listeners

import com.valvavia.sly.android.bean.RoomAvatarInfoBean

/**
 * Actions on a user row of the follow lists: the avatar, the room the user is in, and changing
 * the follow (type or follow itself).
 */
interface AvatarClickListener {
    fun onRoomClick(dataBean: RoomAvatarInfoBean) {
        onEnterRoom(dataBean)
    }

    fun onEnterRoom(dataBean: RoomAvatarInfoBean) {}

    fun onAvatarClick(dataBean: RoomAvatarInfoBean) {}

    fun onFollowTypeChange(dataBean: RoomAvatarInfoBean) {}

    fun onSaveFollower(dataBean: RoomAvatarInfoBean) {}
}
