package com.valvavia.sly.android.activity.room

import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.synenix.cloudgame.R as CloudGameR
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.room.PKUserBean
import com.valvavia.sly.android.bean.room.RoomPkFightInfoMsgBean
import com.valvavia.sly.android.bean.room.RoomPkUserInfo
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.event.RefreshUIEvent
import com.valvavia.sly.android.fragment.room.PKOperMineFragment
import com.valvavia.sly.android.fragment.room.PKOperTaskFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.view.SlyVideoPlayer
import app.http.callback.ApiRequests
import app.http.callback.GameApi
import org.greenrobot.eventbus.EventBus
import kotlin.math.max
import kotlin.math.min

open class PkRoomActivity : BaseRoomActivity(), SlyVideoPlayer.VideoModeListener {
    companion object {
        fun findUserTeam(
            userId: Long,
            roomPkSessionInfo: RoomPkUserInfo?
        ): Pair<Int, PKUserBean?>? {
            roomPkSessionInfo ?: return null

            var m: PKUserBean? = getFirstTeamUser(roomPkSessionInfo, 1)?.second
            if (m != null && m.userId == userId) return Pair(1, m)

            m = getFirstTeamUser(roomPkSessionInfo, 2)?.second
            if (m != null && m.userId == userId) return Pair(2, m)

            return null
        }

        fun getFirstTeamUser(
            roomPkSessionInfo: RoomPkUserInfo?, team: Int
        ): Pair<Int, PKUserBean?>? {
            if (team == 1) return Pair(team, roomPkSessionInfo?.blueTeam1)
            if (team == 2) return Pair(team, roomPkSessionInfo?.redTeam1)
            return null
        }
    }

    var pkUserInfo: RoomPkUserInfo? = null

    val handler: Handler

    /**
     * A negative countdown asks the server for fresh PK user info (type 3) instead of drawing.
     * Otherwise 125 shows as "2" and "5", with no zero padding.
     */
    fun updateCountDown(countDown: Int) {
        if (isLogEnabled()) Log.i(getLogTag(), "updateCountDown ${countDown}")

        if (countDown < 0) {
            ApiRequests.requestPkUserInfo(this, 3)
        } else {
            // This is Kotlin's scope function, not a post, so the views update right away on the
            // calling thread.
            handler.run {
                findViewById<TextView>(R.id.pk_preview_time_minute)?.text =
                    "${countDown / 60}"
                findViewById<TextView>(R.id.pk_preview_time_second)?.text =
                    "${countDown % 60}"

                // Dropping any pending tick first keeps only one message 1 queued, carrying the
                // value just shown in arg1.
                removeMessages(1)
                sendMessageDelayed(obtainMessage(1).apply {
                    this.arg1 = countDown
                }, 1000)
            }
        }
    }


    override fun onRoomStateChanged(
        enableNet: Boolean, hasData: Boolean, enableNetChange: Boolean
    ) {
        super.onRoomStateChanged(enableNet, hasData, enableNetChange)
        // Posted so the audio toggle is set after super has applied the new room state.
        handler.post {
            setRoomAudioToggle(enableNet)
        }
    }

    override fun switchGiftButton(status: Boolean) {
        var isHost = getSelfUserId() == getHostUserId()
        if (isLogEnabled()) Log.i(getLogTag(), "switchGiftButton mUserIdHost:${getHostUserId()}, isHostSelf:${isHost}")

        // The host never sees gift buttons, whatever the status. The 12296 timer is cancelled, and
        // super is skipped by the early return.
        if (isHost) {
            getRoomHandler().removeMessages(12296)

            findViewById<View>(R.id.room_bottom_portrait)?.let { rootView ->
                rootView.findViewById<View>(CloudGameR.id.gift_img)?.visibility = View.GONE

                rootView.findViewById<View>(CloudGameR.id.free_gift_img_two)?.visibility =
                    View.GONE
            }
            findViewById<View>(CloudGameR.id.free_gift_img)?.visibility = View.GONE

            findViewById<ConstraintLayout>(R.id.pk_room_bottom)?.let { rootView ->
                rootView.findViewById<View>(CloudGameR.id.gift_img_h)?.visibility = View.GONE

                rootView.findViewById<View>(CloudGameR.id.free_gift_img_two_h)?.visibility =
                    View.GONE
            }

            return
        }

        super.switchGiftButton(status)

        findViewById<ConstraintLayout>(R.id.pk_room_bottom)?.let { rootView ->
            if (status) {
                rootView.findViewById<View>(CloudGameR.id.gift_img_h)?.visibility = View.GONE

                // While the free-gift animation is showing, a pending 12296 must not fire.
                getRoomHandler().removeMessages(12296)
                rootView.findViewById<LottieAnimationView>(CloudGameR.id.free_gift_img_two_h)
                    ?.apply {
                        visibility = View.VISIBLE
                        B()
                    }
            } else {
                rootView.findViewById<View>(CloudGameR.id.gift_img_h)?.visibility = View.VISIBLE

                rootView.findViewById<View>(CloudGameR.id.free_gift_img_two_h)?.visibility =
                    View.GONE

                // The plain gift button shows now, and 12296 is scheduled 10 s later.
                getRoomHandler().sendEmptyMessageDelayed(
                    12296, 10_000
                )
            }
        }
    }

