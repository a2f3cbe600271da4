package com.valvavia.sly.android.activity.room

import com.lxj.xpopup.XPopup
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.room.RoomPKGameSoldierBean
import com.valvavia.sly.android.bean.room.RoomPkFightInfoBean
import com.valvavia.sly.android.bean.room.RoomPkSettlementBean
import com.valvavia.sly.android.bean.room.RoomPkUserInfo
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.db.UserProfile3
import com.valvavia.sly.android.dialog.room.RoomInputMessagePopup
import com.valvavia.sly.android.dialog.room.RoomPkActionPopup
import com.valvavia.sly.android.dialog.room.RoomPkLevelUpPopup
import com.valvavia.sly.android.dialog.room.RoomPkPersonalSettlementPopup
import com.valvavia.sly.android.fragment.room.PKOperDTPortraitFragment
import com.valvavia.sly.android.fragment.room.PKOperMineFragment
import com.valvavia.sly.android.fragment.room.PKOperTaskFragment
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.tencent.qgame.animplayer.AnimView
import listeners.ClickListener
import listeners.ViewClickListener
import app.http.callback.ApiRequests
import java.lang.ref.WeakReference

open class PkRoomActivity : BaseRoomActivity(), SlyVideoPlayer.VideoModeListener {

    companion object {
        const val MSG_COUNTDOWN = 1
        const val MSG_SHOW_TIP = 2
        const val MSG_REFRESH_PK = 3
        const val MSG_RESET_STATE = 4
        const val MSG_SETTLE = 5
        const val MSG_CLEAR_FIGHT = 6
        const val MSG_HANGING_UP_CHANGED = 7
        const val MSG_SHOW_MESSAGE = 8
        const val MSG_SHOW_PRESET = 9
        const val MSG_SHOW_ROUND = 10
        const val MSG_PK_HANG_START = 11
        const val MSG_SHOW_LEVEL_UP = 12
    }

    private var micEnabled = false
    private var cameraEnabled = false
    private var audioEnabled = false

    /**
     * The weak reference does not keep the MediaPlayer alive, so the player may already be
     * collected when this is read.
     */
    private var audioPlayerRef: Pair<Boolean, WeakReference<MediaPlayer>>? = null

    private var personalSettlementPopup: RoomPkPersonalSettlementPopup? = null
    private var levelUpPopup: RoomPkLevelUpPopup? = null
    private var countdownSeconds = 0
    private var pkStartTime = 0L
    private var pkEndTime = 0L
    private var pkId: String? = null
    private var soldierList: List<RoomPKGameSoldierBean>? = null
    private var portraitFragment: PKOperDTPortraitFragment? = null
    private var taskFragment: PKOperTaskFragment? = null
    private var mineFragment: PKOperMineFragment? = null
    private var pkUserInfo: RoomPkUserInfo? = null
    private var fightInfo: RoomPkFightInfoBean? = null
    private var settlementInfo: RoomPkSettlementBean? = null
    private var firstEnter = true
    private var tipEnabled = true

    /**
     * Bound to the main looper, so every message below runs on the UI thread and may touch views
     * directly.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_COUNTDOWN -> {
                    // Each tick passes one less than it received. For example, arg1 = 10 updates
                    // the countdown to 9.
                    updateCountdown(msg.arg1 - 1)
                }
                MSG_SHOW_TIP -> {
                    rbSerial?.run { ApiRequests.openRoomManagerList(this@PkRoomActivity, this) }
                    // Re-posts itself every 5000 ms, so once started the tip repeats until this
                    // message is removed from the handler.
                    postDelayedMessage(MSG_SHOW_TIP, 5000)
                }
                MSG_SHOW_MESSAGE -> {
                    // A String in obj takes precedence over rbSerial. If neither is available, the
                    // message is dropped.
                    val serial = msg.obj as? String ?: rbSerial ?: return
                    ApiRequests.openRoomShare(this@PkRoomActivity, serial)
                }
                MSG_REFRESH_PK -> {
                    val isHost = hostId == currentUserId
                    setSoldierPanelVisible()
                    setFightPanelVisible()
                    setTaskPanelVisible()
                    refreshSoldiers(3)
                    showFightInfo(3)
                    setPortraitBottom(isHost)
                    checkPkState()
                    setPkRoomVisible(false)
                }
                MSG_CLEAR_FIGHT -> {
                    resetPkPanel()
                }
                MSG_RESET_STATE -> {
                    startBannerAnimation()
                }
                MSG_SHOW_ROUND -> {
                    setPkCountdownState()
                }
                MSG_HANGING_UP_CHANGED -> {
                    // Any obj that is not a Boolean, including null, counts as false.
                    val gaming = msg.obj as? Boolean ?: false
                    Log.i(TAG, "MSG_PK_HANGING_UP_CHANGED ${isPkGaming()} -> $gaming")
                    // A repeated message with the same state returns early, so the fight info is
                    // not refreshed twice.
                    if (isPkGaming() == gaming) return
                    setPkGaming(gaming)
                    if (isPkGaming()) {
                        updateFightInfo(11)
                        updateFightInfoUi(11)
                    }
                    // Runs on every real state change, whether gaming was switched on or off.
                    resetEndTime()
                }
                MSG_SHOW_PRESET -> {
                    showPkTip()
                }
                MSG_SETTLE -> {
                    // The end time is reset before the settlement is shown and the soldiers are
                    // refreshed.
                    resetEndTime()
                    showSettlementBean(settlement)
                    refreshSoldiers(3)
                }
                MSG_SHOW_LEVEL_UP -> {
                    refreshPkStatus()
                }
            }
        }
    }

    private val mArgs by lazy { Bundle() }

    /**
     * LinkedHashMap keeps profiles in insertion order when iterated.
     */
    private var userProfileMap: MutableMap<Long, UserProfile3> = LinkedHashMap()
    private var pkActive = true
    private var selectedIndex = -1

