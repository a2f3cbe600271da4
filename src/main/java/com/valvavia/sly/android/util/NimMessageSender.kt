/*
 * Wraps NIM SDK calls that send session and chat room messages, attach offline push data, and
 * switch team muting and notifications. Most entry points first check that NIMClient reports
 * LOGINED, and otherwise only log and return. Session sends go from sendSessionMessage to
 * sendMessageInternal, which reports to a SendCallback. Chat room sends report success to an
 * optional lambda and show failures as a warning toast. On both paths, failure code 20007 opens
 * the bind-phone popup on the top activity, and other codes are turned into text through the error
 * tables below.
 */
package com.valvavia.sly.android.util

import android.text.TextUtils

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.mixpush.MixPushService
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.MessageCenterNewActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.event.nim.UpdateTeamShieldEvent
import com.valvavia.sly.android.fragment.MessageCenterFragment

import com.google.gson.reflect.TypeToken
import listeners.SendCallback

import push.OfflinePushExtras

import org.greenrobot.eventbus.EventBus

/**
 * Holds no fields, so every call reads SDK state afresh through NIMClient.
 */
object NimMessageSender {
    /** Turns the team's message notifications off (mute) or back on for all messages. */
    fun muteTeam(teamId: String, mute: Boolean) {
        NIMClient.getService(com.netease.nimlib.sdk.team.TeamService::class.java).muteTeam(
            teamId,
            if (mute) com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum.Mute else com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum.All
        )
    }