    fun onGetRoomUserPkBean(response: ResponseItem<RoomPkUserInfo>?, type: Int) {
        val data: RoomPkUserInfo? = response?.data

        // TextUtils.equals treats two nulls as equal, so PK state resets only when rbSerial
        // actually changes.
        val newlyPkInfo = !TextUtils.equals(pkUserInfo?.rbSerial, data?.rbSerial)
        if (newlyPkInfo) {
            setPkId(null)

            updatePkData(null)

            // The list is cleared only when a new, non-empty serial arrives. A serial that becomes
            // null keeps the old entries.
            if (!TextUtils.isEmpty(data?.rbSerial)) {
                getListAdapter().setList(null)
            }
        }
        pkUserInfo = data

        val hostTarget = getHostUserId()?.let { findUserTeam(it, getUserInfo()) }
        setupActionWithStatus(hostTarget?.second?.status,
            hostTarget?.second?.userId)
        setupRoomPkPreviewHead(
            hostTarget?.second?.status,
            hostTarget?.second?.userId
        )
        updatePkRoomView()

        sendNoUserMessage()

        updatePkLayout()

        val newestPkUser = getSelfUserId()?.let { findUserTeam(it, getUserInfo()) }
        // The opponent is the first user of the other team: team 1 maps to 2, anything else to 1.
        val newestTarget = newestPkUser?.let { getFirstTeamUser(getUserInfo(), if (it.first == 1) 2 else 1) }

        val garmentManager = GameFloatBallManager.getInstance()
        val gameFloatBean = getSelfUserId()?.let { findUserTeam(it, garmentManager.gameFloatBean?.rbGameInfoDetail) }
        // The opponent is looked up in the current room info, using the team recorded in the
        // float-ball data.
        val floatTarget = gameFloatBean?.let { getFirstTeamUser(getUserInfo(), if (it.first != 1) 1 else 2) }

        // 悬浮球记录的状态与当前状态不一致时刷新
        if (newestPkUser?.second?.status != null && garmentManager.gameFloatBean?.onlineGame?.status != null) {
            if (newestPkUser?.second?.status != garmentManager.gameFloatBean?.onlineGame?.status) {
                garmentManager.updateFloatBall(force = true)
                // One forced refresh is enough, so the finer comparison below is skipped.
                return
            }
        }

        // Either side's status differing from the float-ball record forces a refresh. Both null
        // counts as equal.
        if (newestPkUser?.second?.status != gameFloatBean?.second?.status || newestTarget?.second?.status != floatTarget?.second?.status) {
            garmentManager.updateFloatBall(force = true)
        }
    }

    override fun handleCustomMessage(message: IMMessage?, isHistory: Boolean) {
        val attach = message?.attachStr
        if (isLogEnabled()) Log.i(getLogTag(), "cusMsgInput=${attach}, isHistory=${isHistory}")

        val data = JsonParser.parseString(attach).asJsonObject

        // 未处理的消息交给父类
        var handled = true
        // "typeNew" takes precedence over "type" when both are present.
        if (data != null && (data.has("type") || data.has("typeNew"))) {
            val type =
                if (data.has("typeNew")) {
                    data.get("typeNew").asInt
                } else if (data.has("type")) {
                    data.get("type").asInt
                } else {
                    0
                }


            when (type) {
                1001 -> {
                    // History replays skip the refresh. Both live and history 1001 messages still
                    // go to super.
                    if (!isHistory) {
                        refreshRoomData()

                        // A parse failure yields -1, which falls outside 12..14 and is ignored,
                        // like a missing status.
                        val status: Int? = try {
                            JsonUtils.getString(JsonUtils.getString(attach, "data"), "status")?.toIntOrNull()
                        } catch (e: Exception) {
                            -1
                        }

                        if (status != null && status in 12..14) {
                            onPkStatusChanged(status)
                        }
                    }
                    handled = false
                }
                2034 -> {
                    EventBus.getDefault().post(RefreshUIEvent(PKOperTaskFragment::class.java))
                }
                1012 -> {
                    var data: RoomPkFightInfoMsgBean? = null


                    // A malformed payload leaves data null, and no fight-info update is sent.
                    try {
                        data = GsonUtils.fromJson<RoomPkFightInfoMsgBean>(
                            JsonUtils.getString(attach, "data"),
                            object : TypeToken<RoomPkFightInfoMsgBean>() {}.type)
                    } catch (e: Exception) {
                    }

                    if (isLogEnabled()) Log.i(getLogTag(), "cusMsgInput----- " + ConvertUtils.dumpFields(data))

                    data?.let { bean -> bean.rbType?.let { notifyPkFightInfoChanged(it.toInt(), bean) } }
                }
                1013 -> {

                    // The shared args bundle is cleared and reused, so only actionStatus reaches
                    // setPkSceneStatus.
                    val bundle = getArgs().apply {
                        clear()
                        putLong(
                            "actionStatus",
                            PkFightStatus.PK_SETTLEMENT.value.toLong()
                        )
                    }

                    setPkSceneStatus(false, bundle)
                    setPkPreviewStatus(false)
                    showPkSettlement(true)

                    showBottomInput(false)

                    getFloatBallRightView()?.reset()

                    getSlyVideoPlayer()?.apply {
                        hideAll()
                    }
                    getSlyVideoPlayer()?.videoPlayer?.player?.reset()

                    GameApi.requestRoomDetail(this)

                    sendMessages(1, 2)

                    // Message 8 carries the settled round's rbSerial from the payload.
                    val pkMessage = handler.obtainMessage(8,
                        JsonUtils.getString(JsonUtils.getString(attach, "data"), "rbSerial"))
                    sendDelayedMessage(pkMessage)

                    EventBus.getDefault().post(RefreshUIEvent(PKOperMineFragment::class.java))
                }
                else -> {
                    handled = false
                }
            }
        } else {
            handled = false
        }

        if (!handled) {
            super.handleCustomMessage(message, isHistory)
        }
    }

