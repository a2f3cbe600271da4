/*
 * Turns a chat room message into a relay danmaku once the sender's profile is loaded. When invoked
 * with a UserProfileEntity, it builds a RoomMsgBody from the profile fields, the message content
 * and the remote extension. It wraps that body in a RelayMsg stamped with the message time and
 * passes it to the activity together with the history flag.
 */
package com.valvavia.sly.android.activity

import com.blankj.utilcode.util.GsonUtils
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.valvavia.sly.android.bean.room.RelayMsg
import com.valvavia.sly.android.bean.room.RoomMsgBody
import com.valvavia.sly.android.bean.outfit.Dress
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity
import push.getFaceUrl

internal class IncomingRoomMessageHandler(
    private val userId: Long,
    private val message: ChatRoomMessage,
    private val activity: BaseStartGameActivity,
    private val isHistory: Boolean
) : (UserProfileEntity) -> Unit {
    override fun invoke(userInfo: UserProfileEntity) {
        val roomMsgBody = userInfo.run {
            val remark = RemarkDatabase.instance?.queryRemark(this@IncomingRoomMessageHandler.userId)
            RoomMsgBody().apply {
                // A non-empty local remark for the constructor's userId replaces the profile
                // display name. A missing database instance or an empty remark falls back to
                // displayName.
                userName = if (remark?.remark.isNullOrEmpty()) this@run.displayName else remark?.remark
                this.userId = this@run.userid
                content = message.content
                userAvatar = this@run.avatar
                userAvatarFrame = this@run.avatarFrame
                member_using = this@run.member
                growthLevel = this@run.growthLevel
                nameplate = this@run.nameplate
                societyNameplate = this@run.societyNameplate
                societyLevel = this@run.societyLevel
                status = this@run.status
                dresses = GsonUtils.fromJson<List<Dress>>(
                    this@run.dresses,
                    DressListTypeToken().type
                )
                // The sender is marked as owner (1) only when the current room's userId equals the
                // profile userid. A missing room bean or room gives 0.
                owner = if (activity.getGameRoomBean()?.room?.userId == this@run.userid) 1 else 0
                badge = this@run.badge
                level = this@run.fansLevel
                fansCard = this@run.fansCard
                faceUrl = getFaceUrl(message.remoteExtension)
            }
        }
        val msg = RelayMsg(roomMsgBody, 0)
        msg.time = message.time
        activity.showRelayDanmaku(msg, isHistory)
    }
}