    fun onJoinBattleClick(view: View) {
        val hostName = findViewById<TextView?>(R.id.room_header_host_name)
        val bundle = Bundle().apply {
            putString("title", "加入对战")
            putString("content", "即将加入与 ${hostName?.text} 的对战")
            putInt("buttonLeft", 1)
            putInt("buttonRight", 3)
        }
        RoomPkActionPopup(this@PkRoomActivity, args = bundle).apply {
            setMClickFastListener { v ->
                when (v?.id) {
                    // Only the right button acts, and only when userInfo has a serial number.
                    R.id.button_right -> userInfo?.serialNo?.let {
                        val loadingArgs = Bundle().apply {
                            putLong("LOADING_TIME", 0L)
                            putLong("DISMISS_TIME", 2000L)
                        }
                        showLoadingDialog(loadingArgs)
                        dismissLoadingDialog()
                        setSettleCallback(null)
                        setChatEnabled(false)
                        setVideoEnabled(true)
                        GameManager.instance.joinPkRoomBySerial(true, it)
                        GameFloatBallManager.instance.refreshBall(show = true)
                    }
                }
            }
        }.run(RoomPkActionPopup::show)
    }

    fun onBlueTeamClick(view: View) {
        val currentBlueUser = pkUserInfo?.blueUsers
        // With no blue users, only the host gets the relay-room screen. Everyone else gets no
        // response.
        if (currentBlueUser.isNullOrEmpty()) {
            if (hostId == currentUserId) {
                ApiRequests.openRelayRoom(this@PkRoomActivity)
            }
            return
        }
        // Only a red-team user can enter the blue side's room, and they enter the first blue
        // user's room.
        if (!isCurrentUserRed()) {
            return
        }
        val blueUser = pkUserInfo?.blueUsers?.firstOrNull() ?: return
        blueUser.ddRid?.let { GameManager.instance.enterPkUserRoom(it, blueUser) }
    }

    fun onRedTeamClick(view: View) {
        val currentRedUser = pkUserInfo?.redUsers
        if (currentRedUser.isNullOrEmpty()) {
            if (hostId == currentUserId) {
                ApiRequests.openRelayRoom(this@PkRoomActivity)
            }
            return
        }
        // Mirrors onBlueTeamClick: a red-team user never enters the red side's room.
        if (isCurrentUserRed()) {
            return
        }
        val redUser = pkUserInfo?.redUsers?.firstOrNull() ?: return
        redUser.ddRid?.let { GameManager.instance.enterPkUserRoom(it, redUser) }
    }

    fun onExitClick(view: View) {
        // The open popup is dismissed before the PK finish handling runs.
        currentPopup?.dismiss()
        onPkFinished()
    }

    fun onReadyClick(view: View) {
        when {
            // The host sends action 4119 only while pkActive is set. Otherwise, and for every
            // other user, the click marks ready.
            hostId == currentUserId && pkActive -> sendPkAction(4119, true)
            else -> setPkReady(true)
        }
    }

    fun onChatClick(view: View) {
        ValvaviaDataHelper.onClickEvent(ActivityUtils.getTopActivity(), null, "接力房", "聊天器", "")
        showInputPopup(RoomInputMessagePopup(this@PkRoomActivity, hostId))
        inputPopup?.setOnMyClickListener(ClickListener {
            when (it?.id) {
                R.id.send_message_tv -> sendChatMessage(inputPopup?.sendMessage)
                R.id.fan_team_view -> showFanTeamView()
            }
        })
        inputPopup?.setOnFansCardChange(fansCardChangeListener())
        inputPopup?.setMFaceClickListener(faceClickListener())
        XPopup.Builder(this@PkRoomActivity).dismissOnTouchOutside(true).hasShadowBg(false).asCustom(inputPopup).show()
    }

    fun onVoiceClick(v: View) {
        if (micEnabled) {
            GameManager.instance.checkStatus()
        } else {
            ApiRequests.openPkInvite(this@PkRoomActivity)
        }
    }

    fun onCameraClick(v: View) {
        if (cameraEnabled) {
            GameManager.instance.startOnlineGameById()
        } else {
            ApiRequests.openPkInvite(this@PkRoomActivity, 2)
        }
    }

    fun toggleVideoPlayback(v: View) {
        // With no player, the check is false and the null-safe call does nothing.
        if (videoPlayer?.isFullScreen == true) videoPlayer?.exitFullScreen()
        else videoPlayer?.enterFullScreen()
    }

    fun onPkAudioPrepared(preIndex: Boolean, player: MediaPlayer) {
        Log.i(TAG, "playPkAudio $preIndex")
        // The player is started whatever preIndex is, since preIndex is only logged.
        player.start()
    }

    // Host enters fullscreen once the start animation has been flagged as finished
    fun checkAutoFullscreen() {
        if (pkActive && hostId == currentUserId) {
            val animView = findViewById<AnimView?>(R.id.pk_game_start_anim)
            // A tag of false marks the start animation as finished. A null or true tag leaves the
            // view unchanged.
            if (animView?.tag == false) {
                videoPlayer?.mFullscreenImg?.callOnClick()
                // Clearing the tag makes the fullscreen switch happen only once per finished
                // animation.
                findViewById<AnimView?>(R.id.pk_game_start_anim)?.tag = null
            }
        }
    }

}