    // 更新进度条
    fun setPkProgress(red: Float?, blue: Float?) {
        if (red != null && blue != null) {
            val total = red + blue
            Log.i(getLogTag(), "setPkProgress $total\uff1a$red, $blue")

            // With a zero or negative total, nothing is redrawn and the previous bar and labels
            // stay.
            if (total <= 0) return

            // If the red bar view is missing, red stays at 0.2 and blue gets 0.8.
            var percent = 0.2f

            findViewById<View?>(R.id.pk_room_fight_progress_red)?.run {
                // Red's share is clamped to [0.2, 0.8] so neither side vanishes. Red 10 and blue
                // 90 give 0.1, clamped to 0.2, with blue 0.8. Red 30 and blue 10 give 0.75 and
                // 0.25.
                percent = max(min(1 - 0.2f, red * 1.0f / total), 0.2f)
                layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    matchConstraintPercentWidth = percent
                }
            }
            findViewById<TextView?>(R.id.pk_room_fight_progress_red_des)?.run {
                // The label says which side is ours from isCurrentUserRed, and the blue label is
                // swapped to match.
                text = "${if (isCurrentUserRed()) "我方" else "对方"} $red"
            }
            findViewById<View?>(R.id.pk_room_fight_progress_blue)?.run {
                layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    matchConstraintPercentWidth = 1 - percent
                }
            }
            findViewById<TextView?>(R.id.pk_room_fight_progress_blue_des)?.run {
                text = "${if (isCurrentUserRed()) "对方" else "我方"} $blue"
            }

            Log.i(
                getLogTag(),
                "setPkProgress percent = $percent"
            )
        } else {
            // A missing score on either side shows an even 50/50 split with both labels at 0.
            findViewById<View?>(R.id.pk_room_fight_progress_red)?.run {
                layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    matchConstraintPercentWidth = 0.5f
                }
            }
            findViewById<TextView?>(R.id.pk_room_fight_progress_red_des)?.run {
                text = "${if (isCurrentUserRed()) "我方" else "对方"} 0"
            }
            findViewById<View?>(R.id.pk_room_fight_progress_blue)?.run {
                layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    matchConstraintPercentWidth = 0.5f
                }
            }
            findViewById<TextView?>(R.id.pk_room_fight_progress_blue_des)?.run {
                text = "${if (isCurrentUserRed()) "对方" else "我方"} 0"
            }
        }
    }

    fun onPkResponse(data: ResponseItem<JsonObject>?, type: Int) {
        // Only a successful response posts message 9, after 100 ms. The type argument is not used.
        if (data?.isSuccess == true) {
            postDelayedMessage(9, 100L)
        }
    }

    override fun updateMicrophoneButton(isOpen: Boolean) {
        super.updateMicrophoneButton(isOpen)

        findViewById<ToggleButton?>(R.id.toggle_button_room_microphone_h)?.isChecked = isOpen

        findViewById<ImageButton?>(R.id.ib_audio_effect_h)?.setImageResource(
            if (isOpen) {
                R.mipmap.ic_room_bottom_audio_effect
            } else {
                R.mipmap.ic_room_bottom_audio_effect_n
            }
        )
    }
}
