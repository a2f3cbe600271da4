/*
 * Maps a NIM chat-room notification attachment to a Chinese line by its NotificationType.
 * Member-related types put the joined target names into the sentence, and room-wide types use a
 * fixed sentence. Any type not listed gets a generic "room notice" line.
 */
package com.valvavia.sly.android.util

import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment
import com.netease.nimlib.sdk.msg.constant.NotificationType

/**
 * The line shown in the room's message list for a chat-room notification.
 */
object NotificationTextUtil {

    @JvmStatic
    fun format(attachment: ChatRoomNotificationAttachment): String {
        // Nicknames are joined with "、" and null entries are dropped, so ["A", null, "B"] gives
        // "A、B". If there are no nicknames, or the result is empty, the target account ids are
        // used instead. If both are missing, the text is empty, and a line reads with no name
        // before it.
        val targets = attachment.targetNicks?.filterNotNull()?.joinToString("、")
            .takeUnless { it.isNullOrEmpty() } ?: attachment.targets?.joinToString("、") ?: ""
        return when (attachment.type) {
            NotificationType.ChatRoomMemberIn -> "欢迎${targets}进入房间"
            NotificationType.ChatRoomMemberExit -> "${targets}离开了房间"
            NotificationType.ChatRoomMemberBlackAdd -> "${targets}被加入黑名单"
            NotificationType.ChatRoomMemberBlackRemove -> "${targets}被移出黑名单"
            NotificationType.ChatRoomMemberMuteAdd -> "${targets}被禁言"
            NotificationType.ChatRoomMemberMuteRemove -> "${targets}被解除禁言"
            NotificationType.ChatRoomManagerAdd -> "${targets}被设为房管"
            NotificationType.ChatRoomManagerRemove -> "${targets}被取消房管"
            NotificationType.ChatRoomCommonAdd -> "${targets}被设为固定成员"
            NotificationType.ChatRoomCommonRemove -> "${targets}被取消固定成员"
            // Closing, info update and whole-room mute or unmute leave the targets text unused.
            NotificationType.ChatRoomClose -> "房间已关闭"
            NotificationType.ChatRoomInfoUpdated -> "房间信息已更新"
            NotificationType.ChatRoomMemberKicked -> "${targets}被踢出房间"
            NotificationType.ChatRoomMemberTempMuteAdd -> "${targets}被临时禁言"
            NotificationType.ChatRoomMemberTempMuteRemove -> "${targets}被解除临时禁言"
            NotificationType.ChatRoomMyRoomRoleUpdated -> "${targets}的身份已更新"
            NotificationType.ChatRoomRoomMuted -> "房间已全体禁言"
            NotificationType.ChatRoomRoomDeMuted -> "房间已解除全体禁言"
            else -> "房间通知"
        }
    }
}