    /**
     * Syncs the vendor push switch with isEnable, then decides whether NIM shows its own
     * notifications. In the foreground the result is isEnable && !isSilent, so enabled but silent
     * gives toggleNimNotification(false); in the background the result is isEnable alone. Does
     * nothing when not logged in.
     */
    fun enableNimPush(isEnable: Boolean, isSilent: Boolean) {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            LogUtils.i("NimMessageSendUtil -> enableNimPush:NIMClient.getStatus() is not login, return")
            return
        }
        LogUtils.i("NimMessageSendUtil -> enableNimPush: $isEnable")
        // Calls enable only when the current state differs, so repeated calls with the same value
        // make no request. The callback outcomes are only logged and do not affect the
        // notification step below.
        if (NIMClient.getService(MixPushService::class.java).isEnable != isEnable) {
            NIMClient.getService(MixPushService::class.java).enable(isEnable).setCallback(
                object : RequestCallback<Void?> {
                    override fun onSuccess(param: Void?) {
                        LogUtils.i("NimMessageSendUtil -> enableNimPush,onSuccess")
                    }

                    override fun onFailed(code: Int) {
                        LogUtils.i("NimMessageSendUtil -> enableNimPush,onFailed")
                    }

                    override fun onException(exception: Throwable?) {
                        LogUtils.i("NimMessageSendUtil -> enableNimPush,onException")
                    }
                })
        }
        if (ForegroundTracker.getInstance().isForeground) {
            LogUtils.i("NimMessageSendUtil -> enableNimPush:isForeground,true")
            if (isEnable) {
                if (isSilent) {
                    toggleNimNotification(false)
                } else {
                    toggleNimNotification(true)
                }
            } else {
                toggleNimNotification(false)
            }
        } else {
            LogUtils.i("NimMessageSendUtil -> enableNimPush:isForeground,false")
            toggleNimNotification(isEnable)
        }
    }


    /**
     * Repeats the login check, so a direct call before login leaves notification state unchanged.
     */
    fun toggleNimNotification(enablePush: Boolean) {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            LogUtils.i("NimMessageSendUtil -> enableNimPush:NIMClient.getStatus() is not login, return")
            return
        }
        NIMClient.toggleNotification(enablePush)
    }




    /**
     * Shared send path for session messages; the public caller has already checked login and a
     * non-null msg. Every outcome reaches listener except failure code 20007, which shows the
     * bind-phone popup instead and leaves the listener uncalled.
     */
    private fun sendMessageInternal(msg: IMMessage?, listener: SendCallback, resend: Boolean = false) {
        LogUtils.i("NimMessageSendUtil -> sendMessage--start nim send")
        NIMClient.getService(MsgService::class.java).sendMessage(msg, resend).setCallback(
            object : RequestCallback<Void?> {
                override fun onSuccess(param: Void?) {
                    LogUtils.i("NimMessageSendUtil -> sendMessage--onSuccess")
                    listener?.onSuccess()
                }

                override fun onFailed(code: Int) {
                    LogUtils.i("NimMessageSendUtil -> sendMessage--onFailed:code:$code")
                    if (code == 20007) {
                        val activity = ActivityUtils.getTopActivity()
                        // The popup appears only when the top activity is a BaseActivity or a
                        // BaseStartGameActivity; for any other activity, or none, nothing is
                        // shown.
                        if (activity != null) {
                            if (activity is BaseActivity) {
                                val hint = activity.getString(R.string.bind_phone_popup_hint)
                                activity.showBindPhonePopup(hint)
                            } else if (activity is BaseStartGameActivity) {
                                val hint = activity.getString(R.string.bind_phone_popup_hint)
                                activity.showBindPhonePopup(hint)
                            }
                        }
                    } else {
                        // Uses only the built-in table, unlike the chat room path. A code missing
                        // from it, say 404, yields the fallback text ending in errCode=404.
                        val errorMsg = getDefaultErrorMessage(code)
                        listener?.onFailed(
                            code,
                            if (TextUtils.isEmpty(errorMsg)) "操作失败，errCode=$code" else errorMsg!!
                        )
                    }
                }

                // An exception reports code -1 with empty text; the log line is written only when
                // a throwable was passed.
                override fun onException(exception: Throwable?) {
                    listener?.onFailed(-1, "")
                    exception?.let {
                        LogUtils.i("NimMessageSendUtil -> sendMessage--onException:${exception?.message ?: ""}")
                    }
                }
            })
    }
    /**
     * Fills offline push fields from OfflinePushExtras. The title becomes pushContent only when
     * non-empty, and the extras become pushPayload only when non-null; otherwise the message keeps
     * its existing values.
     */
    fun attachPushInfo(message: IMMessage,society: Society?) {
       OfflinePushExtras().apply {
           val title = this.getExtraTitle(message)
           val extras = this.buildExtras(message,society)
           if (!TextUtils.isEmpty(title)) {
               message.pushContent = title
           }
           if (extras != null) {
               message.pushPayload = extras
           }
           // The new map replaces the message's whole remote extension, so entries set earlier are
           // lost. pushPosition is 100 for P2P sessions and 101 for every other session type.
           val remoteExtension: MutableMap<String, Any> = HashMap()
           if (message.sessionType== SessionTypeEnum.P2P) {
               remoteExtension["pushPosition"] = 100
           } else {
               remoteExtension["pushPosition"] = 101
           }
           message.remoteExtension = remoteExtension
       }
    }

    /**
     * Unlike muteTeam, checks login first. On success it posts UpdateTeamShieldEvent once for each
     * of three screen classes so they can refresh; failures are only logged and post nothing.
     */
    fun setTeamMute(tid: String, mute: Boolean) {
        LogUtils.i("ClubSettingActivity -> setTeamMute: $mute")
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            LogUtils.i("ClubSettingActivity -> GetNimTeamInfo:nim is not login, return")
            return
        }
        val tmnte = if (mute) TeamMessageNotifyTypeEnum.Mute else TeamMessageNotifyTypeEnum.All
        NIMClient.getService(TeamService::class.java).muteTeam(tid, tmnte).setCallback(
            object : RequestCallback<Void?> {
                override fun onSuccess(aVoid: Void?) {
                    LogUtils.i("ClubSettingActivity -> setTeamMute: onSuccess")
                    EventBus.getDefault().post(UpdateTeamShieldEvent(MessageCenterNewActivity::class.java))
                    EventBus.getDefault().post(UpdateTeamShieldEvent(MessageCenterFragment::class.java))
                    EventBus.getDefault().post(UpdateTeamShieldEvent(TeamMessageActivity::class.java))
                }

                override fun onFailed(i: Int) {
                    LogUtils.i("ClubSettingActivity -> setTeamMute: onFailed：$i")
                }

                override fun onException(throwable: Throwable?) {
                    LogUtils.i("ClubSettingActivity -> setTeamMute: onException")
                }
            })
    }

    /**
     * Looks the code up first in a JSON map stored under nim_error_code_map. Falls back to
     * getDefaultErrorMessage when that map is absent or lacks the code.
     */
    private fun getErrorMessage(errorCode: Int): String? {
        val mapType = object : TypeToken<Map<Int?, String?>?>() {}.type
        // The stored JSON is parsed on every call, so a newly saved map applies to the next
        // failure.
        val map: Map<Int, String>? = GsonUtils.fromJson(SPStaticUtils.getString("nim_error_code_map"), mapType)
        if (map != null && map.containsKey(errorCode)) {
            return map[errorCode]
        }
        //api可能还没覆盖的,通过默认的转换
        return getDefaultErrorMessage(errorCode)
    }
    /**
     * Builds a fixed table on each call and returns null for any code not in it; 13004 and 13008
     * share the text of 20006.
     */
    fun getDefaultErrorMessage(code: Int): String? {
        val map: MutableMap<Int, String> = HashMap()
        map[20001] = "内容不能包含敏感词汇，请修改后再试试"
        map[20002] = "由于对方设置，无法发送消息"
        map[20003] = "已拉黑该用户，无法发送消息"
        map[20004] = "用户已进行相关设置，无法发送消息"
        map[20005] = "您已被禁言%d分钟"
        map[20006] = "您已被禁言"
        //这个是禁言
        map[13004] = "您已被禁言"
        map[13008] = "您已被禁言"
        return map[code]
    }

    /**
     * Returns without calling listener when not logged in or when msg is null, so a caller waiting
     * on the callback hears nothing in those cases.
     */
    fun sendSessionMessage(msg: IMMessage?, listener: SendCallback, resend: Boolean = false) {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            LogUtils.i("NimMessageSendUtil -> NIMClient.getStatus() is not login, return")
            return
        }
        if (msg == null) {
            LogUtils.i("NimMessageSendUtil -> msg is null, return")
            return
        }
        if (!"pro".equals("pro", true)) {
            if ("pro".equals("dev", true)) {
                msg.env = "dev"
            } else if ("pro".equals("qa", true)) {
                msg.env = "test"
            } else if ("pro".equals("pre", true)) {
                msg.env = "pre"
            }
        }
        sendMessageInternal(msg, listener, resend)
    }

    /**
     * Sends with no login check; on success the same msg is handed to listener when one is given.
     */
    fun sendChatRoomMessage(
        msg: ChatRoomMessage,
        listener: ((ChatRoomMessage) -> Unit)? = null
    ) {
        if (!"pro".equals("pro", true)) {
            if ("pro".equals("dev", true)) {
                msg.env = "dev"
            } else if ("pro".equals("qa", true)) {
                msg.env = "test"
            } else if ("pro".equals("pre", true)) {
                msg.env = "pre"
            }
        }
        NIMClient.getService(ChatRoomService::class.java).sendMessage(msg, true)
            .setCallback(object : RequestCallback<Void?> {
                override fun onSuccess(param: Void?) {
                    if (listener != null) {
                        listener(msg)
                    }
                }

                override fun onFailed(code: Int) {
                    if (code == 20007) {
                        val activity = ActivityUtils.getTopActivity()
                        if (activity != null) {
                            if (activity is BaseActivity) {
                                val hint = activity.getString(R.string.bind_phone_popup_hint)
                                activity.showBindPhonePopup(hint)
                            } else if (activity is BaseStartGameActivity) {
                                val hint = activity.getString(R.string.bind_phone_popup_hint)
                                activity.showBindPhonePopup(hint)
                            }
                        }
                    } else {
                        // Goes through getErrorMessage, so text stored in preferences wins over
                        // the built-in table. When both lack the code, the toast shows the errCode
                        // fallback.
                        val text = getErrorMessage(code)
                        ToastUtils.showWarning(if (TextUtils.isEmpty(text)) "操作失败，errCode=$code" else text)
                    }
                }

                override fun onException(exception: Throwable?) {
                }
            })
    }

    /**
     * Only creates the message; sending it is a separate call, such as sendChatRoomMessage.
     */
    fun buildChatRoomTextMessage(roomId: String, text: String): ChatRoomMessage {
        val message =
            ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text)
        return message
    }
}
