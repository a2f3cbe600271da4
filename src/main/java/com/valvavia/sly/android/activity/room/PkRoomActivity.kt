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
import com.valvavia.sly.android.db.UserProfileEntity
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
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.valvavia.sly.android.adapter.room.RoomPkFightInfoSortAdapter
import com.valvavia.sly.android.bean.room.RoomPkFightInfoSortBean
import com.valvavia.sly.android.dialog.room.RoomPkJoinOrCreatePopup
import de.hdodenhof.circleimageview.CircleImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.ConvertUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.bean.room.PKUserBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.MyDanmakuView
import java.net.MalformedURLException
import java.security.NoSuchAlgorithmException
import android.text.TextUtils
import android.widget.LinearLayout
import com.blankj.utilcode.util.LogUtils
import com.valvavia.sly.android.adapter.room.RoomPkFightInfoAdapter
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.bean.room.AgoraChannelBean
import com.valvavia.sly.android.bean.room.RoomPKMineUserBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AgoraManagerV2
import android.content.pm.ActivityInfo
import android.util.TypedValue
import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.util.ViewUtils
import com.valvavia.sly.android.view.webp.WebPDrawable
import kotlin.math.roundToInt
import app.http.callback.GameApi
import androidx.lifecycle.Lifecycle
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.google.gson.JsonParser
import com.valvavia.sly.android.bean.room.RoomOnlineInfo
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.sdk.bean.ConnectInfo
import listeners.OnUserQueryListener
import com.lxj.xpopup.interfaces.SimpleCallback
import com.blankj.utilcode.util.GsonUtils
import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.view.widget.DrawableText
import android.view.Gravity
import android.view.ViewGroup.MarginLayoutParams
import kotlinx.android.synthetic.main.activity_pk_room.*
import kotlin.math.min
import com.blankj.utilcode.util.JsonUtils
import com.google.gson.reflect.TypeToken
import com.synenix.cloudgame.R as CloudGameR
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.valvavia.sly.android.bean.room.RoomPkFightInfoMsgBean
import com.valvavia.sly.android.event.RefreshUIEvent
import org.greenrobot.eventbus.EventBus
import kotlin.math.max
import com.valvavia.sly.android.bean.GameStatusBean
import com.valvavia.sly.android.bean.LiveEndCountBean
import android.widget.FrameLayout
import com.valvavia.sly.android.bean.room.RoomPkSurrenderCheckBean
import com.valvavia.sly.android.util.ToastUtils
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.net.TrafficStats
import android.view.animation.PathInterpolator
import androidx.fragment.app.FragmentTransaction
import com.valvavia.sly.android.bean.room.Prize
import com.valvavia.sly.android.event.GameStatusEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.NoticeH5Event
import com.valvavia.sly.android.event.room.PkRoomBackgroundOpEvent
import com.valvavia.sly.android.event.room.PkRoomJoinEvent
import com.valvavia.sly.android.util.AnimUtil
import java.util.ArrayList
import java.util.Random
import kotlin.math.ceil
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import com.valvavia.sly.android.bean.room.RelayMsg
import android.app.Activity
import android.content.Intent
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.bean.room.ControlApplyListBean
import android.widget.CompoundButton
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder

/**
 *@description 房间Pk基类
 */
open class PkRoomActivity : BaseRoomActivity(), SlyVideoPlayer.VideoModeListener {

    /**
     * Message codes for the main-looper handler below. sendPkHandlerMsg drops a pending message
     * with the same code before posting, so each code is normally queued at most once. A second
     * copy can only be queued by posting with remove = false or by calling
     * obtainMessage().sendToTarget() directly.
     */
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

        /**
         * Looks only at the first red user and then the first blue user, and returns the team
         * number with that user when its userId matches. A user further down either list gives
         * null, as does null info. Example: firstRedUser id 7, firstBlueUser id 9, userId 9 →
         * Pair(2, the blue user).
         */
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

        /**
         * Team 1 maps to firstRedUser and team 2 to firstBlueUser. The pair is returned even when
         * the user or the whole info is null, so callers must check second. Any other team number
         * gives null.
         */
        fun getFirstTeamUser(
            roomPkSessionInfo: RoomPkUserInfo?, team: Int
        ): Pair<Int, PKUserBean?>? {
            if (team == 1) return Pair(team, roomPkSessionInfo?.firstRedUser)
            if (team == 2) return Pair(team, roomPkSessionInfo?.firstBlueUser)
            return null
        }

        /**
         * The bundle travels under the "args" extra; the lazy args property and processExtraData
         * read it back from the intent.
         */
        fun start(context: Activity, args: Bundle? = null) {
            val intent = Intent(context, PkRoomActivity::class.java).apply {
                putExtra("args", args)
            }
            context.startActivity(intent)
        }

        /** 红蓝两队均有用户且所有用户Id都不为0时返回true */
        fun isUserInfoEmpty(roomPkUserInfo: RoomPkUserInfo?): Boolean {
            // The first step is true only when both lists exist and are non-empty; the loops below
            // can then turn it false. Example: red [7], blue [] → false at once; red [7], blue [0]
            // → true here, false after the blue loop.
            var result = roomPkUserInfo?.redUsers?.takeIf { it.isNotEmpty() }
                ?.let { roomPkUserInfo.blueUsers?.takeIf { list -> list.isNotEmpty() } }
                ?.let { true } ?: false
            // takeIf { result } skips the blue loop once a red user with id 0 has already decided
            // the answer.
            if (result && roomPkUserInfo != null) {
                roomPkUserInfo.redUsers.takeIf { result }?.forEach { user ->
                    if (user.userId == 0L) {
                        result = false
                    }
                }
                roomPkUserInfo.blueUsers.takeIf { result }?.forEach { user ->
                    if (user.userId == 0L) {
                        result = false
                    }
                }
            }
            return result
        }
    }

    /**
     * These pick between the two actions of onVoiceClick and onCameraClick. updateJoinState sets
     * both, the GameStatusEvent branch sets cameraEnabled from the float ball's queue position,
     * and resetRoomState clears both. micEnabled also makes refreshPkViews draw the current user
     * in the host slot.
     */
    private var micEnabled = false
    private var cameraEnabled = false
    private var audioEnabled = false

    /**
     * Holds the outcome last chosen by playPkAudio (true for the victory sound) and a weak
     * reference to its player. A repeat call for the same outcome while that player plays does
     * nothing. Once the player has been collected, a new one is made. releaseBackgroundServices
     * releases the player and clears this field.
     */
    private var audioPlayerRef: Pair<Boolean, WeakReference<MediaPlayer>>? = null

    private var personalSettlementPopup: RoomPkPersonalSettlementPopup? = null
    /**
     * Level-up popup built by handleSoldierList. checkLevelUp and showLevelUp only ask for a new
     * level record while it is absent or not showing.
     */
    private var levelUpPopup: RoomPkLevelUpPopup? = null
    private var countdownSeconds = 0
    /**
     * resetEndTime sets the start time to now and the end time back to 0. That happens whenever
     * the hanging-up state changes or a settlement is rebound through MSG_SETTLE.
     */
    private var pkStartTime = 0L
    private var pkEndTime = 0L
    /**
     * TextUtils.equals treats two nulls as equal, so going from null to null posts no MSG_CLEAR_FIGHT.
     */
    private var pkId: String? = null //pk ID
        set(value) {
            // A real change empties both fight-info lists through MSG_CLEAR_FIGHT, posted with no
            // delay, so a new round does not show the previous round's entries. getPkId fills this
            // lazily from rbSerial, so even the first read of a round posts one clear.
            if (!TextUtils.equals(value, field)) {
                sendPkHandlerMsg(MSG_CLEAR_FIGHT, 0)
            }
            field = value
        }
    private var soldierList: List<RoomPKGameSoldierBean>? = null
    private var portraitFragment: PKOperDTPortraitFragment? = null
    private var taskFragment: PKOperTaskFragment? = null
    private var mineFragment: PKOperMineFragment? = null
    /**
     * The last answer of onGetRoomUserPkBean: both team lists, first users, the round serial and
     * every user's status. Most decisions in the class read it, and resetRoomState sets it back to
     * null.
     */
    private var pkUserInfo: RoomPkUserInfo? = null
    /**
     * Last fight-info answer; setFightPanelVisible shows the fight panel only while this is
     * non-null.
     */
    private var fightInfo: RoomPkFightInfoBean? = null
    private var settlementInfo: RoomPkSettlementBean? = null
    private var firstEnter = true
    private var tipEnabled = true

    /**
     * Every deferred UI step goes through this main-looper handler, so the branches below run on
     * the main thread whichever thread posted them. removePkHandlerMsgs, sendPkHandlerMsg and
     * postPkMessage manage its queue.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_COUNTDOWN -> {
                    // Each tick passes the value just shown (arg1) minus one back to
                    // updateCountDown, which shows it and queues the next tick. Example: starting
                    // at 3 shows 3, 2, 1, 0 one second apart; the tick that carries -1 then asks
                    // for fresh PK user info and queues no further tick.
                    updateCountDown(msg.arg1 - 1)
                }
                MSG_SHOW_TIP -> {
                    // Opens the room manager list for the round and reposts itself every 5
                    // seconds. The cycle stops when MSG_SHOW_TIP is removed: statuses 12, 14 and
                    // 16, the settlement message 1013, or a full clear of the queue.
                    rbSerial?.run { ApiRequests.openRoomManagerList(this@PkRoomActivity, this) }
                    sendPkHandlerMsg(MSG_SHOW_TIP, 5000)
                }
                MSG_SHOW_MESSAGE -> {
                    // The serial comes from the message object when the 1013 chat message posted
                    // it, and otherwise from the current round. With neither there is nothing to
                    // share and the branch returns.
                    val serial = msg.obj as? String ?: rbSerial ?: return
                    ApiRequests.openRoomShare(this@PkRoomActivity, serial)
                }
                MSG_REFRESH_PK -> {
                    // Redraws every panel that depends on pkActive or on who is fighting. It is
                    // posted when pkActive really changes, after each PK user info answer and once
                    // from initView. isHost decides whether the portrait queue button shows.
                    val isHost = getRoomOwnerId() == getCurrentUserId()
                    setSoldierPanelVisible()
                    setFightPanelVisible()
                    setTaskPanelVisible()
                    refreshSoldiers(3)
                    notifyPkFightInfoChanged(3, null)
                    resetPortraitBottom(isHost)
                    refreshActionState()
                    // The preview container is hidden at the end of every refresh;
                    // setupPkPreviewContainer shows it again when needed.
                    setPkRoomVisible(false)
                }
                MSG_CLEAR_FIGHT -> {
                    clearFightInfo()
                }
                MSG_RESET_STATE -> {
                    updatePkSettlementCountDown(false)
                }
                MSG_SHOW_ROUND -> {
                    setPkCountdownState()
                }
                MSG_HANGING_UP_CHANGED -> {
                    // obj carries the value computed by sendNoUserMessage; a missing or
                    // non-Boolean object counts as false. The early return keeps a repeated value
                    // from requesting fight info again.
                    val gaming = msg.obj as? Boolean ?: false
                    Log.i(TAG, "MSG_PK_HANGING_UP_CHANGED ${isPkGaming()} -> $gaming")
                    if (isPkGaming() == gaming) return
                    setPkGaming(gaming)
                    if (isPkGaming()) {
                        // Entering the gaming state asks for fight info with request code 11 and
                        // redraws both fight lists with what they already hold.
                        updateFightInfo(11)
                        updateFightInfoUi(11)
                    }
                    resetEndTime()
                }
                MSG_SHOW_PRESET -> {
                    showPkTip()
                }
                MSG_SETTLE -> {
                    // Posted 200 ms after profiles arrive (updateUserInfoByDB). The settlement is
                    // then rebound with names and avatars that may have been missing at the first
                    // bind, and the soldier list is refreshed with what 3.
                    resetEndTime()
                    bindSettlement(settlement)
                    refreshSoldiers(3)
                }
                MSG_SHOW_LEVEL_UP -> {
                    // Runs one step of the action popup's animation cycle; hideActionPopup queues
                    // the next step itself.
                    hideActionPopup()
                }
            }
        }
    }

    /**
     * Scratch bundle reused by setupPkRoomState and the 1013 message. Both clear it before putting
     * actionStatus, so no flag from an earlier use reaches setupPkActionContainer.
     */
    private val mArgs by lazy { Bundle() }

    /**
     * Profile cache keyed by user id. getOrLoadUser and loadUsers read it and queue database
     * queries for misses, and updateUserInfoByDB fills it. The fight sort adapters receive this
     * same map object, so their redraws can use profiles added after they were built.
     */
    private var userProfileMap: MutableMap<Long, UserProfileEntity> = LinkedHashMap()


    /**
     * Setting the same value does nothing; MSG_REFRESH_PK is posted only on a real change.
     */
    var pkActive = false//pk是否处于进行中
        set(value) {
            // Callers in this class are onPkActiveChanged (the host is fighting),
            // onConfigurationChanged (portrait orientation) and updateRoomState.
            if (field != value) {
                field = value
                sendPkHandlerMsg(MSG_REFRESH_PK, 0)
            }
        }
    private var selectedIndex = -1

    /**
     * Asks for confirmation before joining the host's round. Only the right button acts, and only
     * while pkUserInfo has a serialNo. It then shows a loading dialog set to dismiss after 2
     * seconds, drops the settlement popup, disables chat and shows the video. Finally it asks
     * GameManager to join the PK room by that serial and shows the float ball.
     */
    fun onJoinBattleClick(view: View) {
        val hostName = findViewById<TextView?>(R.id.room_header_host_name)
        val bundle = Bundle().apply {
            putString("title", "加入对战")
            putString("content", "即将加入与 ${hostName?.text} 的对战")
            putInt("buttonLeft", 1)
            putInt("buttonRight", 3)
        }
        RoomPkActionPopup(this@PkRoomActivity, bundle = bundle).apply {
            setMClickFastListener { v ->
                when (v?.id) {
                    R.id.button_right -> pkUserInfo?.serialNo?.let {
                        val loadingArgs = Bundle().apply {
                            putLong("LOADING_TIME", 0L)
                            putLong("DISMISS_TIME", 2000L)
                        }
                        showAfterInitLoading(loadingArgs)
                        dismissLoadingDialog(0)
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

    /**
     * With no blue user, only the room owner is sent to the relay room screen. Otherwise the click
     * enters the first blue user's own room, and only when isCurrentUserRed is true, that is when
     * the room owner is listed on red. A blue user without ddRid does nothing.
     */
    fun onBlueTeamClick(view: View) {
        val currentBlueUser = pkUserInfo?.blueUsers
        if (currentBlueUser.isNullOrEmpty()) {
            if (getRoomOwnerId() == getCurrentUserId()) {
                ApiRequests.openRelayRoom(this@PkRoomActivity)
            }
            return
        }
        if (!isCurrentUserRed()) {
            return
        }
        val blueUser = pkUserInfo?.blueUsers?.firstOrNull() ?: return
        blueUser.ddRid?.let { GameManager.instance.enterPkUserRoom(it, blueUser) }
    }

    /**
     * Mirror of onBlueTeamClick: the red user's room opens only when the room owner is not listed
     * on red, so clicking the owner's own side does nothing.
     */
    fun onRedTeamClick(view: View) {
        val currentRedUser = pkUserInfo?.redUsers
        if (currentRedUser.isNullOrEmpty()) {
            if (getRoomOwnerId() == getCurrentUserId()) {
                ApiRequests.openRelayRoom(this@PkRoomActivity)
            }
            return
        }
        if (isCurrentUserRed()) {
            return
        }
        val redUser = pkUserInfo?.redUsers?.firstOrNull() ?: return
        redUser.ddRid?.let { GameManager.instance.enterPkUserRoom(it, redUser) }
    }

    /**
     * Dismisses the current popup, then exitPkRoom sends the leave request; without an onlineId
     * nothing is sent.
     */
    fun onExitClick(view: View) {
        currentPopup?.dismiss()
        exitPkRoom()
    }

    /**
     * The owner of a room with an active PK sends operation 4119 and refreshes the tip. Anyone
     * else, and the owner outside an active PK, confirms readiness through setPkReady.
     */
    fun onReadyClick(view: View) {
        when {
            getRoomOwnerId() == getCurrentUserId() && pkActive -> sendPkAction(4119, true)
            else -> setPkReady(true)
        }
    }

    /**
     * A new input popup replaces any open one, because showInputPopup dismisses the old one. Its
     * listener routes the send button to sendChatMessage and the fan team item to showFanTeamView.
     * It is shown without a shadow and closes on a touch outside.
     */
    fun onChatClick(view: View) {
        ValvaviaDataHelper.onClickEvent(ActivityUtils.getTopActivity(), null, "接力房", "聊天器", "")
        showInputPopup(RoomInputMessagePopup(this@PkRoomActivity, getRoomOwnerId()))
        inputPopup?.setOnMyClickListener(ClickListener {
            when (it?.id) {
                R.id.send_message_tv -> sendChatMessage(inputPopup?.sendMessage)
                R.id.fan_team_view -> showFanTeamView()
            }
        })
        inputPopup?.onFansCardChange = fansCardChangeListener()
        inputPopup?.mFaceClickListener = FaceSelectedCallback(this)
        XPopup.Builder(this@PkRoomActivity).dismissOnTouchOutside(true).hasShadowBg(false).asCustom(inputPopup).show()
    }

    /**
     * Before the user has joined (micEnabled false), the button opens the PK invite screen. After
     * joining, it asks GameManager to check status.
     */
    fun onVoiceClick(v: View) {
        if (micEnabled) {
            GameManager.instance.checkStatus()
        } else {
            ApiRequests.openPkInvite(this@PkRoomActivity)
        }
    }

    /**
     * Same split on cameraEnabled: before the float ball reports a queue position, the invite
     * screen opens with kind 2; after that, the online game starts.
     */
    fun onCameraClick(v: View) {
        if (cameraEnabled) {
            GameManager.instance.startOnlineGameById()
        } else {
            ApiRequests.openPkInvite(this@PkRoomActivity, 2)
        }
    }

    fun toggleVideoPlayback(v: View) {
        if (videoPlayer?.isFullScreen == true) videoPlayer?.exitFullScreen()
        else videoPlayer?.enterFullScreen()
    }

    /**
     * Starts the prepared player at once; preIndex is only logged.
     */
    fun onPkAudioPrepared(preIndex: Boolean, player: MediaPlayer) {
        Log.i(TAG, "playPkAudio $preIndex")
        player.start()
    }

    // Host enters fullscreen once the start animation has been flagged as finished
    fun checkAutoFullscreen() {
        if (pkActive && getRoomOwnerId() == getCurrentUserId()) {
            val animView = findViewById<AnimView?>(R.id.pk_game_start_anim)
            // setupPkGameStartAnim writes tag false when the start animation completes, fails or
            // is stopped. Setting the tag to null after the switch makes the fullscreen change
            // happen once per animation; a null tag, meaning never played or already used, does
            // nothing.
            if (animView?.tag == false) {
                videoPlayer?.mFullscreenImg?.callOnClick()
                findViewById<AnimView?>(R.id.pk_game_start_anim)?.tag = null
            }
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        // Each _h view is the landscape twin of a portrait control and mostly forwards its click
        // with callOnClick, so the behaviour stays in one handler.
        getVideoPlayer()?.mFullscreenImg?.setOnClickListener { toggleVideoPlayback(it) }// 展开和关闭
        findViewById<ImageView>(R.id.fullscreen_img_bottom)?.setOnClickListener { clickFullscreen(it) }// 展开和关闭

        // For the room owner the close button first asks for confirmation, with a warning text
        // while the owner is fighting (isInFight); RightButtonClickListener handles the answer.
        // Every other user leaves at once through exitPkRoom.
        findViewById<ImageView>(R.id.room_header_action).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                if (getCurrentUserId() == getRoomOwnerId()) {
                    RoomPkActionPopup(this@PkRoomActivity, bundle = Bundle().apply {
                        putString("title", "关闭房间")
                        putString("content",
                            if (!isInFight()) {
                                "确定要关闭当前对战房间吗？"
                            } else {
                                "当前正在对战中，关闭房间视为“逃跑”，多次逃跑在指定时间内无法体验对战游戏哦~"
                            })
                        putInt("buttonLeft", 0)
                        putInt("buttonRight", 0)
                    }).apply {
                        setMClickFastListener(RightButtonClickListener(this@PkRoomActivity))
                    }.showPopup()
                    return
                }
                exitPkRoom()
            }
        })
        // Outside an active PK the fullscreen toggle is clicked first, then the join-or-create
        // popup opens.
        findViewById<ImageView>(R.id.pk_prepare_search)?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                if (!pkActive) {
                    getVideoPlayer()?.mFullscreenImg?.callOnClick()
                }
                RoomPkJoinOrCreatePopup(this@PkRoomActivity).showPopup()
            }
        })
        // The action container's buttons reuse the voice and camera handlers: pk_prepare acts like
        // onVoiceClick and pk_prepare_cancel like onCameraClick.
        findViewById<ImageView>(R.id.pk_prepare)?.setOnClickListener { onVoiceClick(it) }
        findViewById<ImageView>(R.id.pk_prepare_cancel)?.setOnClickListener { onCameraClick(it) }
        findViewById<CircleImageView>(R.id.pk_red_avatar)?.setOnClickListener { onRedTeamClick(it) }
        findViewById<CircleImageView>(R.id.pk_blue_avatar)?.setOnClickListener { onBlueTeamClick(it) }
        findViewById<CircleImageView>(R.id.pk_red_avatar_bottom)?.setOnClickListener { clickRedAvatar(it) }
        findViewById<CircleImageView>(R.id.pk_blue_avatar_bottom)?.setOnClickListener { clickBlueAvatar(it) }
        findViewById<ImageView>(R.id.pk_prepare_want_pk)?.setOnClickListener { onJoinBattleClick(it) } // 参与对战
        findViewById<ImageView>(R.id.pk_lost)?.setOnClickListener { clickHelp(it) }
        findViewById<ImageView>(R.id.pk_settlement_back)?.setOnClickListener { clickBack(it) } // 返回
        findViewById<ImageView>(R.id.pk_settlement_research)?.setOnClickListener { clickPrepareSearch(it) }// 重新寻找
        findViewById<TextView>(R.id.pk_settlement_replay)?.setOnClickListener { clickSearchPk(it) }
        // 礼物
        findViewById<LottieAnimationView>(R.id.gift_img_h)?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                findViewById<LottieAnimationView>(R.id.gift_img)?.callOnClick()
            }
        })
        findViewById<LottieAnimationView>(R.id.free_gift_img_two_h)?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                findViewById<LottieAnimationView>(R.id.gift_img)?.callOnClick()
            }
        })

        findViewById<ImageButton>(R.id.ib_audio_effect_h)?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                findViewById<ImageButton>(R.id.ib_audio_effect)?.callOnClick()
            }
        })
        findViewById<ConstraintLayout>(R.id.pk_room_bottom)?.run {
            findViewById<View>(R.id.fullscreen_img)?.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(view: View?) {
                    getVideoPlayer()?.mFullscreenImg?.callOnClick()
                }
            })
        }
        findViewById<ToggleButton>(R.id.hl_toggle_button_room_dm)?.setOnCheckedChangeListener(getCheckedChangeListener())
        findViewById<TextView>(R.id.input_tv_h)?.setOnClickListener { onChatClick(it) } // 输入框
        findViewById<TextView>(R.id.hl_tv_share)?.setOnClickListener { onExitClick(it) }
        findViewById<ImageButton>(R.id.btn_user_queue_h)?.setOnClickListener { onReadyClick(it) }
        findViewById<ImageButton>(R.id.btn_user_queue)?.setOnClickListener { clickUserQueue(it) }
        findViewById<ToggleButton>(R.id.toggle_button_room_audio_h)?.setOnCheckedChangeListener(getCheckedChangeListener())
        findViewById<ToggleButton>(R.id.toggle_button_room_microphone_h)?.setOnCheckedChangeListener(getCheckedChangeListener())
        getVideoPlayer()?.addOnVideoModeListener(this)
        findViewById<ImageView>(R.id.iv_pk_question)?.setOnClickListener { clickRules(it) }
        // Fragments kept by the FragmentManager across a re-creation are found by the tags that
        // switchOperFragment adds them with. These lookups must come before the radio button is
        // checked below, or switchOperFragment would add a second copy of a fragment that already
        // exists.
        dtPortraitFragment = supportFragmentManager.findFragmentByTag("mDTPortraitFragment") as? PKOperDTPortraitFragment
        mineFragment = supportFragmentManager.findFragmentByTag("mMineFragment") as? PKOperMineFragment
        taskFragment = supportFragmentManager.findFragmentByTag("mTaskFragment") as? PKOperTaskFragment
        findViewById<RadioGroup>(R.id.rg_oper_type)?.setOnCheckedChangeListener { group, checkedId -> onOperCheckedChanged(group, checkedId) }
        // When this changes the check, the group listener above calls switchOperFragment, which
        // shows the dispatch panel as the first tab.
        findViewById<RadioButton>(R.id.rb_dispactch_troops)?.isChecked = true
        findViewById<LottieAnimationView>(R.id.room_pk_action_popup)?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                // Each tap flips pkOperState; its setter caches the value and redraws the PK
                // layout.
                pkOperState = !pkOperState
            }
        })
    }

    /**
     * Shows the settlement label (status 16) over a team's first user, checking the current user's
     * team and the opposite one. Both labels are hidden first, and nothing more happens when the
     * current user is not a first user of either team. Example: the current user is first on red
     * with status 16 and the opponent has 15 → only the red label shows.
     */
    fun refreshActionState() {
        findViewById<TextView>(R.id.pk_red_settlement_label)?.visibility = View.GONE
        findViewById<TextView>(R.id.pk_blue_settlement_label)?.visibility = View.GONE
        val userTeam = findUserTeam(getCurrentUserId() ?: 0L, pkUserInfo)
        if (userTeam != null) {
            val isCurrentCount = userTeam.second?.status == 16
            if (isCurrentCount) {
                if (userTeam.first == 1) {
                    findViewById<TextView>(R.id.pk_red_settlement_label)?.visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.pk_blue_settlement_label)?.visibility = View.VISIBLE
                }
            }
            //找到对方的用户
            val opponentUser = getFirstTeamUser(pkUserInfo, if (userTeam.first == 1) 2 else 1)
            if (opponentUser != null) {
                val rivalCount = opponentUser.second?.status == 16
                if (rivalCount) {
                    if (opponentUser.first == 1) {
                        findViewById<TextView>(R.id.pk_red_settlement_label)?.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.pk_blue_settlement_label)?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * teamSort 3 creates or redraws both score lists, with the left item layout for red and the
     * right one for blue. teamSort 1 or 2 replaces the red or blue list, or only redraws it when
     * list is null. The captions follow isRedTeam, which reads isCurrentUserRed.
     */
    fun notifyPkFightInfoSortChanged(teamSort: Int, list: List<RoomPkFightInfoSortBean>?) {
        if (isLogEnabled()) Log.i(getLogTag(), "notifyPkFightInfoSortChanged $teamSort： ${list?.size}")
        when(teamSort) {
            3 -> {
                findViewById<ConstraintLayout>(R.id.pk_room_fight_info)?.run {
                    findViewById<TextView>(R.id.pk_room_fight_red_title_des)?.text =
                        if (!isRedTeam()) "对方" else "我方"
                    findViewById<TextView>(R.id.pk_room_fight_blue_title_des)?.text =
                        if (isRedTeam()) "对方" else "我方"
                    findViewById<RecyclerView>(R.id.pk_room_fight_red_list)?.let { view->
                        if (view.adapter == null) {
                            view.setHasFixedSize(true)
                            view.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
                            view.adapter = RoomPkFightInfoSortAdapter(R.layout.item_view_room_pk_fight_sort_left, null).apply {
                                // small follows the fullscreen state. The adapters get the shared
                                // profile map, so names can fill in after profiles load.
                                small = getVideoPlayer()?.isFullScreen != true
                                userInfoMap = userProfileMap
                            }
                        } else {
                            (view.adapter as? RoomPkFightInfoSortAdapter)?.apply {
                                small = getVideoPlayer()?.isFullScreen != true
                                userInfoMap = userProfileMap
                                notifyDataSetChanged()
                            }
                        }
                    }
                    findViewById<RecyclerView>(R.id.pk_room_fight_blue_list)?.let { view->
                        if (view.adapter == null) {
                            view.setHasFixedSize(true)
                            view.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
                            view.adapter = RoomPkFightInfoSortAdapter(R.layout.item_view_room_pk_fight_sort_right, null).apply {
                                small = getVideoPlayer()?.isFullScreen != true
                                userInfoMap = userProfileMap
                            }
                        } else {
                            (view.adapter as? RoomPkFightInfoSortAdapter)?.apply {
                                small = getVideoPlayer()?.isFullScreen != true
                                userInfoMap = userProfileMap
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
            2 -> {
                findViewById<ConstraintLayout>(R.id.pk_room_fight_info)?.run {
                    findViewById<TextView>(R.id.pk_room_fight_blue_title_des)?.text =
                        if (isRedTeam()) "对方" else "我方"
                    findViewById<RecyclerView>(R.id.pk_room_fight_blue_list)?.let { view->
                        if (list != null)
                            (view.adapter as? RoomPkFightInfoSortAdapter)?.setList(list)
                        else
                            (view.adapter as? RoomPkFightInfoSortAdapter)?.notifyDataSetChanged()
                    }
                }
            }
            1 -> {
                findViewById<ConstraintLayout>(R.id.pk_room_fight_info)?.run {
                    findViewById<TextView>(R.id.pk_room_fight_red_title_des)?.text =
                        if (!isRedTeam()) "对方" else "我方"
                    findViewById<RecyclerView>(R.id.pk_room_fight_red_list)?.let { view->
                        if (list != null)
                            (view.adapter as? RoomPkFightInfoSortAdapter)?.setList(list)
                        else
                            (view.adapter as? RoomPkFightInfoSortAdapter)?.notifyDataSetChanged()
                    }
                }
            }
        }
        // Profiles are requested for every user in the list. Missing ones arrive through
        // updateUserInfoByDB into the shared map that the adapters read.
        val uids = mutableSetOf<Long>()
        list?.forEach { uids.add(it.userId) }
        loadUsers(uids)
    }

    /**
     * The current round's settlement, set by onSettlementResponse. bindSettlement, getWinnerId,
     * playPkAudio and setPkCountdownState read it. It is cleared when the settlement container is
     * hidden or the personal settlement popup is dismissed.
     */
    var settlement: RoomPkSettlementBean? = null

    val pkHandler: Handler = Handler(Looper.getMainLooper())

    // 播放音频
    fun playPkAudio() {
        // contains is true when the room owner's side won: winner 1 with the owner on red, or any
        // other winner value with the owner not on red. Example: winner 2 and the owner on blue →
        // false == false → true, so the victory sound is chosen.
        val co = settlement ?: return
        val win = co.winner == 1
        val contains = win == isCurrentUserRed()
        val audioPlayer = audioPlayerRef?.second?.get() ?: MediaPlayer()
        Log.i(logTag, "playPkAudio $contains --- ${audioPlayerRef?.first}")
        try {
            // The same outcome as last time while still playing is left alone. A different outcome
            // stops the old sound before the player is reset and loaded again.
            if (contains == audioPlayerRef?.first) {
                if (audioPlayer.isPlaying) {
                    return
                }
            } else {
                if (audioPlayer.isPlaying) audioPlayer.stop()
            }
            // reset returns a reused player to its idle state, which setDataSource requires once
            // the player has held a source before.
            audioPlayer.reset()
            val awd =
                resources.openRawResourceFd(if (contains) R.raw.voice_room_pk_victory else R.raw.voice_room_pk_defeat)
            audioPlayer.setDataSource(awd.fileDescriptor, awd.startOffset, awd.length)
            // The descriptor can be closed right after setDataSource, because the player keeps its
            // own reference by then.
            awd.close()
            audioPlayer.prepare()
            audioPlayer.setOnPreparedListener {
                it.start()
                it.isLooping = false
            }
        } catch (e: Exception) {
            Log.e(logTag, "playPkAudio", e)
        }

        // The outcome and player are stored even after a caught exception, so the next call
        // compares against this outcome.
        audioPlayerRef = Pair(contains, WeakReference(audioPlayer))
    }

    // 设置PK造型显隐以及状态
    fun setupPkRoomState(show: Boolean, bundle: Bundle?) {
        if (show) {
            setPkStatusView(true)
            setupRoomPkPreviewHead(1)
            setPkAnimation(false)
            setPkAnimVisible(false)
            setPkInfoVisible(false)
            with(mArgs) {
                clear()
                putLong("actionStatus", PkFightStatus.PK_CREATE_QUEUE.value)
                setupPkActionContainer(true, this)
            }
        } else {
            sendNoUserMessage()
        }

        findViewById<View>(android.R.id.text1)?.run {
            visibility = if (show) View.VISIBLE else View.GONE
        }

        findViewById<TextView>(R.id.pk_sort)?.run {
            visibility = if (show) View.VISIBLE else View.GONE
            SpanUtils.with(this)
                .append("\u5f53\u524d\u6392 ")
                .append("${bundle?.getInt("sort") ?: 1}")
                .setFontSize(16, true)
                .append(" \u4f4d")
                .create()
        }
        findViewById<TextView>(R.id.pk_sort_des)?.run {
            visibility = if (show) View.VISIBLE else View.GONE
            text =
                "\u9884\u8ba1\u7b49\u5f85 ${Math.max(1, bundle?.getInt("duration") ?: 1)} \u5206\u949f"
        }
    }

    /**
     * Any positive count shows the new-task dot; zero or a negative count hides it.
     */
    fun setTaskNewVisible(show: Int) {
        if (show > 0) {
            findViewById<ImageView>(R.id.iv_task_new).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_task_new).visibility = View.GONE
        }
    }

    /**
     * Draws the preview title and countdown for a status. An explicit status wins; otherwise the
     * status of targetUserId's first-user entry is used, and with neither the null branch runs.
     * isEnter is true only when both teams are filled and no id is 0 (isUserInfoEmpty). canStart
     * is true for the room owner.
     */
    fun setupRoomPkPreviewHead(status: Int?, targetUserId: Long? = null) {
        val curr = PkRoomActivity.findUserTeam(targetUserId ?: 0L, pkUserInfo)
        // The opponent is blue when the target is first on red, and red in every other case,
        // including a target on no team.
        val oppo =
            PkRoomActivity.getFirstTeamUser(pkUserInfo, if (curr != null && curr.first == 1) 2 else 1)
        val canStart = getRoomOwnerId() == getCurrentUserId()
        val isEnter = isUserInfoEmpty(pkUserInfo)
        Log.i(
            logTag,
            "setupRoomPkPreviewHead $status\uff1a${curr?.second?.let { ConvertUtils.dumpFields(it) }} \n ${
                oppo?.second?.let { ConvertUtils.dumpFields(it) }
            }"
        )

        when (status ?: curr?.second?.status) {
            1 -> {
                findViewById<TextView>(R.id.pk_preview_title)?.run {
                    text = "\u6b63\u5728\u521b\u5efa\u65b0\u7684\u5bf9\u6218"
                    visibility = View.VISIBLE
                }
                findViewById<LinearLayoutCompat>(R.id.pk_preview_time)?.run {
                    visibility = View.GONE
                }
            }
            null, 11 -> {
                findViewById<TextView>(R.id.pk_preview_title)?.run {
                    text = "\u7b49\u5f85\u52a0\u5165\u5bf9\u6218"
                    visibility = View.VISIBLE
                }
                findViewById<LinearLayoutCompat>(R.id.pk_preview_time)?.run {
                    visibility = View.GONE
                }
            }
            12 -> {
                findViewById<TextView>(R.id.pk_preview_title)?.run {
                    // A non-owner while a team is still missing gets the first text, and everyone
                    // else gets the second. The timer row shows only for the owner, but the
                    // countdown runs for everyone.
                    text = if (!canStart && !isEnter) "\u7b49\u5f85\u5bf9\u624b\u52a0\u5165..."
                    else "\u6e38\u620f\u51c6\u5907\u4e2d"
                    visibility = View.VISIBLE
                }
                findViewById<LinearLayoutCompat>(R.id.pk_preview_time)?.run {
                    visibility = if (canStart) View.VISIBLE else View.GONE
                }

                // The countdown starts from the target's countdown field, 0 when absent.
                // updateCountDown(0) shows 0 and 0, and the next tick asks for fresh user info.
                val startTime = curr?.second?.countdown ?: 0
                updateCountDown(startTime)

                setFightInfoVisible(false)
                updatePKAudioInfo()
            }
            13 -> {
                if (isEnter) {
                    // With both teams filled, the title depends on the opponent. An opponent still
                    // at status 12 shows the timer counting down from the opponent's countdown;
                    // any other status gives a ready text with no timer.
                    val oppoWaiting = oppo?.second?.status == 12
                    if (oppoWaiting) {
                        findViewById<TextView>(R.id.pk_preview_title)?.run {
                            text = "\u5bf9\u624b\u51c6\u5907\u4e2d"
                            visibility = View.VISIBLE
                        }
                        findViewById<LinearLayoutCompat>(R.id.pk_preview_time)?.run {
                            visibility = View.VISIBLE
                        }
                        updateCountDown(oppo?.second?.countdown ?: 0)
                    } else {
                        findViewById<TextView>(R.id.pk_preview_title)?.run {
                            text = "\u51c6\u5907\u5c31\u7eea\uff0c\u5373\u5c06\u5f00\u59cb"
                            visibility = View.VISIBLE
                        }
                        findViewById<LinearLayoutCompat>(R.id.pk_preview_time)?.run {
                            visibility = View.GONE
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.pk_preview_title)?.run {
                        text =
                            "\u6e38\u620f\u5df2\u51c6\u5907\uff0c\u7b49\u5f85\u5bf9\u624b\u52a0\u5165..."
                        visibility = View.VISIBLE
                    }
                    findViewById<LinearLayoutCompat>(R.id.pk_preview_time)?.run {
                        visibility = View.GONE
                    }
                }
                updatePKAudioInfo()
                // 关闭队列面板
                closeDialogWithDefaultPermission(getString(R.string.st_permission_action_dismiss_room_pk_popup))
            }
            16 -> {
                setPkStatusView(false)
                setupPkSettlementContainer(true)
                // MSG_COUNTDOWN and MSG_RESET_STATE are dropped before settlement so they cannot act after it.
                // MSG_SHOW_MESSAGE follows 100 ms later.
                removePkHandlerMsgs(MSG_COUNTDOWN, MSG_RESET_STATE)
                sendPkHandlerMsg(MSG_SHOW_MESSAGE, 100L)
            }
            else -> {
                findViewById<TextView>(R.id.pk_preview_title)?.run {
                    text = "\u51c6\u5907\u5c31\u7eea\uff0c\u5373\u5c06\u5f00\u59cb"
                    visibility = View.VISIBLE
                }
                findViewById<LinearLayoutCompat>(R.id.pk_preview_time)?.run {
                    visibility = View.GONE
                }
            }
        }
    }

    fun setMineNewVisible(show: Int) {
        if (show > 0) {
            findViewById<ImageView>(R.id.iv_mine_new).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_mine_new).visibility = View.GONE
        }
    }

    /**
     * Removes each listed code; null entries remove nothing themselves but are counted. When every
     * argument is null, or none is given, the count reaches whats.size and the whole queue is
     * cleared, including runnables posted with postDelayed. Example: (null) → 1 >= 1, full clear;
     * (MSG_COUNTDOWN, null) → 1 < 2, only MSG_COUNTDOWN goes.
     */
    @Synchronized
    fun removePkHandlerMsgs(vararg whats: Int?) {
        var count = 0
        whats.forEach {
            if (it != null) {
                handler.removeMessages(it)
            } else {
                count++
            }
        }
        //清除所有消息
        if (count >= whats.size) {
            handler.removeCallbacksAndMessages(null)
        }

        Log.i(logTag, "removePkHandlerMsg ${whats.joinToString()}, $count - ${whats.size}")
    }
    /**
     * currentLevel and lastIndex hold the player's PK level now and at the last level-up request
     * (see updateMineLevel and checkLevelUp). lastIndex starts at 0, so the first level answer
     * above 0 counts as a rise from 0.
     */
    var currentLevel = 0

    var lastIndex: Int = 0

    /**
     * Draws both teams' first users in the four places each appears: top bar, bottom bar, start
     * animation and settlement. Each place gets an avatar, a level badge and a name. isPlaying
     * decides whether the top-bar views show. Profiles come from getOrLoadUser, which returns null
     * for an uncached user and queues a lookup, so a first call can show placeholder avatars and
     * the placeholder name.
     */
    fun refreshPkViews(isPlaying: Boolean) {
        val visible = if (isPlaying) View.VISIBLE else View.GONE

        findViewById<CircleImageView>(R.id.pk_red_avatar)?.visibility = visible
        findViewById<View>(R.id.pk_red_level)?.visibility = visible
        findViewById<TextView>(R.id.pk_red_name)?.visibility = visible
        findViewById<TextView>(R.id.pk_red_label)?.visibility = visible
        findViewById<ImageView>(R.id.pk_anim)?.visibility = visible
        findViewById<CircleImageView>(R.id.pk_blue_avatar)?.visibility = visible
        findViewById<View>(R.id.pk_blue_level)?.visibility = visible
        findViewById<TextView>(R.id.pk_blue_name)?.visibility = visible
        findViewById<TextView>(R.id.pk_blue_label)?.visibility = visible

        // Non-owners see the host info block only while the video is not playing.
        setPkInfoVisible(!isPlaying&& getCurrentUserId() != getRoomOwnerId())

        val teamOneUser = getFirstTeamUser(pkUserInfo, 1)?.second
        val teamOneDetail = getOrLoadUser(teamOneUser?.userId)
        if (teamOneUser == null) {
            findViewById<CircleImageView>(R.id.pk_red_avatar)?.setImageResource(R.drawable.ic_pk_avatar)
            findViewById<CircleImageView>(R.id.pk_red_avatar_bottom)
                ?.setImageResource(R.drawable.ic_pk_avatar)
        } else {
            GlideImageLoader.getInstance().loadAvatar(
                this,
                teamOneDetail?.avatar,
                findViewById<CircleImageView>(R.id.pk_red_avatar),
                R.drawable.ic_pk_avatar
            )
            GlideImageLoader.getInstance().loadAvatar(
                this,
                teamOneDetail?.avatar,
                findViewById<CircleImageView>(R.id.pk_red_avatar_bottom),
                R.drawable.ic_pk_avatar
            )
            GlideImageLoader.getInstance().loadAvatar(
                this,
                teamOneDetail?.avatar,
                findViewById<CircleImageView>(R.id.pk_game_start_red_avatar),
                R.drawable.ic_pk_avatar
            )
            GlideImageLoader.getInstance().loadAvatar(
                this,
                teamOneDetail?.avatar,
                findViewById<CircleImageView>(R.id.pk_settlement_red_avatar),
                R.drawable.ic_pk_avatar
            )
        }


        // Level badges show only while playing and only for a team that has a first user. The
        // start animation's badge text is written below, but its visibility is not changed here.
        val showTeamOneLevel = isPlaying && teamOneUser != null
        val teamOneLevelVisible = if (showTeamOneLevel) View.VISIBLE else View.GONE
        findViewById<View>(R.id.pk_red_level)?.visibility = teamOneLevelVisible
        findViewById<View>(R.id.pk_red_level_bottom)?.visibility = teamOneLevelVisible
        findViewById<View>(R.id.pk_settlement_red_level)?.visibility = teamOneLevelVisible

        // 头顶
        findViewById<View>(R.id.pk_red_level)?.findViewById<TextView>(R.id.pk_level_text)?.apply {
            text = AppUtil.formatLevelLabel(teamOneUser?.level ?: 0)
            setBackgroundResource(AppUtil.getPkLevelBackground(teamOneUser?.level ?: 0))
        }
        // 底部
        findViewById<View>(R.id.pk_red_level_bottom)?.findViewById<TextView>(R.id.pk_level_text)?.apply {
            text = AppUtil.formatLevelLabel(teamOneUser?.level ?: 0)
            setBackgroundResource(AppUtil.getPkLevelBackground(teamOneUser?.level ?: 0))
        }

        // 游戏开始动画页
        findViewById<View>(R.id.pk_game_start_red_level)?.findViewById<TextView>(R.id.pk_level_text)
            ?.apply {
                text = AppUtil.formatLevelLabel(teamOneUser?.level ?: 0)
                setBackgroundResource(AppUtil.getPkLevelBackground(teamOneUser?.level ?: 0))
            }

        // 结算页
        findViewById<View>(R.id.pk_settlement_red_level)?.findViewById<TextView>(R.id.pk_level_text)
            ?.apply {
                text = AppUtil.formatLevelLabel(teamOneUser?.level ?: 0)
                setBackgroundResource(AppUtil.getPkLevelBackground(teamOneUser?.level ?: 0))
            }

        findViewById<TextView>(R.id.pk_red_name)?.text =
            teamOneDetail?.displayName ?: "虚位以待"

        findViewById<TextView>(R.id.pk_game_start_red_name)?.text = teamOneDetail?.displayName
        findViewById<TextView>(R.id.pk_settlement_red_name)?.text = teamOneDetail?.displayName

        // 自己上麦
        if (teamOneUser?.userId == getCurrentUserId()) {
            GlideImageLoader.getInstance().loadAvatar(
                this,
                teamOneDetail?.avatar,
                findViewById<CircleImageView>(R.id.pk_host_avatar),
                R.drawable.ic_pk_avatar
            )
            findViewById<View>(R.id.pk_host_level)?.findViewById<TextView>(R.id.pk_level_text)?.apply {
                text = AppUtil.formatLevelLabel(teamOneUser?.level ?: 0)
                setBackgroundResource(AppUtil.getPkLevelBackground(teamOneUser?.level ?: 0))
            }
            findViewById<TextView>(R.id.pk_host_name)?.text = teamOneDetail?.displayName
        }


        val teamTwoUser = getFirstTeamUser(pkUserInfo, 2)?.second
        val teamTwoDetail = getOrLoadUser(teamTwoUser?.userId)
        if (teamTwoUser == null) {
            findViewById<CircleImageView>(R.id.pk_blue_avatar)?.setImageResource(R.drawable.ic_pk_avatar)
            findViewById<CircleImageView>(R.id.pk_blue_avatar_bottom)
                ?.setImageResource(R.drawable.ic_pk_avatar)
        } else {
            GlideImageLoader.getInstance().loadAvatar(
                this,
                teamTwoDetail?.avatar,
                findViewById<CircleImageView>(R.id.pk_blue_avatar),
                R.drawable.ic_pk_avatar
            )
            GlideImageLoader.getInstance().loadAvatar(
                this,
                teamTwoDetail?.avatar,
                findViewById<CircleImageView>(R.id.pk_blue_avatar_bottom),
                R.drawable.ic_pk_avatar
            )
            GlideImageLoader.getInstance().loadAvatar(
                this,
                teamTwoDetail?.avatar,
                findViewById<CircleImageView>(R.id.pk_game_start_blue_avatar),
                R.drawable.ic_pk_avatar
            )
            GlideImageLoader.getInstance().loadAvatar(
                this,
                teamTwoDetail?.avatar,
                findViewById<CircleImageView>(R.id.pk_settlement_blue_avatar),
                R.drawable.ic_pk_avatar
            )
        }

        val showTeamTwoLevel = isPlaying && teamTwoUser != null
        val teamTwoLevelVisible = if (showTeamTwoLevel) View.VISIBLE else View.GONE
        findViewById<View>(R.id.pk_blue_level)?.visibility = teamTwoLevelVisible
        findViewById<View>(R.id.pk_blue_level_bottom)?.visibility = teamTwoLevelVisible
        findViewById<View>(R.id.pk_settlement_blue_level)?.visibility = teamTwoLevelVisible

        // 头顶
        findViewById<View>(R.id.pk_blue_level)?.findViewById<TextView>(R.id.pk_level_text)?.apply {
            text = AppUtil.formatLevelLabel(teamTwoUser?.level ?: 0)
            setBackgroundResource(AppUtil.getPkLevelBackground(teamTwoUser?.level ?: 0))
        }
        // 底部
        findViewById<View>(R.id.pk_blue_level_bottom)?.findViewById<TextView>(R.id.pk_level_text)
            ?.apply {
                text = AppUtil.formatLevelLabel(teamTwoUser?.level ?: 0)
                setBackgroundResource(AppUtil.getPkLevelBackground(teamTwoUser?.level ?: 0))
            }

        // 游戏开始动画页
        findViewById<View>(R.id.pk_game_start_blue_level)?.findViewById<TextView>(R.id.pk_level_text)
            ?.apply {
                text = AppUtil.formatLevelLabel(teamTwoUser?.level ?: 0)
                setBackgroundResource(AppUtil.getPkLevelBackground(teamTwoUser?.level ?: 0))
            }

        // 结算页
        findViewById<View>(R.id.pk_settlement_blue_level)?.findViewById<TextView>(R.id.pk_level_text)
            ?.apply {
                text = AppUtil.formatLevelLabel(teamTwoUser?.level ?: 0)
                setBackgroundResource(AppUtil.getPkLevelBackground(teamTwoUser?.level ?: 0))
            }

        findViewById<TextView>(R.id.pk_blue_name)?.text =
            teamTwoDetail?.displayName ?: "虚位以待"
        findViewById<TextView>(R.id.pk_game_start_blue_name)?.text = teamTwoDetail?.displayName
        findViewById<TextView>(R.id.pk_settlement_blue_name)?.text = teamTwoDetail?.displayName

        // 自己上麦
        if (teamTwoUser?.userId == getCurrentUserId()) {
            GlideImageLoader.getInstance().loadAvatar(
                this,
                teamTwoDetail?.avatar,
                findViewById<CircleImageView>(R.id.pk_host_avatar),
                R.drawable.ic_pk_avatar
            )
            findViewById<View>(R.id.pk_host_level)?.findViewById<TextView>(R.id.pk_level_text)?.apply {
                text = AppUtil.formatLevelLabel(teamTwoUser?.level ?: 0)
                setBackgroundResource(AppUtil.getPkLevelBackground(teamTwoUser?.level ?: 0))
            }
            findViewById<TextView>(R.id.pk_host_name)?.text = teamTwoDetail?.displayName
        }


        // Once joined (micEnabled), the host slot shows the current user's own profile and the
        // level from mineUserInfo, overriding what the team blocks above wrote.
        if (micEnabled) {
            val userInfo = getOrLoadUser(getCurrentUserId())
            GlideImageLoader.getInstance().loadAvatar(
                this,
                userInfo?.avatar,
                findViewById<CircleImageView>(R.id.pk_host_avatar),
                R.drawable.ic_pk_avatar
            )

            findViewById<View>(R.id.pk_host_level)?.let {
                val mineInfo = mineUserInfo
                it.findViewById<TextView>(R.id.pk_level_text)?.apply {
                    text = AppUtil.formatLevelLabel(mineInfo?.level ?: 0)
                    setBackgroundResource(AppUtil.getPkLevelBackground(mineInfo?.level ?: 0))
                }
            }
            findViewById<TextView>(R.id.pk_host_name)?.text = userInfo?.displayName
        }

        refreshRoomTitle(true)
    }

    /**
     * A null or empty room id only logs; otherwise the room's PK info is loaded for the given
     * category, here the launch mode.
     */
    fun requestRoomPkInfo(roomId: String?, roomCategory: Int) {

        if (!ConvertUtils.isEmptyOrNullString(roomId)) {
            ApiRequests.loadRbInfo(this@PkRoomActivity, roomId!!, roomCategory)
        } else {
            Log.e(logTag, "wtf. requestRoomPkInfo $roomId")
        }
    }

    /**
     * Asks for the PK record of a rise from lastIndex to currentLevel while no level-up popup is
     * showing, then moves lastIndex up so the same rise is not asked for twice. Example: lastIndex
     * 2 and currentLevel 4 → a request with lastLevel 2 and currentLevel 4, and lastIndex becomes
     * 4. While the popup shows, lastIndex stays and a later call asks again.
     */
    fun checkLevelUp() {
        if (lastIndex >= 0 && lastIndex < currentLevel) {
            if (levelUpPopup == null || levelUpPopup?.isShow != true) {

                val bounds = Bundle()
                bounds.putInt("lastLevel", lastIndex)
                bounds.putInt("currentLevel", currentLevel)
                ApiRequests.fetchRoomPkRecord(
                    this@PkRoomActivity, bounds
                )
                lastIndex = currentLevel
            }
        }
    }

    @Throws(MalformedURLException::class, NoSuchAlgorithmException::class)
    override fun showDanmaku(data: JsonObject, self: Boolean) {
        super.showDanmaku(data, self)
        if (getVideoPlayer()?.isFullScreen == true) {
            findViewById<MyDanmakuView>(R.id.danmu_area)?.addDanmaku(data)
        }
    }

    /**
     * Runs when no video is playing, or always when isOnly is set. With online info present it
     * goes through startGameOrPlayVideo, which plays only while the host is at status 15.
     * isForceStartGame calls it once more through startVideoPlay, even without online info.
     */
    fun requestVideoPlay(isForceStartGame: Boolean, isOnly: Boolean) {
        Log.i(logTag, "requestVideoPlay $isForceStartGame")
        if (getVideoPlayer()?.isVideoPlaying() != true || isOnly) {
            getRoomOnlineInfo()?.let {
                startGameOrPlayVideo(it, true)
            }
            if (isForceStartGame) {
                startVideoPlay()
            }
        }
    }

    @Deprecated("")
    fun showLevelUp(oldUser: PKUserBean?, newUser: PKUserBean?) {
        if (oldUser == null) return
        if (newUser == null) return

        if (oldUser.level < newUser.level) {
            if (levelUpPopup == null || levelUpPopup?.isShow != true) {

                val bounds = Bundle()
                bounds.putInt("lastLevel", oldUser.level)
                bounds.putInt("currentLevel", newUser.level)
                ApiRequests.fetchRoomPkRecord(
                    this@PkRoomActivity, bounds
                )
            }
        }
    }

    /**
     * Hides all four action buttons so that setupPkActionContainer can show exactly the ones its
     * flag names.
     */
    fun clearPkActionViews() {
        findViewById<ImageView>(R.id.pk_prepare_search)?.visibility = View.GONE
        findViewById<ImageView>(R.id.pk_prepare)?.visibility = View.GONE
        findViewById<ImageView>(R.id.pk_prepare_cancel)?.visibility = View.GONE
        findViewById<ImageView>(R.id.pk_prepare_want_pk)?.visibility = View.GONE
    }

    /**
     * While the current user is not yet at status 15, the PK room info is reloaded up to three
     * times, counted in the animation view's keyed tag. The fourth miss marks the tag "failed" and
     * asks for PK status with code 4 instead. Because "failed" is not an Int, the next call counts
     * from 0 again. Reaching status 15 clears the tag.
     */
    fun checkGameStartAnim() {
        if (!isRoomPkUserContainStatus(getCurrentUserId(), 15)) {
            // 重试次数记录在动画 View 的 tag 中
            val count = findViewById<AnimView>(R.id.pk_game_start_anim)?.getTag(Int.MAX_VALUE) as? Int
            if ((count ?: 0) < 3) {
                findViewById<AnimView>(R.id.pk_game_start_anim)?.setTag(Int.MAX_VALUE, (count ?: 0) + 1)
                pkUserInfo?.serialNo?.let {
                    ApiRequests.loadPkRoomInfo(this@PkRoomActivity, it)
                }
            } else {
                findViewById<AnimView>(R.id.pk_game_start_anim)?.setTag(Int.MAX_VALUE, "failed")
                ApiRequests.loadPkStatus(this@PkRoomActivity, 4)
            }
        } else {
            findViewById<AnimView>(R.id.pk_game_start_anim)?.setTag(Int.MAX_VALUE, null)
        }
    }

    override fun onGameRoomLoaded(response: ResponseItem<GameRoomBean>, index: Int) {
        super.onGameRoomLoaded(response, index)
        // Room mode 8 keeps the PK screen: the tip is refreshed, and the menu and microphone
        // toggles depend on isInRoom. Any other mode stops message observers, releases the game
        // and enters the room again by its own mode, ddRid and password.
        val isPKMode = getGameRoomBean()?.room?.mode == 8
        if (isPKMode) {
            sendPkHandlerMsg(MSG_SHOW_PRESET, 100L)
            if (isInRoom) {
                setMenuItems(arrayOf("联系客服", "黑名单", "关闭房间"))
                findViewById<ToggleButton>(R.id.toggle_button_room_microphone).visibility = View.VISIBLE
                findViewById<ToggleButton>(R.id.toggle_button_room_microphone_h)?.visibility = View.VISIBLE
            } else { // 不是所在房间，不能显示
                findViewById<ToggleButton>(R.id.toggle_button_room_microphone).visibility = View.GONE
                findViewById<ToggleButton>(R.id.toggle_button_room_microphone_h)?.visibility = View.GONE
            }
            refreshRoomTitle(true)
            updateMicVisibility()
        } else {
            registerMessageObservers(false)
            releaseGame()
            getGameRoomBean()?.room?.let {
                checkEnterRoom(it.mode.toString(), it.ddRid, it.password)
            }
        }
    }

    /**
     * Empties both fight-info lists and sets their compact flag from pkActive; a list without an
     * adapter yet is left alone.
     */
    fun clearFightInfo() {
        val mPKFightInfoContainer = findViewById<ConstraintLayout>(R.id.pk_room_fight_info)
        if (mPKFightInfoContainer != null) {
            val rvRed = mPKFightInfoContainer.findViewById<RecyclerView>(R.id.pk_room_fight_red_info)
            if (rvRed != null) {
                val redListAdp = rvRed.adapter as? RoomPkFightInfoAdapter
                if (redListAdp != null) {
                    redListAdp.compact = pkActive
                    redListAdp.setList(null)
                }
            }
            val rvBlue = mPKFightInfoContainer.findViewById<RecyclerView>(R.id.pk_room_fight_blue_info)
            if (rvBlue != null) {
                val blueListAdp = rvBlue.adapter as? RoomPkFightInfoAdapter
                if (blueListAdp != null) {
                    blueListAdp.compact = pkActive
                    blueListAdp.setList(null)
                }
            }
        }
    }

    fun updateFloatBall() {
        // The repair and return items are shown only to the player outside an active PK; everyone
        // else has any pending MSG_PK_HANG_START removed.
        if (pkActive || getCurrentUserId() != getRoomOwnerId()) {
            removePkHandlerMsgs(MSG_PK_HANG_START)
            if (pkActive) {
                getFloatBallRightView()?.hide()
            }
        } else {
            // The same bundle is refilled for the second item, with all three keys overwritten.
            getFloatBallRightView()?.apply {
                val floatBallArgs = Bundle()
                floatBallArgs.putInt("iconResId", R.drawable.ic_game_fix)
                floatBallArgs.putString("iconName", "修复")
                floatBallArgs.putBoolean("iconEnable", true)
                updateItem(R.id.item_ll1, floatBallArgs)
                floatBallArgs.putInt("iconResId", R.drawable.ic_game_return)
                floatBallArgs.putString("iconName", "返回")
                floatBallArgs.putBoolean("iconEnable", true)
                updateItem(R.id.item_ll2, floatBallArgs)

                applyMicrophoneState(false)
                loadGameLogo(getGameRoomBean()?.game?.logo)
                postHide()
                show()
            }
        }
    }

    /**
     * Hides the mode info and the second top row, shows the portrait queue button only when
     * isSelf, and restarts the action popup's animation cycle.
     */
    fun resetPortraitBottom(isSelf: Boolean) {
        findViewById<LinearLayout>(R.id.ll_mode_info)?.visibility = View.GONE
        findViewById<LinearLayoutCompat>(R.id.rd_top_ll2)?.visibility = View.GONE
        findViewById<View>(R.id.room_bottom_portrait)?.findViewById<View>(com.synenix.cloudgame.R.id.btn_user_queue)?.visibility =
                if (isSelf) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        hideActionPopup()
    }

    /**
     * A null answer keeps the previous mineUserInfo. A negative lastIndex takes the level as the
     * new baseline; otherwise the level becomes currentLevel and checkLevelUp decides whether it
     * rose.
     */
    fun updateMineLevel(response: ResponseItem<RoomPKMineUserBean>?) {
        val data = response?.data
        mineUserInfo = data ?: mineUserInfo
        if (data != null) {
            if (lastIndex < 0) {
                lastIndex = data.level
            } else {
                currentLevel = data.level
            }
        }
        checkLevelUp()
    }

    /**
     * Joins the voice channels of the round's first users. With both teams present, the team whose
     * first user's ddRid equals the session id becomes mine and the other team other; when neither
     * matches, both beans keep their defaults and are still passed. With one team only, other is
     * null and mine is filled only when that team's first user is the session's.
     */
    fun updatePKAudioInfo() {
        LogUtils.i("${getLogTag()} -> updatePKAudioInfo enter")
        if (TextUtils.isEmpty(getSessionId())) {
            LogUtils.i("${getLogTag()} -> updatePKAudioInfo mRoomDDID is null, return")
            return
        }
        LogUtils.i("${getLogTag()} -> updatePKAudioInfo, mRoomDDID: ${getSessionId()}, redUsers.size:${pkUserInfo?.redUsers?.size ?: 0}, blueUsers.size:${pkUserInfo?.blueUsers?.size ?: 0}")

        val mineAudioBean = AgoraChannelBean()
        if ((pkUserInfo?.redUsers?.size ?: 0) > 0 && (pkUserInfo?.blueUsers?.size ?: 0) > 0) {
            val otherAudioBean = AgoraChannelBean()
            if (pkUserInfo?.redUsers?.get(0)?.ddRid == getSessionId()) { // 我是红队
                mineAudioBean.id = pkUserInfo?.redUsers?.get(0)?.ddRid
                mineAudioBean.swToken = pkUserInfo?.redUsers?.get(0)?.swToken
                otherAudioBean.id = pkUserInfo?.blueUsers?.get(0)?.ddRid
                otherAudioBean.swToken = pkUserInfo?.blueUsers?.get(0)?.swToken
            } else if (pkUserInfo?.blueUsers?.get(0)?.ddRid == getSessionId()) { // 我的蓝队
                mineAudioBean.id = pkUserInfo?.blueUsers?.get(0)?.ddRid
                mineAudioBean.swToken = pkUserInfo?.blueUsers?.get(0)?.swToken
                otherAudioBean.id = pkUserInfo?.redUsers?.get(0)?.ddRid
                otherAudioBean.swToken = pkUserInfo?.redUsers?.get(0)?.swToken
            }
            AgoraManagerV2.getInstance().joinChannels(applicationContext, mineAudioBean, otherAudioBean)
        } else if ((pkUserInfo?.redUsers?.size ?: 0) > 0) { // 只有红队
            if (pkUserInfo?.redUsers?.get(0)?.ddRid == getSessionId()) {
                mineAudioBean.id = pkUserInfo?.redUsers?.get(0)?.ddRid
                mineAudioBean.swToken = pkUserInfo?.redUsers?.get(0)?.swToken
            }
            AgoraManagerV2.getInstance().joinChannels(applicationContext, mineAudioBean, null)
        } else if ((pkUserInfo?.blueUsers?.size ?: 0) > 0) { // 只有蓝队
            if (pkUserInfo?.blueUsers?.get(0)?.ddRid == getSessionId()) {
                mineAudioBean.id = pkUserInfo?.blueUsers?.get(0)?.ddRid
                mineAudioBean.swToken = pkUserInfo?.blueUsers?.get(0)?.swToken
            }
            AgoraManagerV2.getInstance().joinChannels(applicationContext, mineAudioBean, null)
        }
    }

    @Synchronized
    fun sendNoUserMessage() {
        val hasUser = !(pkUserInfo?.redUsers.isNullOrEmpty() && pkUserInfo?.blueUsers.isNullOrEmpty())
        val rbSerialEmpty = TextUtils.isEmpty(pkUserInfo?.rbSerial)
        // Drops any pending MSG_HANGING_UP_CHANGED so only the latest state is delivered.
        handler.removeMessages(MSG_HANGING_UP_CHANGED)
        handler.obtainMessage(MSG_HANGING_UP_CHANGED).run {
            obj = !hasUser && rbSerialEmpty
            sendToTarget()
        }
    }

    /**
     * Set true by initData and false by onResume; onPkFinishResponse exits the room only while it
     * is false.
     */
    var hasPkEnded = false


    //trdt, task, mine
    var dtPortraitFragment: PKOperDTPortraitFragment? = null

    /**
     * Posts a PK handler message; when [remove] is set, pending messages with the same what are dropped first.
     */
    @Synchronized
    fun sendPkHandlerMsg(what: Int, delayMill: Long, remove: Boolean = true) {
        Log.i(TAG, "sendPkHandlerMsg $what, $delayMill - $remove")
        // This method and postPkMessage are synchronized on the activity, so one caller's remove
        // and post are not interleaved with another caller's.
        val msg = handler.obtainMessage(what)
        postPkMessage(msg, delayMill, remove)
    }

    @Synchronized
    fun postPkMessage(msg: Message, delayMill: Long, remove: Boolean) {
        Log.i(TAG, "sendPkHandlerMsg $msg, $delayMill - $remove")
        if (remove) {
            handler.removeMessages(msg.what)
        }
        handler.sendMessageDelayed(msg, delayMill)
    }

    /**
     * Asks for the PK status and for fight info of type 1 and sets up the float ball. The preset
     * tip is posted 100 ms later.
     */
    override fun initData() {
        super.initData()

        hasPkEnded = true
        sendPkHandlerMsg(MSG_SHOW_PRESET, 100L)

        ApiRequests.loadPkStatus(this, null)
        ApiRequests.requestPkFightInfo(this, type = 1)
        updateFloatBall()
    }

    override fun initView() {
        super.initView()
        logTag = "PkRoomActivity"

        findViewById<ImageView>(R.id.pk_anim)?.setImageDrawable(
            WebPDrawable.fromResource(this, R.drawable.ic_pk_anim)
        )

        // This posts MSG_REFRESH_PK straight to the queue without dropping a pending one, unlike
        // sendPkHandlerMsg. The progress bar starts split evenly before the PK info request goes
        // out.
        handler.obtainMessage(MSG_REFRESH_PK).sendToTarget()
        setPkModeVisible()
        setPkProgress(null, null)

        refreshRoomPkInfo()
    }

    override fun onDanmakuReceived(content: String, type: Int) {
        super.onDanmakuReceived(content, type)
        // Incoming danmaku reaches the PK danmaku area only in fullscreen.
        if (getVideoPlayer()?.isFullScreen == true) {
            findViewById<MyDanmakuView>(R.id.danmu_area)?.addDanmaku(content, type)
        }
    }

    /**
     * compact = false lays the fight panel out at full size with fixed dp values. compact = true
     * scales the whole panel by a fixed ratio of the screen and uses roughly half-size values.
     * Both lists are then redrawn so their adapters pick up the mode. updatePkLayout passes true
     * whenever the video is not fullscreen.
     */
    fun updateFightInfoLayout(compact: Boolean) {
        val layout = findViewById<ConstraintLayout>(R.id.pk_room_fight_info) ?: return
        if (!compact) {
            val layoutParams = layout.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            layout.layoutParams = layoutParams

            layout.findViewById<View>(R.id.pk_room_fight_red)
                ?.let { ViewUtils.setViewWidth(it, SizeUtils.dp2px(90f)) }
            layout.findViewById<TextView>(R.id.pk_room_fight_red_title)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            layout.findViewById<TextView>(R.id.pk_room_fight_red_title_des)?.run {
                ViewUtils.setViewSize(this, SizeUtils.dp2px(21f), SizeUtils.dp2px(11f))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
                val params = this.layoutParams as? ViewGroup.MarginLayoutParams
                params?.marginStart = SizeUtils.dp2px(24f)
                params?.topMargin = SizeUtils.dp2px(5f)
                this.layoutParams = params
            }

            layout.findViewById<View>(R.id.pk_room_fight_blue)
                ?.let { ViewUtils.setViewWidth(it, SizeUtils.dp2px(90f)) }
            layout.findViewById<TextView>(R.id.pk_room_fight_blue_title)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            layout.findViewById<TextView>(R.id.pk_room_fight_blue_title_des)?.run {
                ViewUtils.setViewSize(this, SizeUtils.dp2px(21f), SizeUtils.dp2px(11f))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
                val params = this.layoutParams as? ViewGroup.MarginLayoutParams
                params?.marginStart = SizeUtils.dp2px(24f)
                params?.topMargin = SizeUtils.dp2px(5f)
                this.layoutParams = params
            }

            layout.findViewById<ConstraintLayout>(R.id.pk_room_fight_progress)?.run {
                ViewUtils.setViewHeight(this, SizeUtils.dp2px(26f))
                val params = this.layoutParams as? ViewGroup.MarginLayoutParams
                params?.bottomMargin = SizeUtils.dp2px(10f)
                val margin = SizeUtils.dp2px(28f)
                params?.leftMargin = margin
                params?.rightMargin = margin
                this.layoutParams = params
            }

            layout.findViewById<TextView>(com.synenix.cloudgame.R.id.pk_room_fight_progress_red_des)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            layout.findViewById<TextView>(com.synenix.cloudgame.R.id.pk_room_fight_progress_blue_des)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

            layout.findViewById<RecyclerView>(R.id.pk_room_fight_red_info)?.run {
                ViewUtils.setViewSize(this, SizeUtils.dp2px(150f), SizeUtils.dp2px(76f))
                setPadding(SizeUtils.dp2px(9f), SizeUtils.dp2px(5f), SizeUtils.dp2px(4f), SizeUtils.dp2px(5f))
            }

            layout.findViewById<RecyclerView>(R.id.pk_room_fight_blue_info)?.run {
                ViewUtils.setViewSize(this, SizeUtils.dp2px(150f), SizeUtils.dp2px(76f))
                setPadding(SizeUtils.dp2px(9f), SizeUtils.dp2px(5f), SizeUtils.dp2px(4f), SizeUtils.dp2px(5f))
            }
        } else {
            ViewUtils.setViewSizeByRatio(layout, 0.5611111f)

            layout.findViewById<View>(R.id.pk_room_fight_red)
                ?.let { ViewUtils.setViewWidth(it, SizeUtils.dp2px(45f)) }
            layout.findViewById<TextView>(R.id.pk_room_fight_red_title)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7f)
            layout.findViewById<TextView>(R.id.pk_room_fight_red_title_des)?.run {
                ViewUtils.setViewSize(this, SizeUtils.dp2px(12.3f), SizeUtils.dp2px(6.4f))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 4.7f)
                val params = layoutParams as? ViewGroup.MarginLayoutParams
                params?.marginStart = SizeUtils.dp2px(14f)
                params?.topMargin = SizeUtils.dp2px(4f)
                layoutParams = params
            }

            layout.findViewById<View>(R.id.pk_room_fight_blue)
                ?.let { ViewUtils.setViewWidth(it, SizeUtils.dp2px(45f)) }
            layout.findViewById<TextView>(R.id.pk_room_fight_blue_title)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7f)
            layout.findViewById<TextView>(R.id.pk_room_fight_blue_title_des)?.run {
                ViewUtils.setViewSize(this, SizeUtils.dp2px(12.3f), SizeUtils.dp2px(6.4f))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 4.7f)
                val params = layoutParams as? ViewGroup.MarginLayoutParams
                params?.marginStart = SizeUtils.dp2px(14f)
                params?.topMargin = SizeUtils.dp2px(4f)
                layoutParams = params
            }

            layout.findViewById<ConstraintLayout>(R.id.pk_room_fight_progress)?.run {
                ViewUtils.setViewHeight(this, SizeUtils.dp2px(15f))
                val params = layoutParams as? ViewGroup.MarginLayoutParams
                params?.bottomMargin = SizeUtils.dp2px(6f)
                val margin = SizeUtils.dp2px(16f)
                params?.leftMargin = margin
                params?.rightMargin = margin
                layoutParams = params
            }

            layout.findViewById<TextView>(com.synenix.cloudgame.R.id.pk_room_fight_progress_red_des)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6.8f)
            layout.findViewById<TextView>(com.synenix.cloudgame.R.id.pk_room_fight_progress_blue_des)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6.8f)

            layout.findViewById<RecyclerView>(R.id.pk_room_fight_red_info)?.run {
                ViewUtils.setViewSize(this, SizeUtils.dp2px(84f), SizeUtils.dp2px(43f))
                setPadding(SizeUtils.dp2px(4f), SizeUtils.dp2px(3f), SizeUtils.dp2px(3f), SizeUtils.dp2px(3f))
            }

            layout.findViewById<RecyclerView>(R.id.pk_room_fight_blue_info)?.run {
                ViewUtils.setViewSize(this, SizeUtils.dp2px(84f), SizeUtils.dp2px(43f))
                setPadding(SizeUtils.dp2px(4f), SizeUtils.dp2px(3f), SizeUtils.dp2px(3f), SizeUtils.dp2px(3f))
            }
        }
        notifyPkFightInfoSortChanged(3, null)
        notifyPkFightInfoChanged(3, null)
    }

    /**
     * During an active PK the fullscreen buttons hide and the PK bottom bar is laid out. Message
     * 12292 of the base UI handler is then queued again 5 seconds out, any pending one dropped
     * first.
     */
    override fun showController(): Boolean {
        findViewById<ImageView>(R.id.rd_share_img)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.ht_ll_mike_list)?.visibility = View.GONE

        return if (pkActive) {
            getVideoPlayer()?.mFullscreenImg?.visibility = View.GONE
            getVideoPlayer()?.mFullscreenImgBg?.visibility = View.GONE

            setupPkBottom(isBottomHidden())

            getUiHandler().removeMessages(12292)
            getUiHandler().sendEmptyMessageDelayed(12292, 5000L)
            super.showController()
        } else {
            super.showController()
        }
    }

    /**
     * The pkActive setter posts MSG_REFRESH_PK only on a real change. An active PK forces portrait
     * for users not at status 15; users at status 15 get the unspecified orientation from
     * setupActionWithStatus.
     */
    override fun onPkActiveChanged(pkActive: Boolean) {
        this.pkActive = pkActive

        if (this.pkActive && !isRoomPkGaming(getCurrentUserId())) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        updateFloatBall()
    }

    /**
     * Hides all three panels, then shows the chosen one, creating and tagging it on first use; the
     * tags match the lookups in setupListeners. commitAllowingStateLoss lets the switch go through
     * even after the state has been saved, at the cost of the switch being lost on restore.
     */
    fun switchOperFragment(viewId: Int) {
        val ft = supportFragmentManager.run {
            beginTransaction()
        }
        hideFragments(ft)

        when (viewId) {
            com.synenix.cloudgame.R.id.rb_dispactch_troops -> {
                if (dtPortraitFragment == null) {
                    dtPortraitFragment = PKOperDTPortraitFragment.newInstance(WeakReference(this))
                    ft.add(R.id.fg_container, dtPortraitFragment!!, "mDTPortraitFragment")
                } else {
                    ft.show(dtPortraitFragment!!)
                }
            }

            R.id.rb_mine -> {
                if (mineFragment == null) {
                    mineFragment = PKOperMineFragment.create(WeakReference(this))
                    ft.add(R.id.fg_container, mineFragment!!, "mMineFragment")
                } else {
                    ft.show(mineFragment!!)
                }
            }

            R.id.rb_task -> {
                if (taskFragment == null) {
                    taskFragment = PKOperTaskFragment.create(WeakReference(this))
                    ft.add(R.id.fg_container, taskFragment!!, "mTaskFragment")
                } else {
                    ft.show(taskFragment!!)
                }
            }
        }

        ft.commitAllowingStateLoss()
    }

    /**
     * A failure asks for the whole PK info again in 3 seconds. That runnable carries no message
     * code, so only a full clear of the handler drops it.
     */
    fun onPkStatusResponse(resp: ResponseItem<JsonObject>?, code: Int) {
        if (resp != null && resp.isSuccess) {
            sendPkHandlerMsg(MSG_SHOW_PRESET, 100L)
        } else {
            handler.postDelayed({ refreshRoomPkInfo() }, 3000L)
        }
    }

    /**
     * Outside an active PK the fullscreen toggle is clicked first; the tip refresh follows in
     * every case.
     */
    fun onVideoStatusResponse(resp: ResponseItem<JsonObject>?, code: Int) {
        if (!pkActive) {
            getVideoPlayer()?.mFullscreenImg?.callOnClick()
        }
        sendPkHandlerMsg(MSG_SHOW_PRESET, 100L)
    }

    fun onFightInfoLoaded(resp: ResponseItem<RoomPkFightInfoBean>?, code: Int) {
        // A null answer still clears fightInfo, which keeps setFightPanelVisible from showing the
        // panel. A real answer shows the panel, replaces both score lists and sets the progress
        // bar from the gift totals.
        val data = resp?.data
        fightInfo = data
        if (data != null) {
            setFightInfoVisible(true)
            notifyPkFightInfoSortChanged(1, data.redScores)
            notifyPkFightInfoSortChanged(2, data.blueScores)
            setPkProgress(data.redGift, data.blueGift)
        }
    }

    /**
     * The start button shows only when asked, when the current user is not yet at status 15 and
     * when no round is started (pkActive with a pkId). Avatar margins scale with the shorter
     * screen side.
     */
    fun updatePkPreviewContainer(show: Boolean) {
        val layout = findViewById<ConstraintLayout>(R.id.pk_preview_container) ?: return
        ViewUtils.setViewSizeByRatio(layout, 0.5611111f)

        val showStartBtn = show && !isRoomPkUserContainStatus(getCurrentUserId(), 15) && !isPkStarted()

        setPkStatusView(showStartBtn)

        findViewById<CircleImageView>(R.id.pk_red_avatar)?.run {
            val params = layoutParams as? ViewGroup.MarginLayoutParams
            params?.topMargin = (ViewUtils.getMinScreenSide() * 0.09166667f).roundToInt()
            params?.marginStart = (ViewUtils.getMinScreenSide() * 0.14722222f).roundToInt()
            layoutParams = params
        }

        findViewById<CircleImageView>(R.id.pk_blue_avatar)?.run {
            val params = layoutParams as? ViewGroup.MarginLayoutParams
            params?.topMargin = (ViewUtils.getMinScreenSide() * 0.09166667f).roundToInt()
            params?.marginEnd = (ViewUtils.getMinScreenSide() * 0.14722222f).roundToInt()
            layoutParams = params
        }
    }

    /**
     * Runs the action popup's animation while it is visible and reschedules itself every 15 seconds.
     */
    fun hideActionPopup() {
        findViewById<LottieAnimationView>(
            R.id.room_pk_action_popup
        )?.run {
            if (visibility == View.VISIBLE) {
                playAnimation()
            }
        }
        // Rescheduled even when the popup is missing or hidden, so this 15-second cycle never
        // stops on its own. The default remove=true keeps only one pending MSG_SHOW_LEVEL_UP at a time.
        sendPkHandlerMsg(MSG_SHOW_LEVEL_UP, 15000L)
    }
    private var pkUsers: Map<Long, UserProfileEntity> = mapOf()
    var pkOperState = true //PK 操作区状态
        set(value) {
            field = value//PK操作区状态改变
            // Every assignment, even of an unchanged value, caches it and redraws the PK layout.
            CacheMemoryStaticUtils.put("pk_oper_state", value)
            refreshPkLayout()
        }

    var settlementPopup: RoomPkPersonalSettlementPopup? = null//结算布局

    /**
     * Entering the large mode sizes the danmaku area from the shorter screen side and shows it
     * only while the cached open_dm flag (default true) is on. Leaving the mode hides it. The
     * player's own danmaku layer hides in both cases.
     */
    override fun onVideoModeChanged(mode: Int, isBig: Boolean) {//视频窗口改变
        getVideoPlayer()?.setDmVisibility(View.GONE)
        when (mode) {
            SlyVideoPlayer.enterModeCode -> {
                val dmOpened = CacheMemoryStaticUtils.get("open_dm", true)
                findViewById<MyDanmakuView>(R.id.danmu_area)?.let {
                    ViewUtils.setViewHeight(
                        it,
                        (ViewUtils.getMinScreenSide() * 0.2611111F).roundToInt()
                    )
                    it.visibility = if (dmOpened) View.VISIBLE else View.GONE
                    if (dmOpened) {
                        it.show()
                    }
                }

            }

            SlyVideoPlayer.exitModeCode -> {
                findViewById<MyDanmakuView>(R.id.danmu_area)?.visibility = View.GONE
            }
        }
        getVideoPlayer()?.showVideoPlayView()
    }

    /**
     * Always stores the online info, but starts the player only while the room owner is at status
     * 15, using the token and serial over rtmp with rts 0.
     */
    override fun startGameOrPlayVideo(model: RoomOnlineInfo?, isShow: Boolean) {
        Log.i(
            logTag,
            "startGameOrPlayVideo: ${if (model != null) ConvertUtils.dumpFields(model) else null}"
        )

        setRoomOnlineInfo(model)

        if (isRoomPkGaming(getRoomOwnerId())) {
            val connect = ConnectInfo()
            connect.token = model?.token
            connect.serial = model?.serial
            connect.viewType = "rtmp"
            connect.rts = 0
            getVideoPlayer()?.startPlay(connect, this)
        }
    }

    override fun processExtraData(extra: Bundle?) {
        // The pending data is dropped before the base class runs; the launch values then come from
        // the "args" bundle written by start.
        setPendingData(null)
        super.processExtraData(extra)
        val iArgs: Bundle? = intent?.getBundleExtra("args")
        var albumChanged = false
        if (iArgs != null) {
            val roomDDID: String? = iArgs.getString("login_room_ddid")
            val launchMode: Int = iArgs.getInt("launch_mode", 0)

            // The room is reloaded when the target room or launch mode differs from the current one
            albumChanged = !(TextUtils.equals(getRoomDDID(), roomDDID)
                    && getLaunchMode() == launchMode)
            setRoomDDID(roomDDID)
            setLoginRoomDDID(roomDDID)
            setLaunchMode(launchMode)
            val obj: String? = iArgs.getString("login_info")
            if (obj != null) {
                Log.i(
                    logTag, "processExtraData "
                            + albumChanged
                            + ", mRoomDDID=" + getRoomDDID()
                            + ", mLaunchMode=" + getLaunchMode()
                            + ", mRoomLogin=" + obj
                )
                setLoginInfo(JsonParser.parseString(obj) as? JsonObject)
            } else {
                setLoginInfo(null)
            }
        }
        // A changed room clears the chat list and asks for its PK info at once if the screen is at
        // least started; otherwise no request is made here.
        if (albumChanged) {
            Log.i(logTag, "processExtraData mRoomId=" + getRoomDDID() + " " + lifecycle.currentState)
            setRoomChanged(true)
            roomMsgAdapter.setList(null)
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                refreshRoomPkInfo()
            }
        } else {
            // For the same room without a connection (no PK info yet, or the room changed
            // earlier), pending settlement ticks are dropped. The settlement then closes and the
            // PK info is asked for again.
            if (!isRoomConnected()) {
                removePkHandlerMsgs(MSG_RESET_STATE)
                setupPkSettlementContainer(false)//结算弹窗关闭
                roomMsgAdapter.setList(null)
                refreshRoomPkInfo()
            }
            closeDialogWithDefaultPermission()
        }
    }

    /**
     * The leave request needs the round's onlineId, so nothing is sent without it; the round's
     * rbSerial goes along as the source.
     */
    fun exitPkRoom() {
        val onlineId = pkUserInfo?.onlineId
        val sourceId = pkUserInfo?.rbSerial
        Log.i(
            logTag,
            "exitPkRoom mUserIdHost=" + getRoomOwnerId() + ", onlineId=" + onlineId
                    + ",   " + sourceId
        )
        if (onlineId != null) {
            ApiRequests.exitLiveRoom(this, onlineId, sourceId)
        }
    }

    //pk用户数据获取
    fun getOrLoadUser(userid: Long?): UserProfileEntity? {
        val user = userProfileMap[userid]
        if ((userid ?: 0L) > 0 && user == null) {
            UserRepository.profileDao().queryUsers(listOf("$userid"), object : OnUserQueryListener {
                override fun onUsersQueried(users: List<UserProfileEntity>) {
                    users.forEach {
                        it.displayName = RemarkDatabase.getInstance()
                            ?.remarkFor(it.userid, it.displayName)
                    }
                    updateUserInfoByDB(users)
                }
            })
        }
        return user
    }

    /**
     * The settlement is stored before the result sound and the container, since both read it.
     */
    fun onSettlementResponse(response: ResponseItem<RoomPkSettlementBean>?, reqType: Int) {
        settlement = response?.data
        playPkAudio()
        setupPkSettlementContainer(true, response?.data)
    }

    /**
     * Returns only the profiles already cached. Missing positive ids are queried together, and ids
     * of 0 or below are skipped. Example: {5, 0, 7} with 5 cached → returns [profile 5] and
     * queries "7".
     */
    fun loadUsers(userIds: Set<Long>?): List<UserProfileEntity> {
        val entities = mutableListOf<UserProfileEntity>()
        val userids = mutableListOf<String>()
        userIds?.forEach { userid ->
            val user = userProfileMap.get(userid)
            if (user == null) {
                if (userid > 0) {
                    userids.add("$userid")
                }
            } else {
                entities.add(user)
            }
        }
        if (userids.isNotEmpty()) {
            UserRepository.profileDao().queryUsers(userids, object : OnUserQueryListener {
                override fun onUsersQueried(users: List<UserProfileEntity>) {
                    updateUserInfoByDB(users)
                }
            })
        }
        return entities
    }

    @Synchronized
    fun updatePkSettlementCountDown(repeat: Boolean) {
        // repeat = true only schedules the first tick a second out. The view's tag, set by
        // setupPkSettlementContainer, holds the starting seconds, 30 by default.
        if (repeat) {
            sendPkHandlerMsg(MSG_RESET_STATE, 1000)
        } else {
            val replay = findViewById<View>(R.id.pk_settlement_replay) as TextView?
            if (replay != null) {
                // The view's tag holds the seconds left. Tag 3 shows "2S" and schedules another
                // tick. Reaching 0 closes the settlement and posts MSG_SHOW_PRESET. A missing tag
                // becomes -1 and stops the countdown.
                var duration = replay.tag as? Int ?: 0
                duration--
                if (duration >= 0) {
                    replay.text = "${duration}S"
                    replay.tag = duration
                    if (duration > 0) {
                        sendPkHandlerMsg(MSG_RESET_STATE, 1000)
                    } else {
                        setupPkSettlementContainer(false)
                        setPkStatusView(true)
                        sendPkHandlerMsg(MSG_SHOW_PRESET, 500)
                        settlementPopup?.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Checks whether the room owner's id is in the red list; with no PK info it is false. Every
     * 我方/对方 caption on the screen follows this.
     */
    fun isCurrentUserRed(): Boolean {
        return pkUserInfo?.redUsers?.any { it.userId == getRoomOwnerId() } ?: false
    }

    /**
     * Binds a PK settlement result to the views; falls back to the stored settlement when [bean] is null.
     */
    fun bindSettlement(bean: RoomPkSettlementBean? = null) {
        val set = bean ?: settlement ?: return
        // winner 1 styles red as the winner. Every other value, 0 included, styles blue as the
        // winner and swaps the mvp and svp images.
        val isRedWin = set.winner == 1
        //绑定头衔
        if (isRedWin) {
            findViewById<TextView>(R.id.pk_settlement_red_title)?.setBackgroundResource(
                R.drawable.ic_room_pk_result_red_win_bg
            )
            findViewById<TextView>(R.id.pk_settlement_blue_title)?.setBackgroundResource(
                R.drawable.ic_room_pk_result_blue_lost_bg
            )
            findViewById<ImageView>(R.id.pk_settlement_mvp)?.setImageResource(R.drawable.ic_room_pk_result_mvp)
            findViewById<ImageView>(R.id.pk_settlement_svp)?.setImageResource(R.drawable.ic_room_pk_result_svp)
        } else {
            findViewById<TextView>(R.id.pk_settlement_red_title)?.setBackgroundResource(
                R.drawable.ic_room_pk_result_red_lost_bg
            )
            findViewById<TextView>(R.id.pk_settlement_blue_title)?.setBackgroundResource(
                R.drawable.ic_room_pk_result_blue_win_bg
            )
            findViewById<ImageView>(R.id.pk_settlement_mvp)?.setImageResource(R.drawable.ic_room_pk_result_svp)
            findViewById<ImageView>(R.id.pk_settlement_svp)?.setImageResource(R.drawable.ic_room_pk_result_mvp)
        }
        //绑定我方/对方
        if (isCurrentUserRed()) {
            findViewById<TextView>(R.id.pk_settlement_red_title)?.text = "我方"
            findViewById<TextView>(R.id.pk_settlement_blue_title)?.text = "对方"
        } else {
            findViewById<TextView>(R.id.pk_settlement_red_title)?.text = "对方"
            findViewById<TextView>(R.id.pk_settlement_blue_title)?.text = "我方"
        }
        //绑定分数
        findViewById<TextView>(R.id.pk_settlement_red_value)?.text = "总贡献值：${set.redScore}"
        findViewById<TextView>(R.id.pk_settlement_blue_value)?.text = "总贡献值：${set.blueScore}"
        //绑定排名
        set.redTop?.let { redTop ->
            val containers = listOf<View>(
                findViewById<LinearLayoutCompat>(R.id.room_pk_settlement_red_1_container),
                findViewById<LinearLayoutCompat>(R.id.room_pk_settlement_red_2_container),
                findViewById<LinearLayoutCompat>(R.id.room_pk_settlement_red_3_container)
            )
            // All three rank rows hide first. Rows then show for as many entries as the list has,
            // and entries past the third are skipped by getOrNull.
            containers.forEach {
                it.visibility = View.GONE
            }
            val rewards = listOf<DrawableText>(
                findViewById(R.id.ic_room_pk_result_red_1_reward),
                findViewById(R.id.ic_room_pk_result_red_2_reward),
                findViewById(R.id.ic_room_pk_result_red_3_reward)
            )
            val values = listOf<TextView>(
                findViewById(R.id.ic_room_pk_result_red_1_value),
                findViewById(R.id.ic_room_pk_result_red_2_value),
                findViewById(R.id.ic_room_pk_result_red_3_value)
            )
            val names = listOf<TextView>(
                findViewById(R.id.ic_room_pk_result_red_1_name),
                findViewById(R.id.ic_room_pk_result_red_2_name),
                findViewById(R.id.ic_room_pk_result_red_3_name)
            )
            val avatars = listOf<ImageView>(
                findViewById<CircleImageView>(R.id.ic_room_pk_result_red_1_avatar),
                findViewById<CircleImageView>(R.id.ic_room_pk_result_red_2_avatar),
                findViewById<CircleImageView>(R.id.ic_room_pk_result_red_3_avatar)
            )
            redTop.forEachIndexed { index, item ->
                containers.getOrNull(index)?.visibility = View.VISIBLE
                // only prizes of type 1 are counted as rewards
                var rewardNum = 0
                item.prizes?.forEach { prize ->
                    if (prize.type == 1) {
                        rewardNum += prize.num
                    }
                }
                // Example: prizes (type 1, num 2), (type 2, num 5) and (type 1, num 1) show X3;
                // with no type 1 prize the badge hides.
                rewards.getOrNull(index)?.apply {
                    visibility = if (rewardNum > 0) View.VISIBLE else View.GONE
                    text = "X$rewardNum"
                }
                values.getOrNull(index)?.text = item.score.toString()
                // Names and avatars come from the profile cache. A miss shows an empty name and
                // the placeholder until MSG_SETTLE rebinds after the profile loads.
                val user = getOrLoadUser(item.userId)
                names.getOrNull(index)?.text = user?.displayName
                GlideImageLoader.getInstance().loadImage(
                    this@PkRoomActivity,
                    user?.avatar,
                    avatars.getOrNull(index),
                    R.drawable.place_holder_avatar
                )
            }
        }
        set.blueTop?.let { blueTop ->
            val containers = listOf<View>(
                findViewById<LinearLayoutCompat>(R.id.room_pk_settlement_blue_1_container),
                findViewById<LinearLayoutCompat>(R.id.room_pk_settlement_blue_2_container),
                findViewById<LinearLayoutCompat>(R.id.room_pk_settlement_blue_3_container)
            )
            containers.forEach {
                it.visibility = View.GONE
            }
            val rewards = listOf<DrawableText>(
                findViewById(R.id.ic_room_pk_result_blue_1_reward),
                findViewById(R.id.ic_room_pk_result_blue_2_reward),
                findViewById(R.id.ic_room_pk_result_blue_3_reward)
            )
            val values = listOf<TextView>(
                findViewById(R.id.ic_room_pk_result_blue_1_value),
                findViewById(R.id.ic_room_pk_result_blue_2_value),
                findViewById(R.id.ic_room_pk_result_blue_3_value)
            )
            val names = listOf<TextView>(
                findViewById(R.id.ic_room_pk_result_blue_1_name),
                findViewById(R.id.ic_room_pk_result_blue_2_name),
                findViewById(R.id.ic_room_pk_result_blue_3_name)
            )
            val avatars = listOf<ImageView>(
                findViewById<CircleImageView>(R.id.ic_room_pk_result_blue_1_avatar),
                findViewById<CircleImageView>(R.id.ic_room_pk_result_blue_2_avatar),
                findViewById<CircleImageView>(R.id.ic_room_pk_result_blue_3_avatar)
            )
            // Same binding as the red side, for the blue rank rows.
            blueTop.forEachIndexed { index, item ->
                containers.getOrNull(index)?.visibility = View.VISIBLE
                // only prizes of type 1 are counted as rewards
                var rewardNum = 0
                item.prizes?.forEach { prize ->
                    if (prize.type == 1) {
                        rewardNum += prize.num
                    }
                }
                rewards.getOrNull(index)?.apply {
                    visibility = if (rewardNum > 0) View.VISIBLE else View.GONE
                    text = "X$rewardNum"
                }
                values.getOrNull(index)?.text = item.score.toString()
                val user = getOrLoadUser(item.userId)
                names.getOrNull(index)?.text = user?.displayName
                GlideImageLoader.getInstance().loadImage(
                    this@PkRoomActivity,
                    user?.avatar,
                    avatars.getOrNull(index),
                    R.drawable.place_holder_avatar
                )
            }
        }
        //绑定打赏弹出详情
        set.userBudget?.apply {
            // The personal popup is built only for the current user's own budget entry.
            if (userId != getCurrentUserId()) return@apply
            //奖励为空就不提示弹窗
            if (prizes.isNullOrEmpty()) return@apply
            //上一次弹窗未手动关闭
            if (settlementPopup?.isShow == true) return@apply
            //开始下一轮PK了，应该自动关闭上一轮的弹窗
            if (TextUtils.equals(settlementPopup?.rbSerial, rbSerial)) return@apply
            settlementPopup?.dismiss()
            // value is the user's score (0 when absent), isWinner compares against 1, and the
            // prizes travel as JSON.
            val popData = Bundle()
            popData.putInt("value", score ?: 0)
            popData.putBoolean("isWinner", isWinner == 1)
            val toJson = GsonUtils.toJson(prizes)
            popData.putString("prizeList", toJson)
            val popup = RoomPkPersonalSettlementPopup(
                this@PkRoomActivity, popData
            )
            popup.setShowing(true)
            popup.rbSerial = rbSerial
            // Dismissal clears the popup's showing flag and the stored settlement, so a later
            // MSG_SETTLE no longer rebinds this round.
            settlementPopup = popup.setPopupListener(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView?) {
                    settlementPopup?.setShowing(false)
                    settlement = null
                }
            })
        }

    }


    fun updatePkSettlement(isShow: Boolean) {
        // ratio is the pixel size of one dp. Every size below is a design dp value times ratio
        // divided by aspectRatio.
        val ratio = SizeUtils.dp2px(1f)
        var aspectRatio: Float
        if (isShow) {
            pk_settlement_back?.visibility = View.GONE
            // Scale against the 640x360 design size, at least 1.7 when the ratio is valid
            val widthRatio =
                ViewUtils.getMinScreenSide() / 640f
            val heightRatio =
                ViewUtils.getMaxScreenSide() / 360f
            // Example: a 720×1280 screen gives 720/640 = 1.125 and 1280/360 ≈ 3.56; the smaller,
            // 1.125, is raised to 1.7. With 1 dp = 2 px the logo below becomes 39·2/1.7 ≈ 46 px by
            // 149·2/1.7 ≈ 175 px.
            aspectRatio = min(widthRatio, heightRatio)
            if (aspectRatio > 0) {
                if (aspectRatio < 1.7f) aspectRatio = 1.7f
            } else {
                Log.e(getLogTag(), "unknown aspectRatio")
            }
        } else {
            pk_settlement_back?.visibility = View.VISIBLE
            // Hidden, aspectRatio 1 restores the plain design sizes and the back button shows.
            aspectRatio = 1.0f
        }
        Log.i(getLogTag(), "updatePkSettlementUI $isShow, aspectRatio=$aspectRatio")
        room_pk_settlement?.run {
            (layoutParams as? MarginLayoutParams)?.topMargin =
                if (isShow) (ratio * 75f).roundToInt() else 0

            // Assigning the edited params back makes the view lay out again; editing them in place
            // alone does not request a layout.
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_logo?.run {
            ViewUtils.setViewSize(
                this,
                (ratio * 39f / aspectRatio).roundToInt(),
                (ratio * 149f / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * 12f / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_red_bg?.run {
            ViewUtils.setViewSize(
                this,
                (ratio * 240f / aspectRatio).roundToInt(),
                (ratio * 352f / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * 60f / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_blue_bg?.run {
            ViewUtils.setViewSize(
                this,
                (ratio * 240f / aspectRatio).roundToInt(),
                (ratio * 352f / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * -70f / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_pk?.run {
            ViewUtils.setViewSize(
                this,
                (ratio * 48f / aspectRatio).roundToInt(),
                (ratio * 89f / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * 22f / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * 21f / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_red_title?.run {
            ViewUtils.setViewSize(
                this,
                (ratio * 24f / aspectRatio).roundToInt(),
                (ratio * 151f / aspectRatio).roundToInt()
            )
            // The unit is dip, so the text is divided by aspectRatio but not multiplied by ratio.
            // For example, 16 / 1.7 is about 9.4 dip.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (16 / aspectRatio))
            setPadding((ratio * 43f / aspectRatio).roundToInt(), 0, 0, 0)
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * 4f / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_red_avatar?.run {
            ViewUtils.setViewSize(
                this,
                (50 * ratio / aspectRatio).roundToInt(),
                (50 * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * -8f / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * 189f / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_red_level?.run {
            var tv: TextView?
            if (findViewById<TextView>(R.id.pk_level_text).apply { tv = this } != null) {
                tv?.run {
                    minimumWidth = (26 * ratio / aspectRatio).roundToInt()
                    (layoutParams as? MarginLayoutParams)?.height =
                        (12 * ratio / aspectRatio).roundToInt()
                    (layoutParams as? MarginLayoutParams)?.width =
                        (26 * ratio / aspectRatio).roundToInt()
                    layoutParams = this.layoutParams as? MarginLayoutParams
                    setPadding(
                        (ratio * 3f / aspectRatio).roundToInt(),
                        0,
                        (ratio * 3f / aspectRatio).roundToInt(),
                        0
                    )
                    // The unit is sp here, unlike the dip used for the other texts, so this text
                    // also follows the user's font scale.
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, (9 / aspectRatio))
                }
            }
        }
        pk_settlement_red_name?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (12 / aspectRatio))
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * 6f / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_red_value?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (10 / aspectRatio))
        }
        room_pk_settlement_red_1_container?.run {
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * 83f / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * 2f / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.marginEnd =
                (ratio * 44f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        // Each reward label gets the reward box icon at 24 dp, scaled the same way and rebuilt on
        // every call.
        ic_room_pk_result_red_1_reward?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (12 / aspectRatio))
            var builder = DrawableText.Builder(Gravity.CENTER_VERTICAL)
            builder.drawableEnabled = true
            builder.drawable = resources.getDrawable(R.drawable.ic_room_pk_reward_box)
            builder.size(
                (24 * ratio / aspectRatio).roundToInt(),
                (24 * ratio / aspectRatio).roundToInt()
            )
            applyBuilder(builder)
        }
        ic_room_pk_result_red_1_value?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (12 / aspectRatio))
            setPadding(
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt(),
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * +10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_red_1_name?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (12 / aspectRatio))
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * 10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_red_1_avatar?.run {
            ViewUtils.setViewSize(
                this,
                (28 * ratio / aspectRatio).roundToInt(),
                (28 * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (6 * ratio / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_mvp?.run {
            ViewUtils.setViewSize(
                this,
                (13 * ratio / aspectRatio).roundToInt(),
                (35 * ratio / aspectRatio).roundToInt()
            )
        }
        pk_settlement_red_1?.run {
            ViewUtils.setViewSize(
                this,
                (24 * ratio / aspectRatio).roundToInt(),
                (25 * ratio / aspectRatio).roundToInt()
            )
        }

        room_pk_settlement_red_2_container?.run {
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (16 * ratio / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.marginEnd =
                (14 * ratio / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_red_2_reward?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (12 / aspectRatio))
            var builder = DrawableText.Builder(Gravity.CENTER_VERTICAL)
            builder.drawableEnabled = true
            builder.drawable = resources.getDrawable(R.drawable.ic_room_pk_reward_box)
            builder.size(
                (24 * ratio / aspectRatio).roundToInt(),
                (24 * ratio / aspectRatio).roundToInt()
            )
            applyBuilder(builder)
        }
        ic_room_pk_result_red_2_value?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (12 / aspectRatio))
            setPadding(
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt(),
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * +10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_red_2_name?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (12 / aspectRatio))
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * 10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_red_2_avatar?.run {
            ViewUtils.setViewSize(
                this,
                (28 * ratio / aspectRatio).roundToInt(),
                (28 * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (6 * ratio / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_red_2?.run {
            ViewUtils.setViewSize(
                this,
                (24 * ratio / aspectRatio).roundToInt(),
                (25 * ratio / aspectRatio).roundToInt()
            )
        }
        room_pk_settlement_red_3_container?.run {
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (16 * ratio / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.marginEnd =
                (14 * ratio / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }

        ic_room_pk_result_red_3_reward?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (12 / aspectRatio))
            var builder = DrawableText.Builder(Gravity.CENTER_VERTICAL)
            builder.drawableEnabled = true
            builder.drawable = resources.getDrawable(R.drawable.ic_room_pk_reward_box)
            builder.size(
                (24 * ratio / aspectRatio).roundToInt(),
                (24 * ratio / aspectRatio).roundToInt()
            )
            applyBuilder(builder)
        }
        ic_room_pk_result_red_3_value?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (12 / aspectRatio))
            setPadding(
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt(),
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * +10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_red_3_name?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (12 / aspectRatio))
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * 10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_red_3_avatar?.run {
            ViewUtils.setViewSize(
                this,
                (28 * ratio / aspectRatio).roundToInt(),
                (28 * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (6 * ratio / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_red_3?.run {
            ViewUtils.setViewSize(
                this,
                (24 * ratio / aspectRatio).roundToInt(),
                (25 * ratio / aspectRatio).roundToInt()
            )
        }

        // The blue side uses the same sizes as the red side, with the title padding on the other
        // edge.
        pk_settlement_blue_title?.run {
            ViewUtils.setViewSize(
                this,
                (24 * ratio / aspectRatio).roundToInt(),
                (151 * ratio / aspectRatio).roundToInt()
            )
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (16 / aspectRatio))
            setPadding(0, 0, (43 * ratio / aspectRatio).roundToInt(), 0)
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (4 * ratio / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_blue_avatar?.run {
            ViewUtils.setViewSize(
                this,
                (50 * ratio / aspectRatio).roundToInt(),
                (50 * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (-8 * ratio / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (139 * ratio / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_blue_level?.run {
            var tv: TextView?
            if (findViewById<TextView>(R.id.pk_level_text).apply { tv = this } != null) {
                tv?.run {
                    minimumWidth = (26 * ratio / aspectRatio).roundToInt()
                    (layoutParams as? MarginLayoutParams)?.height =
                        (12 * ratio / aspectRatio).roundToInt()
                    (layoutParams as? MarginLayoutParams)?.width =
                        (26 * ratio / aspectRatio).roundToInt()
                    layoutParams = this.layoutParams as? MarginLayoutParams
                    setPadding(
                        (ratio * 3f / aspectRatio).roundToInt(),
                        0,
                        (ratio * 3f / aspectRatio).roundToInt(),
                        0
                    )
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, (9 / aspectRatio))
                }
            }
        }
        pk_settlement_blue_name?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (12 / aspectRatio))
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * 6f / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }

        pk_settlement_blue_value?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (10 / aspectRatio))
        }
        room_pk_settlement_blue_1_container?.run {
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * 83f / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (60 * ratio / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_1_reward?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (12 / aspectRatio))
            var builder = DrawableText.Builder(Gravity.CENTER_VERTICAL)
            builder.drawableEnabled = true
            builder.drawable = resources.getDrawable(R.drawable.ic_room_pk_reward_box)
            builder.size(
                (24 * ratio / aspectRatio).roundToInt(),
                (24 * ratio / aspectRatio).roundToInt()
            )
            applyBuilder(builder)
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * +10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_1_value?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (12 / aspectRatio))
            setPadding(
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt(),
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * +10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_1_name?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (12 / aspectRatio))
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (1 * ratio / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_1_avatar?.run {
            ViewUtils.setViewSize(
                this,
                (28 * ratio / aspectRatio).roundToInt(),
                (28 * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (6 * ratio / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_svp?.run {
            ViewUtils.setViewSize(
                this,
                (13 * ratio / aspectRatio).roundToInt(),
                (35 * ratio / aspectRatio).roundToInt()
            )
        }
        pk_settlement_blue_1?.run {
            ViewUtils.setViewSize(
                this,
                (24 * ratio / aspectRatio).roundToInt(),
                (25 * ratio / aspectRatio).roundToInt()
            )
        }
        room_pk_settlement_blue_2_container?.run {
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (16 * ratio / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (-14 * ratio / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_2_reward?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (12 / aspectRatio))
            var builder = DrawableText.Builder(Gravity.CENTER_VERTICAL)
            builder.drawableEnabled = true
            builder.drawable = resources.getDrawable(R.drawable.ic_room_pk_reward_box)
            builder.size(
                (24 * ratio / aspectRatio).roundToInt(),
                (24 * ratio / aspectRatio).roundToInt()
            )
            applyBuilder(builder)
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * +10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_2_value?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (12 / aspectRatio))
            setPadding(
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt(),
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * +10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_2_name?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (12 / aspectRatio))
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (1 * ratio / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_2_avatar?.run {
            ViewUtils.setViewSize(
                this,
                (28 * ratio / aspectRatio).roundToInt(),
                (28 * ratio / aspectRatio).roundToInt()
            )
        }
        pk_settlement_blue_2?.run {
            ViewUtils.setViewSize(
                this,
                (24 * ratio / aspectRatio).roundToInt(),
                (25 * ratio / aspectRatio).roundToInt()
            )
        }
        room_pk_settlement_blue_3_container?.run {
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * 16f / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (-14 * ratio / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }

        ic_room_pk_result_blue_3_reward?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (12 / aspectRatio))
            var builder = DrawableText.Builder(Gravity.CENTER_VERTICAL)
            builder.drawableEnabled = true
            builder.drawable = resources.getDrawable(R.drawable.ic_room_pk_reward_box)
            builder.size(
                (24 * ratio / aspectRatio).roundToInt(),
                (24 * ratio / aspectRatio).roundToInt()
            )
            applyBuilder(builder)
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * +10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_3_value?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (12 / aspectRatio))
            setPadding(
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt(),
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * +10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_3_name?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (12 / aspectRatio))
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (1 * ratio / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_3_avatar?.run {
            ViewUtils.setViewSize(
                this,
                (28 * ratio / aspectRatio).roundToInt(),
                (28 * ratio / aspectRatio).roundToInt()
            )
        }
        pk_settlement_blue_3?.run {
            ViewUtils.setViewSize(
                this,
                (24 * ratio / aspectRatio).roundToInt(),
                (25 * ratio / aspectRatio).roundToInt()
            )
        }
        pk_wait?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (16 / aspectRatio))
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * 2f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        pk_settlement_research?.run {
            ViewUtils.setViewSize(
                this,
                (40 * ratio / aspectRatio).roundToInt(),
                (113 * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * -4f / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (141 * ratio / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        pk_settlement_replay?.run {
            ViewUtils.setViewSize(
                this,
                (40 * ratio / aspectRatio).roundToInt(),
                (148 * ratio / aspectRatio).roundToInt()
            )
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, (16 / aspectRatio))
            setPadding(
                0, 0, (23 * ratio / aspectRatio).roundToInt(),
                (4 * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.marginEnd =
                (155 * ratio / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
    }

    /**
     * Shows countDown as whole minutes and remaining seconds, without padding: 125 → 2 and 5.
     */
    fun updateCountDown(countDown: Int) {
        if (isLogEnabled()) Log.i(getLogTag(), "updateCountDown ${countDown}")

        if (countDown < 0) {
            // A negative value ends the countdown by asking for PK user info with type 3; no
            // further tick is queued.
            ApiRequests.requestPkUserInfo(this, 3)
        } else {
            handler.run {
                findViewById<TextView>(R.id.pk_preview_time_minute)?.text =
                    "${countDown / 60}"
                findViewById<TextView>(R.id.pk_preview_time_second)?.text =
                    "${countDown % 60}"

                // Dropping any pending tick first keeps only one MSG_COUNTDOWN queued, carrying the
                // value just shown in arg1.
                removeMessages(MSG_COUNTDOWN)
                sendMessageDelayed(obtainMessage(MSG_COUNTDOWN).apply {
                    this.arg1 = countDown
                }, 1000)
            }
        }
    }


    override fun onRoomStateChanged(
        enableNet: Boolean, hasData: Boolean, enableNetChange: Boolean
    ) {
        // The audio toggle follows enableNet. It is set through the handler, so it runs on the
        // main thread.
        super.onRoomStateChanged(enableNet, hasData, enableNetChange)
        handler.post {
            setRoomAudioToggle(enableNet)
        }
    }

    override fun switchGiftButton(status: Boolean) {
        // For the owner, message 12296 of the UI handler is dropped and every gift view hides,
        // without the base behaviour. For others, status true shows the animated free-gift button
        // and drops 12296. Status false shows the plain gift button and queues 12296 ten seconds
        // out.
        var isHost = getCurrentUserId() == getRoomOwnerId()
        if (isLogEnabled()) Log.i(getLogTag(), "switchGiftButton mUserIdHost:${getRoomOwnerId()}, isHostSelf:${isHost}")

        if (isHost) {
            getUiHandler().removeMessages(12296)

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

                getUiHandler().removeMessages(12296)
                rootView.findViewById<LottieAnimationView>(CloudGameR.id.free_gift_img_two_h)
                    ?.apply {
                        visibility = View.VISIBLE
                        playAnimation()
                    }
            } else {
                rootView.findViewById<View>(CloudGameR.id.gift_img_h)?.visibility = View.VISIBLE

                rootView.findViewById<View>(CloudGameR.id.free_gift_img_two_h)?.visibility =
                    View.GONE

                getUiHandler().sendEmptyMessageDelayed(
                    12296, 10_000
                )
            }
        }
    }

    /**
     * Main entry for PK user info. A new rbSerial resets pkId and the fight lists (null and null
     * count as equal), and chat is cleared only when the new serial is non-empty. The room owner's
     * first-user status then drives the action buttons and preview head. Views, pkActive, video,
     * panels and the hanging-up state follow, and the float ball is refreshed when its saved
     * statuses disagree with the new ones.
     */
    fun onGetRoomUserPkBean(response: ResponseItem<RoomPkUserInfo>?, type: Int) {
        val data: RoomPkUserInfo? = response?.data

        val newlyPkInfo = !TextUtils.equals(pkUserInfo?.rbSerial, data?.rbSerial)
        if (newlyPkInfo) {
            // Setting pkId to null posts MSG_CLEAR_FIGHT only when it held a value; the direct
            // clearFightInfo below empties the lists right away in either case.
            pkId = null

            clearFightInfo()

            if (!TextUtils.isEmpty(data?.rbSerial)) {
                roomMsgAdapter.setList(null)
            }
        }
        pkUserInfo = data

        // Everything below is keyed on the room owner's entry. When the owner is not a first user,
        // the null (idle) branches run.
        val hostTarget = getRoomOwnerId()?.let { findUserTeam(it, pkUserInfo) }
        setupActionWithStatus(hostTarget?.second?.status,
            hostTarget?.second?.userId)
        setupRoomPkPreviewHead(
            hostTarget?.second?.status,
            hostTarget?.second?.userId
        )
        // Whether the video is playing decides if the top-bar PK views show.
        refreshPkViews(getVideoPlayer()?.isVideoPlaying() == true)
        // The PK is under way while the host fights (its hook), and the host's stream plays, also when the online answer came first.
        onPkActiveChanged(isRoomPkGaming(getRoomOwnerId()))
        requestVideoPlay(false, false)
        // The operation tabs (派兵, 任务) and panels follow the answer (MSG_REFRESH_PK).
        sendPkHandlerMsg(MSG_REFRESH_PK, 0)

        sendNoUserMessage()

        updatePkLayout()

        val newestPkUser = getCurrentUserId()?.let { findUserTeam(it, pkUserInfo) }
        val newestTarget = newestPkUser?.let { getFirstTeamUser(pkUserInfo, if (it.first == 1) 2 else 1) }

        val garmentManager = GameFloatBallManager.getInstance()
        val gameFloatBean = getCurrentUserId()?.let { findUserTeam(it, garmentManager.gameFloatBean?.rbGameInfoDetail) }
        val floatTarget = gameFloatBean?.let { getFirstTeamUser(pkUserInfo, if (it.first != 1) 1 else 2) }

        // 悬浮球记录的状态与当前状态不一致时刷新
        if (newestPkUser?.second?.status != null && garmentManager.gameFloatBean?.onlineGame?.status != null) {
            // A mismatch between the user's status and the float ball's online game status forces
            // a refresh and skips the second check.
            if (newestPkUser?.second?.status != garmentManager.gameFloatBean?.onlineGame?.status) {
                garmentManager.updateFloatBall(force = true)
                return
            }
        }

        // Otherwise the user's new status is compared with the user's entry in the float ball's
        // saved round. The opponent's status is compared with the first user of the opposite team
        // chosen by the saved team number. Any difference, including one side missing, forces a
        // refresh.
        if (newestPkUser?.second?.status != gameFloatBean?.second?.status || newestTarget?.second?.status != floatTarget?.second?.status) {
            garmentManager.updateFloatBall(force = true)
        }
    }

    /**
     * typeNew wins over type when both are present. Unhandled types, and 1001 after its own work,
     * go on to the base class.
     */
    override fun handleCustomMessage(message: IMMessage?, isHistory: Boolean) {
        val attach = message?.attachStr
        if (isLogEnabled()) Log.i(getLogTag(), "cusMsgInput=${attach}, isHistory=${isHistory}")

        val data = JsonParser.parseString(attach).asJsonObject

        // 未处理的消息交给父类
        var handled = true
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
                    if (!isHistory) {
                        refreshRoomData()

                        // A parse failure yields -1 and a missing status yields null; only 12 to
                        // 14 reach onPkStateChanged, which is empty in this class.
                        val status: Int? = try {
                            JsonUtils.getString(JsonUtils.getString(attach, "data"), "status")?.toIntOrNull()
                        } catch (e: Exception) {
                            -1
                        }

                        if (status != null && status in 12..14) {
                            onPkStateChanged(status)
                        }
                    }
                    handled = false
                }
                2034 -> {
                    // 2034 asks the task fragment to refresh over the event bus and is not passed
                    // to the base class.
                    EventBus.getDefault().post(RefreshUIEvent(PKOperTaskFragment::class.java))
                }
                1012 -> {
                    // 1012 carries one fight-info entry, and a payload that fails to parse is
                    // dropped. rbType picks the list: 1 red, 2 blue, 3 redraw both.
                    var data: RoomPkFightInfoMsgBean? = null


                    try {
                        data = GsonUtils.fromJson<RoomPkFightInfoMsgBean>(
                            JsonUtils.getString(attach, "data"),
                            object : TypeToken<RoomPkFightInfoMsgBean>() {}.type)
                    } catch (e: Exception) {
                    }

                    if (isLogEnabled()) Log.i(getLogTag(), "cusMsgInput----- " + ConvertUtils.dumpFields(data))

                    data?.let { bean -> bean.rbType?.let { notifyPkFightInfoChanged(it, bean) } }
                }
                1013 -> {

                    // 1013 moves the screen to settlement. The action container hides with the
                    // settlement flag, the preview closes and the settlement shows. Input hides,
                    // the float ball resets, the video hides and stops, and the room refreshes.
                    val bundle = mArgs.apply {
                        clear()
                        putLong(
                            "actionStatus",
                            PkFightStatus.PK_SETTLEMENT.value
                        )
                    }

                    setupPkActionContainer(false, bundle)
                    updatePkPreviewContainer(false)
                    setupPkSettlementContainer(true)

                    showBottomInput(false)

                    getFloatBallRightView()?.reset()

                    getSlyVideoPlayer()?.apply {
                        hideAll()
                    }
                    getSlyVideoPlayer()?.stopPlayback()

                    refreshRoom()

                    // The countdown and tip cycles stop so that neither acts on the settled round.
                    removePkHandlerMsgs(MSG_COUNTDOWN, MSG_SHOW_TIP)

                    // MSG_SHOW_MESSAGE carries the settled round's rbSerial from the payload.
                    val pkMessage = handler.obtainMessage(MSG_SHOW_MESSAGE,
                        JsonUtils.getString(JsonUtils.getString(attach, "data"), "rbSerial"))
                    postPkMessage(pkMessage, 100L, true)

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
        // Splits the bar by gift totals, with the red share clamped to 20–80 percent. Example: red
        // 90, blue 10 → 0.9 clamps to 0.8, blue 0.2; red 50, blue 150 → 0.25 and 0.75. A total of
        // 0 or less leaves the bar as it was, and null values reset it to half and half with 0
        // labels.
        if (red != null && blue != null) {
            val total = red + blue
            Log.i(getLogTag(), "setPkProgress $total\uff1a$red, $blue")

            if (total <= 0) return

            // If the red bar view is missing, blue still gets 1 - 0.2.
            var percent = 0.2f

            findViewById<View?>(R.id.pk_room_fight_progress_red)?.run {
                percent = max(min(1 - 0.2f, red * 1.0f / total), 0.2f)
                layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    matchConstraintPercentWidth = percent
                }
            }
            findViewById<TextView?>(R.id.pk_room_fight_progress_red_des)?.run {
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
        // Only a successful response posts MSG_SHOW_PRESET, after 100 ms. The type argument is not used.
        if (data?.isSuccess == true) {
            sendPkHandlerMsg(MSG_SHOW_PRESET, 100L)
        }
    }

    override fun updateMicrophoneButton(isOpen: Boolean) {
        super.updateMicrophoneButton(isOpen)

        // The landscape microphone toggle and the audio effect icon follow the same state as the
        // base portrait button.
        findViewById<ToggleButton?>(R.id.toggle_button_room_microphone_h)?.isChecked = isOpen

        findViewById<ImageButton?>(R.id.ib_audio_effect_h)?.setImageResource(
            if (isOpen) {
                R.mipmap.ic_room_bottom_audio_effect
            } else {
                R.mipmap.ic_room_bottom_audio_effect_n
            }
        )
    }

    /**
     * Sets the action buttons, hint and panels for the room owner's status; the flags built here
     * are read by setupPkActionContainer. refreshActionState runs last for every status, including
     * unknown ones.
     */
    fun setupActionWithStatus(battleStatus: Int?, inviterUid: Long?) {
        Log.i(logTag, "setupActionWithStatus status=$battleStatus")
        val ownInRoom = getRoomOwnerId() == getCurrentUserId()
        // A status that sets no hint below (14, 15, 16) shows none.
        setupPkHint(false, null)
        when (battleStatus) {
            // Owners get the search and create buttons and the animation hint; non-owners get the
            // hanging-up hint and the host info instead.
            null, 11 -> { // normal
                setPkStatusView(true)
                args.clear()
                args.putLong(
                        "actionStatus", PkFightStatus.PK_SEARCH.value or PkFightStatus.PK_CREATE.value
                )
                setupPkActionContainer(ownInRoom, args)
                setupPkHint(!ownInRoom, PkFightStatus.PK_HANGING_UP.value)
                setPkAnimVisible(ownInRoom)
                setPkInfoVisible(!ownInRoom)
            }

            12 -> { // prepared
                removePkHandlerMsgs(MSG_COUNTDOWN, MSG_SHOW_TIP)
                setPkStatusView(!isPkStarted())
                val imEmpty = isPkUserEmpty(pkUserInfo)
                args.clear()
                // The owner gets research plus prepare when both teams are empty, and search plus
                // prepare otherwise. A non-owner sees I_WANT while any user is listed, and no
                // button (flag 0) when none is. Example: owner with red [7] and blue [] →
                // PK_SEARCH | PK_PREPARE = 0x11.
                args.putLong(
                        "actionStatus",
                        when {
                            ownInRoom -> {
                                (if (imEmpty) {
                                    PkFightStatus.PK_RESEARCH
                                } else {
                                    PkFightStatus.PK_SEARCH
                                }).value or PkFightStatus.PK_PREPARE.value
                            }
                            !imEmpty -> {
                                PkFightStatus.PK_I_WANT.value
                            }
                            else -> {
                                0x0
                            }
                        }
                )
                setupPkActionContainer(true, args)
                // The prepare hint shows for the owner, and for anyone while no users are listed.
                setupPkHint(
                        ownInRoom || imEmpty, PkFightStatus.PK_PREPARE.value
                )
                setPkAnimVisible(false)
                setPkInfoVisible(false)
                setPkProgress(null, null)
                slyVideoPlayer?.run {
                    hideAll()
                    videoPlayer?.stopPlayback()
                }
            }

            13 -> { // 邀请中
                setPkStatusView(true)
                setupPkSettlementContainer(false)
                val imEmpty = isPkUserEmpty(pkUserInfo)
                args.clear()
                // The owner gets the cancel-prepare button; a non-owner gets I_WANT when users
                // exist and nothing otherwise. The preparing hint is only for non-owners while no
                // users are listed.
                args.putLong(
                        "actionStatus", when {
                    ownInRoom -> PkFightStatus.PK_PREPARE_CANCEL.value
                    !imEmpty -> PkFightStatus.PK_I_WANT.value
                    else -> 0x0
                }
                )
                setupPkActionContainer(true, args)
                setupPkHint(
                        !ownInRoom && imEmpty, PkFightStatus.PK_PREPARING.value
                )
                setPkAnimVisible(false)
                setPkInfoVisible(false)
                slyVideoPlayer?.run {
                    hideAll()
                    videoPlayer?.stopPlayback()
                }
            }

            14 -> { // 倒计时中
                // setPkCountdownState(true) shows 0 and 0 and queues a tick, but the removal at
                // the end of this branch drops that tick, so the display stays at 0.
                setPkCountdownState(true)
                setPkStatusView(true)
                setupPkActionContainer(false, null)
                setPkAnimation(false)
                setPkAnimVisible(false)
                setPkInfoVisible(false)
                setPkControlsState(true, true)
                setupPkSettlementContainer(false)
                removePkHandlerMsgs(MSG_COUNTDOWN, MSG_SHOW_TIP, MSG_RESET_STATE)
            }

            15 -> { // 战斗中
                removePkHandlerMsgs(MSG_COUNTDOWN)
                val danmuView = findViewById<AnimView?>(R.id.pk_game_start_anim)
                // tag true means the start animation is playing (see setupPkGameStartAnim); the
                // start button hides unless it is.
                var plays = danmuView?.tag
                if (plays !is Boolean || !plays) {
                    setPkStatusView(false)
                }
                setupPkSettlementContainer(false)
                // The tip cycle starts at once and the round's countdown state follows 200 ms
                // later; rotation is then left to the sensor.
                sendPkHandlerMsg(MSG_SHOW_TIP, 0)
                sendPkHandlerMsg(MSG_SHOW_ROUND, 200)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }

            16 -> { // 结算中
                // Same settlement entry as status 16 in setupRoomPkPreviewHead, with the
                // settlement flag also passed to the action container.
                args.clear()
                args.putLong(
                        "actionStatus", PkFightStatus.PK_SETTLEMENT.value
                )
                setupPkActionContainer(false, args)
                setPkStatusView(false)
                setupPkSettlementContainer(true)
                removePkHandlerMsgs(MSG_COUNTDOWN, MSG_SHOW_TIP)
                sendPkHandlerMsg(MSG_SHOW_MESSAGE, 100)
            }

            else -> {
                Log.e(logTag, "setupActionWithStatus unknown status=$battleStatus")
            }
        }
        refreshActionState()
    }

    fun onGameStatusResponse(data: ResponseItem<GameStatusBean?>?, retry: Int) {
        if (data?.isSuccess == true) {
            sendPkHandlerMsg(MSG_SHOW_PRESET, 100)
        }
    }

    override fun toggleMicrophone(toggle: Boolean) {
        LogUtils.i(logTag + " -> toggleMicrophone: $toggle")
        onMikeStateChanged(toggle)
    }

    /**
     * Fills pkId from rbSerial on first use; the setter then posts MSG_CLEAR_FIGHT once, because
     * the value changes from null.
     */
    fun getPkId(): String? {
        if (pkId == null) {
            pkId = pkUserInfo?.rbSerial
        }
        return pkId
    }

    fun onLiveEndCount(data: ResponseItem<LiveEndCountBean?>?) {
        // The float ball is destroyed first. Only the room owner, with an answer, gets the
        // live-end summary screen, and the flag is cached for it. releaseBackgroundServices then
        // clears the queue and closes this screen.
        GameFloatBallManager.instance.hideFloatBall(destroy = true)
        if (getCurrentUserId() == getRoomOwnerId() && data != null) {
            data.data?.let {
                com.blankj.utilcode.util.CacheMemoryStaticUtils.put("isOpenLiveEndCount", true)
                RoomLiveEndActivity.startWithData(this, it)
            }
        }
        releaseBackgroundServices()
    }

    /**
     * Only a null bundle falls back to search plus prepare; a bundle without actionStatus reads 0
     * and shows no button. Each bit is then checked in order, and bits aiming at the same view
     * overwrite earlier ones: CREATE after PREPARE on pk_prepare, and PREPARE_CANCEL, CANCEL and
     * CREATE_QUEUE on pk_prepare_cancel. Example: 0x1001 (SEARCH | CREATE) shows the search button
     * and the create image.
     */
    fun setupPkActionContainer(show: Boolean, bundle: Bundle?) {
        val container = findViewById<LinearLayoutCompat?>(R.id.pk_action_container)
        container?.visibility = if (show) View.VISIBLE else View.GONE
        clearPkActionViews()
        val flag = bundle?.getLong("actionStatus")
            ?: (PkFightStatus.PK_SEARCH.value or PkFightStatus.PK_PREPARE.value)
        Log.i(logTag, "setupPkActionContainer $show, $bundle。 0x${
            java.lang.Long.toHexString(flag)
        }")
        if (PkFightStatus.PK_SEARCH.contain(flag)) {
            findViewById<ImageView?>(R.id.pk_prepare_search)?.run {
                setImageResource(R.drawable.ic_pk_search)
                visibility = View.VISIBLE
            }
        }
        if (PkFightStatus.PK_RESEARCH.contain(flag)) {
            findViewById<ImageView?>(R.id.pk_prepare_search)?.run {
                setImageResource(R.drawable.ic_pk_research)
                visibility = View.VISIBLE
            }
        }
        if (PkFightStatus.PK_PREPARE.contain(flag)) {
            findViewById<ImageView?>(R.id.pk_prepare)?.run {
                setImageResource(R.drawable.ic_pk_prepare)
                visibility = View.VISIBLE
            }
        }
        if (PkFightStatus.PK_CREATE.contain(flag)) {
            findViewById<ImageView?>(R.id.pk_prepare)?.run {
                setImageResource(R.drawable.ic_pk_create)
                visibility = View.VISIBLE
            }
        }

        if (PkFightStatus.PK_PREPARE_CANCEL.contain(flag)) {
            findViewById<ImageView?>(R.id.pk_prepare_cancel)?.run {
                setImageResource(R.drawable.ic_pk_prepare_cancel)
                visibility = View.VISIBLE
            }
        }

        if (PkFightStatus.PK_CANCEL.contain(flag)) {
            findViewById<ImageView?>(R.id.pk_prepare_cancel)?.run {
                setImageResource(R.drawable.ic_pk_prepare_cancel2)
                visibility = View.VISIBLE
            }
        }
        if (PkFightStatus.PK_I_WANT.contain(flag)) {
            findViewById<ImageView?>(R.id.pk_prepare_want_pk)?.run {
                visibility = View.VISIBLE
            }
        }
        if (PkFightStatus.PK_CREATE_QUEUE.contain(flag)) {
            findViewById<ImageView?>(R.id.pk_prepare_cancel)?.run {
                setImageResource(R.drawable.ic_pk_prepare_cancel2)
                visibility = View.VISIBLE
            }
        }

        // A settlement flag also refreshes the settlement labels.
        if (PkFightStatus.PK_SETTLEMENT.contain(flag))
            refreshActionState()
    }

    // Leaves the settlement state; on retry 3 or 4 before the PK has ended the room is exited.
    fun onPkFinishResponse(data: ResponseItem<JsonObject?>?, retry: Int) {
        setupPkSettlementContainer(false)
        if (!pkActive)
            slyVideoPlayer?.mFullscreenImg?.callOnClick()
        sendPkHandlerMsg(MSG_SHOW_PRESET, 100)

        // The room is exited only for a non-null response on retry 3 or 4 while hasPkEnded is
        // false. Settlement is hidden and MSG_SHOW_PRESET posted in every case.
        if (data == null || (retry != 3 && retry != 4) || hasPkEnded) {
            return
        }
        exitPkRoom()
    }

    fun onPkOperateResponse(data: ResponseItem<JsonObject?>?, retry: Int) {
        // Only a successful answer refreshes the tip.
        if (data?.isSuccess == true) {
            sendPkHandlerMsg(MSG_SHOW_PRESET, 100)
        }
    }


    // 底部 PK 栏
    fun setupPkBottom(isHostRoom: Boolean) {
        // isHostRoom decides whether the bottom bar shows at all. The queue, microphone and audio
        // effect buttons show only for the room owner (isPortrait here). During an active PK every
        // size is divided by minScale, the smaller screen ratio with no lower bound. Example:
        // 1080×1920 gives 1080/640 ≈ 1.69 and 1920/360 ≈ 5.33, so the 88 dp bar becomes about 52
        // dp.
        Log.i(getLogTag(), "setupPkBottom $isHostRoom")
        val isPortrait = getCurrentUserId() == getRoomOwnerId()

        findViewById<ConstraintLayout>(R.id.pk_room_bottom)?.let {
            it.visibility = if (isHostRoom) View.VISIBLE else View.GONE
            if (isPortrait) {
                it.findViewById<ImageButton>(CloudGameR.id.btn_user_queue_h)?.visibility = View.VISIBLE
                it.findViewById<ToggleButton>(CloudGameR.id.toggle_button_room_microphone_h)?.visibility = View.VISIBLE
                it.findViewById<View>(R.id.fl_audio_effect_h)?.visibility = View.VISIBLE
            } else {
                it.findViewById<ImageButton>(CloudGameR.id.btn_user_queue_h)?.visibility = View.GONE
                it.findViewById<ToggleButton>(CloudGameR.id.toggle_button_room_microphone_h)?.visibility = View.GONE
                it.findViewById<View>(R.id.fl_audio_effect_h)?.visibility = View.GONE
            }

            val dimen = SizeUtils.dp2px(1f)
            val minScale: Float =
                if (pkActive) {
                    min(
                            ViewUtils.getMinScreenSide() / 640f,
                            ViewUtils.getMaxScreenSide() / 360f
                    )
                } else {
                    1f
                }

            findViewById<ImageView>(R.id.pk_lost)?.let {
                val params = it.layoutParams as? ConstraintLayout.LayoutParams
                // In an active PK the surrender button sits beside the blue bottom avatar.
                // Otherwise it is pinned to the parent's top and end with only an end margin.
                if (pkActive) {
                    params?.startToEnd = CloudGameR.id.pk_blue_avatar_bottom
                    params?.topToTop = 0
                    params?.endToEnd = ConstraintLayout.LayoutParams.UNSET
                    params?.bottomToBottom = 0

                    params?.topMargin = (22f * dimen / minScale).roundToInt()
                    params?.marginStart = (44f * dimen / minScale).roundToInt()
                    params?.marginEnd = 0
                } else {
                    params?.startToEnd = ConstraintLayout.LayoutParams.UNSET
                    params?.topToTop = 0
                    params?.endToEnd = 0
                    params?.bottomToBottom = ConstraintLayout.LayoutParams.UNSET

                    params?.topMargin = 0
                    params?.marginStart = 0
                    params?.marginEnd = (12f * dimen / minScale).roundToInt()
                }
                it.layoutParams = params
            }
            findViewById<ImageView>(R.id.pk_lost)?.let {
                ViewUtils.setViewSize(
                        it,
                        (36f * dimen / minScale).roundToInt(),
                        (88f * dimen / minScale).roundToInt()
                )
                it.visibility = if (isPortrait) View.VISIBLE else View.GONE
            }
            // The bar's height matches the surrender button's 88 dp, scaled the same way.
            ViewUtils.setViewHeight(it, (88f * dimen / minScale).roundToInt())
            findViewById<LinearLayoutCompat>(R.id.pk_bottom_action_container)?.visibility =
                if (pkActive) View.GONE else View.VISIBLE

            // 红发
            findViewById<CircleImageView>(R.id.pk_red_avatar_bottom)?.let {
                ViewUtils.setViewSize(
                        it,
                        (40f * dimen / minScale).roundToInt(),
                        (40f * dimen / minScale).roundToInt()
                )
                val layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams?.marginStart = (34f * dimen / minScale).roundToInt()
                layoutParams?.bottomMargin = (13f * dimen / minScale).roundToInt()
                it.layoutParams = layoutParams
            }

            findViewById<View>(R.id.pk_red_level_bottom)?.let {
                it.findViewById<TextView>(R.id.pk_level_text)?.let {
                    it.minimumWidth = (26f * dimen / minScale).roundToInt()
                    val layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
                    layoutParams?.height = (12f * dimen / minScale).roundToInt()
                    layoutParams?.width = (26f * dimen / minScale).roundToInt()
                    it.layoutParams = layoutParams
                    it.setPadding((3f * dimen / minScale).roundToInt(), 0, (3f * dimen / minScale).roundToInt(), 0)
                    it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9 / minScale)
                }
            }
            findViewById<TextView>(R.id.pk_red_label_bottom)?.let {
                ViewUtils.setViewSize(
                        it,
                        (16f * dimen / minScale).roundToInt(),
                        (34f * dimen / minScale).roundToInt()
                )
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 / minScale)
                // The bottom captions follow isCurrentUserRed, as do the top and settlement
                // captions.
                it.text = if (isCurrentUserRed()) "我方" else "对方"
            }

            // 蓝发
            findViewById<CircleImageView>(R.id.pk_blue_avatar_bottom)?.let {
                ViewUtils.setViewSize(
                        it,
                        (40f * dimen / minScale).roundToInt(),
                        (40f * dimen / minScale).roundToInt()
                )
                val layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams?.marginStart = (132f * dimen / minScale).roundToInt()
                layoutParams?.bottomMargin = (13f * dimen / minScale).roundToInt()
                it.layoutParams = layoutParams
            }

            findViewById<View>(R.id.pk_blue_level_bottom)?.let {
                it.findViewById<TextView>(R.id.pk_level_text)?.let {
                    it.minimumWidth = (26f * dimen / minScale).roundToInt()
                    val layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
                    layoutParams?.height = (12f * dimen / minScale).roundToInt()
                    layoutParams?.width = (26f * dimen / minScale).roundToInt()
                    it.layoutParams = layoutParams
                    it.setPadding((3f * dimen / minScale).roundToInt(), 0, (3f * dimen / minScale).roundToInt(), 0)
                    it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9 / minScale)
                }
            }
            findViewById<TextView>(R.id.pk_blue_label_bottom)?.let {
                ViewUtils.setViewSize(
                        it,
                        (16f * dimen / minScale).roundToInt(),
                        (34f * dimen / minScale).roundToInt()
                )
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 / minScale)
                it.text = if (isCurrentUserRed()) "对方" else "我方"
            }

            findViewById<ImageView>(R.id.pk_bottom)?.let {
                ViewUtils.setViewSize(
                        it,
                        (16 * dimen / minScale).roundToInt(),
                        (35 * dimen / minScale).roundToInt()
                )
            }
            findViewById<ImageView>(R.id.fullscreen_img_bottom)?.let {
                val layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams?.bottomMargin = (12 * dimen / minScale).roundToInt()
                layoutParams?.marginEnd = (18 * dimen / minScale).roundToInt()
                it.layoutParams = layoutParams
            }
        }

        // The portrait queue button also follows ownership, and the action popup cycle restarts.
        resetPortraitBottom(isPortrait)
    }

    /***
     * 处理pk请求的响应
     */
    fun handlePkResponse(response: ResponseItem<JsonObject?>?, requestCode: Int) {
        if (response != null && response.isSuccess) {
            // On success the follow-up is posted as MSG_SHOW_PRESET after 100 ms rather than run inline.
            // A null response or a failure without a message shows nothing.
            sendPkHandlerMsg(MSG_SHOW_PRESET, 100L)
        } else if (!TextUtils.isEmpty(response?.message)) {
            ToastUtils.showWarning(response?.message)
        }
    }

    fun setFightInfoVisible(visible: Boolean) {
        val view = findViewById<ConstraintLayout>(R.id.pk_room_fight_info)
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // 显示投降提示弹窗
    fun showSurrenderDialog(response: ResponseItem<RoomPkSurrenderCheckBean?>?, requestCode: Int) {
        // cunt is shown in the description and must be above 0 for the dialog to open; a missing
        // value counts as -1. Only the right button sends the surrender.
        val count = response?.data?.cunt ?: -1
        if (count > 0) {
            val data = Bundle()
            data.putString("title", "投降")
            data.putString(
                    "content",
                    "投降后，房主本轮游戏贡献值减半处理，同时游戏被判定为失败，确定要投降吗？"
            )
            data.putString("contentDes", getString(R.string.room_pk_action_surrender, count))
            data.putInt("buttonLeft", 1)
            data.putInt("buttonRight", 2)
            val dialog = RoomPkActionPopup(this, bundle = data)
            dialog.setMClickFastListener(object : ViewClickListener() {
                override fun onClick(v: View?) {
                    if (v?.id == R.id.button_right) {
                        ApiRequests.requestPkSurrender(this@PkRoomActivity)
                    }
                }
            })
            dialog.showPopup()
        } else if (!TextUtils.isEmpty(response?.message)) {
            ToastUtils.showWarning(response?.message)
        }
    }


    override fun updateMicVisibility() {
        // Only the room owner sees the microphone, its icon and the audio effect button; for the
        // owner the effect button's end margin is reset to 0.
        val isPortrait = getCurrentUserId() == getRoomOwnerId()

        if (!isPortrait) {
            findViewById<ToggleButton>(R.id.toggle_button_room_microphone)?.visibility = View.GONE
            findViewById<ImageView>(R.id.icon_la_mp)?.visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_audio_effect)?.visibility = View.GONE
        } else {
            findViewById<ToggleButton>(R.id.toggle_button_room_microphone)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.icon_la_mp)?.visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_audio_effect)?.let {
                it.visibility = View.VISIBLE
                val layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams?.marginEnd = 0
                it.layoutParams = layoutParams
            }
        }
    }
	/**
	 * The last soldier list from handleSoldierList; containsSoldierName matches chat text against
	 * its names.
	 */
	private var soldiers: List<RoomPKGameSoldierBean>? = null

	/**
	 * state shows or hides the animation and both team banners. With isPlay, the animation view's
	 * tag is true while it plays and false once it completes, fails or is stopped.
	 * checkAutoFullscreen and the status 15 branch of setupActionWithStatus read that tag.
	 */
	fun setupPkGameStartAnim(state: Boolean, isPlay: Boolean) {
		Log.i(logTag, "setupPkGameStartAnim $state, $isPlay")
		findViewById<AnimView>(R.id.pk_game_start_anim)?.let {
			it.visibility = if (state) View.VISIBLE else View.GONE
		}
		findViewById<LinearLayoutCompat>(R.id.pk_game_start_red)?.let {
			it.visibility = if (state) View.VISIBLE else View.GONE
		}
		findViewById<LinearLayoutCompat>(R.id.pk_game_start_blue)?.let {
			it.visibility = if (state) View.VISIBLE else View.GONE
		}
		if (isPlay){
			findViewById<AnimView>(R.id.pk_game_start_anim)?.let {
				it.tag = true
			}
			AnimUtil.playAnim(findViewById(R.id.pk_game_start_anim), R.raw.av_pk_game_start_anim,object :
				AnimUtil.AnimListener(){
				override fun onVideoStart() {
					// The player callbacks post their view work to the main-looper handler, so it
					// runs on the main thread.
					handler.post {
						findViewById<LinearLayoutCompat>(R.id.pk_game_start_red)?.let {v ->
							v.alpha = 1.0f
							v.translationX = 0.0f
							v.translationY = 0.0f
							// The red banner slides 14 dp right over 330 ms. 3166 ms after the
							// start it fades out while moving 110 dp down over 300 ms. The blue
							// banner mirrors this: 14 dp left, then 116.7 dp up. Both reset alpha
							// and translation first, so a replay starts from rest.
							ValueAnimator.ofFloat(0.0f, SizeUtils.dp2px(14F).toFloat()).apply {
								duration = 330
								interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
								addUpdateListener {
									val value = it.animatedValue as Float
									v.translationX =  value
								}
								start()
							}
							ValueAnimator.ofFloat(0.0f, SizeUtils.dp2px(110F).toFloat()).apply {
								startDelay = 3166
								duration = 300
								interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
								addUpdateListener {
									val value = it.animatedValue as Float
									v.alpha =  1f - it.animatedFraction
									v.translationY =  value
								}
								start()
							}
						}
						findViewById<LinearLayoutCompat>(R.id.pk_game_start_blue)?.let {v ->
							v.alpha = 1.0f
							v.translationX = 0.0f
							v.translationY = 0.0f
							ValueAnimator.ofFloat(0.0f, -SizeUtils.dp2px(14F).toFloat()).apply {
								duration = 330
								interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
								addUpdateListener {
									val value = it.animatedValue as Float
									v.translationX =  value
								}
								start()
							}
							ValueAnimator.ofFloat(0.0f, -SizeUtils.dp2px(116.7F).toFloat()).apply {
								startDelay = 3166
								duration = 300
								interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
								addUpdateListener {
									val value = it.animatedValue as Float
									v.alpha =  1f - it.animatedFraction
									v.translationY =  value
								}
								start()
							}
						}
					}
				}
				// Completion and failure end the same way: tag false, then the start button and
				// the bottom controls hide and the layout redraws.
				override fun onVideoComplete() {
					findViewById<AnimView>(R.id.pk_game_start_anim)?.let {
						it.tag = false
					}
					handler.post {
						setPkStatusView(false)
						updatePkBottom(false, false)
						refreshPkLayout()
					}
				}

				override fun onFailed(errorType: Int, errorMsg: String?) {
					findViewById<AnimView>(R.id.pk_game_start_anim)?.let {
						it.tag = false
					}
					handler.post {
						setPkStatusView(false)
						updatePkBottom(false, false)
						refreshPkLayout()
					}
				}
			},
				Bundle().apply {
					putInt("loopCount", 1)
				}
			)
		} else {
			// Without isPlay the tag is set false and any playback stops.
			findViewById<AnimView>(R.id.pk_game_start_anim)?.let {
				it.tag = false
			}
			findViewById<AnimView>(R.id.pk_game_start_anim)?.stopPlay()
		}
	}

	/**
	 * what 1 only caches the list. Any other value builds the level-up popup: soldiers with a
	 * level above lastLevel and at most currentLevel become prizes of count 1. Example: lastLevel
	 * 2 and currentLevel 4 → levels 3 and 4. A null bundle gives -1 for both and no prizes, while
	 * a bundle without a key reads 0. The previous popup is dismissed and the new one is tagged
	 * with the round's rbSerial.
	 */
	fun handleSoldierList(it: ResponseItem<List<RoomPKGameSoldierBean>>?, bundle: Bundle?, what: Int) {
		if (what == 1) {
			soldiers = it?.data
		} else {
			val currentPrizeList = ArrayList<Prize>()
			val lastLevel = bundle?.getInt("lastLevel")?:-1
			val currentLevel = bundle?.getInt("currentLevel")?: -1
			it?.data?.let {
				soldiers = it
				for (item in it) {
					if (item.level > lastLevel && item.level <= currentLevel) {
						currentPrizeList.add(Prize(item.logo?:"", 1, item.type, item.name ?: ""))
					}
				}
			}

			// The unlock text and prize list are added only when there is something to list.
			if (bundle != null && !currentPrizeList.isNullOrEmpty()) {
				bundle.putString("content", "已解锁弹幕兵种")
				bundle.putString("prizeList", GsonUtils.toJson(currentPrizeList))
			}
			levelUpPopup?.dismiss()
			levelUpPopup = RoomPkLevelUpPopup(this@PkRoomActivity, bundle).apply {
				this.rbSerial = this@PkRoomActivity.rbSerial
			}.showPopup()
		}
	}

	/**
	 * Baseline for getNetworkSpeed: the kilobytes received and the time in ms at the previous
	 * call.
	 */
	private var lastRxKb = 0L
	private var endTime = 0L
	open fun getNetworkSpeed(context: Context): String? {
		val uid = context.applicationInfo.uid
		val rxKb = if (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED.toLong()) {
			0L
		} else {
			TrafficStats.getTotalRxBytes() / 1024 //转为KB
		}

		//lastRxKb为上一次记录的总流量值，endTime为上一次时间值，计算速率后更新它们。
		val location = System.currentTimeMillis()
		// Kilobytes received since the last call, times 1000, divided by the elapsed ms gives
		// KB/s. Example: 500 KB over 250 ms → 2000 KB/s, shown as 1 MB/s because the division is
		// integer.
		val speed = (rxKb - lastRxKb) * 1000 / (location - endTime)
		endTime = location
		lastRxKb = rxKb
		return if (speed < 1024) {
			"${if (speed > 0) speed.toString() else Random().nextInt(500).toString()} KB/s"
		} else if (speed >= 1024 * 1024) {
			"${speed / (1024 * 1024)} GB/s"
		} else {
			"${speed / 1024} MB/s"
		}
	}

	/**
	 * true writes the owner's name into the title; an uncached profile shows as null until a later
	 * call. false hides the top row during an active PK and hides the edit icon.
	 */
	fun refreshRoomTitle(isPersonalRoom: Boolean) {
		if (isPersonalRoom) {
			findViewById<TextView>(R.id.rd_name_tv)?.let {
				val profile = getOrLoadUser(getRoomOwnerId())
				it.text = "${profile?.displayName}的房间"
			}
		} else {
			findViewById<LinearLayout>(R.id.rd_top_ll)?.let {
				it.visibility = if (pkActive) View.GONE else View.VISIBLE
			}
			findViewById<ImageView>(R.id.rd_edit_img)?.let {
				it.visibility = View.GONE
			}
		}
	}
	@Synchronized
	fun updateUserInfoByDB(users: List<UserProfileEntity>?) {
		users?.forEach {
			userProfileMap[it.userid] = it
		}
		sendPkHandlerMsg(MSG_SETTLE, 200)
	}
	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		// PK mode is active only in portrait.
		pkActive = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
		refreshPkLayout()
		// Both PK popups close on rotation, and outside an active PK any other current popup
		// closes as well.
		val pkPopupTag = getString(R.string.st_permission_action_dismiss_room_pk_popup)
		closeDialogWithDefaultPermission(pkPopupTag)
		val pkBoxPopupTag = getString(R.string.st_permission_action_dismiss_room_pk_box_popup)
		closeDialogWithDefaultPermission(pkBoxPopupTag)
		if (!this@PkRoomActivity.pkActive) {
			if (getCurrentPopup()?.isShow == true) {
				getCurrentPopup()?.dismiss()
			}
		}
	}
	override fun onDestroy() {
		super.onDestroy()
		getVideoPlayer()?.removeOnVideoModeListener(this)
		// A single null clears every message and runnable on the handler, so no delayed step runs
		// on a destroyed screen.
		removePkHandlerMsgs(*arrayOf<Int?>(null))
	}

	override fun onMessageEvent(messageEvent: MessageEvent) {
		super.onMessageEvent(messageEvent)
		when (messageEvent) {
			is NoticeH5Event -> {
				// Only the screen the notice is meant for refreshes the user's assets.
				if (javaClass == messageEvent.activityClass) {
					LogUtils.i("$logTag -> NoticeH5Event")
					dtPortraitFragment?.showUserAssets()
				}
			}
			is PkRoomJoinEvent -> {
				Log.i(logTag, "JoinPkRoomEvent ${messageEvent.status}")
				// Status 0 posts MSG_SHOW_PRESET. Statuses 1 and 2 reset join and room state. Any other
				// status is ignored.
				if (messageEvent.status == 0) {
					sendPkHandlerMsg(MSG_SHOW_PRESET, 100)
					closeDialogWithDefaultPermission()
				} else if(messageEvent.status == 1||messageEvent.status == 2) {
					updateJoinState(false)
					updateRoomState(false, false)
				}
			}
			is GameStatusEvent -> {
				// The float ball's queue position (sort) decides whether the game has started, and
				// only the owner with a started game sees the queue state. The wait is sent in
				// whole minutes rounded up: 90 s → 2, and the 60 s default → 1.
				val gameFloatBallManager = GameFloatBallManager.getInstance()
				val cGameFloatBean = gameFloatBallManager.gameFloatBean
				val onlineGame = cGameFloatBean?.onlineGame
				val sort = onlineGame?.sort ?: -1
				val gameHasStarted = sort > 0

				cameraEnabled = gameHasStarted
				val state = cameraEnabled && (getCurrentUserId() == getRoomOwnerId())
				val bundle = Bundle().apply {
					putInt("sort", sort)
					val expectWaitDuration = onlineGame?.expectWaitDuration ?: 60
					putInt("duration", (ceil(expectWaitDuration*1.0 / 60).toInt()))
				}
				setupPkRoomState(state, bundle)
			}
			is PkRoomBackgroundOpEvent ->{
				// Background operations 3 and 4 stop the countdown.
				if (messageEvent.opType == 3||messageEvent.opType == 4){
					removePkHandlerMsgs(MSG_COUNTDOWN)
				}
			}
		}
	}


	override fun onResume() {
		super.onResume()
		// Refreshes the tip 100 ms after resuming and, by clearing hasPkEnded, lets
		// onPkFinishResponse exit the room again.
		sendPkHandlerMsg(MSG_SHOW_PRESET, 100)
		hasPkEnded = false
	}

	override fun onStop() {
		super.onStop()
		// Stops the 15-second action popup cycle while the screen is hidden; updateActionPopup or
		// resetPortraitBottom starts it again.
		removePkHandlerMsgs(MSG_SHOW_LEVEL_UP)
	}

	fun hideFragments(transaction: FragmentTransaction) {
		// Fragments not created yet are skipped, so the transaction only hides existing panels.
		dtPortraitFragment?.let {
			transaction.hide(it)
		}
		taskFragment?.let {
			transaction.hide(it)
		}
		mineFragment?.let {
			transaction.hide(it)
		}
	}

	fun setupPkHint(vis: Boolean, status: Long?) {
		// Remembers the hint so showPkTip (MSG_SHOW_PRESET) can draw it again. The arrow shows
		// only for the owner, and the icon sits in a different spot for the owner and for others.
		// For PK_PREPARE the owner gets one of two texts by isUserInfoEmpty (both teams filled or
		// not), and an unknown status gives an empty text.
		pkHint = vis to status
		val owner = getRoomOwnerId() == getCurrentUserId()
		findViewById<ImageView>(R.id.pk_hint_arrow)?.let {
			it.visibility = if (vis && owner) View.VISIBLE else View.GONE
		}

		findViewById<ImageView>(R.id.pk_hint_icon)?.let {
			it.visibility = if (vis) View.VISIBLE else View.GONE

			val params = it.layoutParams as? ConstraintLayout.LayoutParams
			params?.horizontalBias = if (owner) 0.435F else 0.25F
			params?.bottomMargin = (if (owner) SizeUtils.dp2px(5F) else SizeUtils.dp2px(29F))
			it.layoutParams = params
		}

		findViewById<TextView>(R.id.pk_hint)?.let {
			it.visibility = if (vis) View.VISIBLE else View.GONE
			it.text = when {
				status == PkFightStatus.PK_PREPARE.value -> {
					if (owner) (if (isUserInfoEmpty(pkUserInfo)) "双方已就位，点击开始对战吧~" else "准备游戏可锁定机器哦~")
					else "对战准备中，即将开启～"
				}
				status == PkFightStatus.PK_PREPARING.value -> {
					"对战准备中，即将开启～"
				}
				status == PkFightStatus.PK_CREATE_QUEUE.value -> {
					"对战创建中，请稍后~"
				}
				status == PkFightStatus.PK_CREATE.value -> {
					"对战创建中，请稍后~"
				}
				status == PkFightStatus.PK_HANGING_UP.value -> {
					"对战创建中，请稍后~"
				}
				else -> {
					""
				}
			}
		}
	}

	override fun resetRoomState(isCancelRoom: Boolean) {
		super.resetRoomState(isCancelRoom)
		pkUserInfo = null
		fightInfo = null
		micEnabled = false
		cameraEnabled = false
		pkId = null
		// pkId = null may have just posted MSG_CLEAR_FIGHT, but this full clear drops it along
		// with every running cycle, such as the tip and action popup ones.
		removePkHandlerMsgs(*arrayOf<Int?>(null))
		// The chat-room entry cleared the PK info: it is asked once again here.
		refreshRoomPkInfo()
	}


	override fun onDanmuStatusChanged(open: Boolean) {
		super.onDanmuStatusChanged(open)
		Log.i(logTag, "danmuStatusChanged $open")
		// Follows the base toggle: the PK danmaku area shows or hides with it.
		if (open) {
			findViewById<MyDanmakuView>(R.id.danmu_area)?.show()
		} else {
			findViewById<MyDanmakuView>(R.id.danmu_area)?.hide()
		}
	}

    // Replays the gift animation on whichever bottom bar is showing it
    override fun resumeGiftAnimation() {
        val giftView = findViewById<ConstraintLayout>(R.id.pk_room_bottom)
            ?.findViewById<View>(com.synenix.cloudgame.R.id.gift_img_h)
        if (giftView?.isVisible == true) {
            findViewById<ConstraintLayout>(R.id.pk_room_bottom)
                ?.findViewById<LottieAnimationView>(com.synenix.cloudgame.R.id.gift_img_h)
                ?.playAnimation()
            getUiHandler().sendEmptyMessageDelayed(12296, 10000L)
        }

        val giftViewP = findViewById<View>(R.id.room_bottom_portrait)
            ?.findViewById<View>(com.synenix.cloudgame.R.id.gift_img)
        if (giftViewP != null && giftViewP.isVisible) {
            findViewById<View>(R.id.room_bottom_portrait)
                ?.findViewById<LottieAnimationView>(com.synenix.cloudgame.R.id.gift_img)
                ?.playAnimation()
            getUiHandler().sendEmptyMessageDelayed(12296, 10000L)
        }
    }

    /**
     * Compares the first line of the content with the first line of each soldier name, ignoring
     * case. Null or empty content, or no cached soldiers, gives false.
     */
    fun containsSoldierName(content: String?): Boolean {
        return soldiers?.any {
            !ConvertUtils.isEmptyOrNullString(content)
                    && content?.let { text -> ConvertUtils.trimToFirstLine(text) }
                        ?.contains(it.name?.let { name -> ConvertUtils.trimToFirstLine(name) } ?: "", true) == true
        } ?: false
    }

    override fun onPortraitChanged(isPortrait: Boolean) {
        super.onPortraitChanged(isPortrait)
        // Each orientation change lays the bottom bar out again in its hidden state.
        setupPkBottom(false)
    }

    /**
     * The popup shows only outside an active PK for a user at status 15, and it is activated while
     * the operation area is visible. pkOperState picks the small close animation or the tall guide
     * one, and the animation cycle then restarts.
     */
    fun updateActionPopup() {
        findViewById<LottieAnimationView>(R.id.room_pk_action_popup)?.let {
            it.isVisible = !pkActive && isRoomPkGaming(getCurrentUserId())
            it.isActivated = findViewById<View>(R.id.pkroom_oper_area_portrait)?.isVisible ?: false
            if (pkOperState) {
                ViewUtils.setViewSize(it, SizeUtils.dp2px(46f), SizeUtils.dp2px(65f))
                it.setAnimation(R.raw.lottie_pk_oper_close)
            } else {
                ViewUtils.setViewSize(it, SizeUtils.dp2px(47f), SizeUtils.dp2px(169f))
                it.setAnimation(R.raw.lottie_pk_oper_guide)
            }
        }
        hideActionPopup()
    }

    /**
     * In an active PK the operation area docks below the video with the question icon. Otherwise
     * it is pinned to the bottom and shows only when refresh, pkOperState and status 15 all hold,
     * sliding in or out to match. The portrait fragment and the action popup follow in both cases.
     */
    fun setupPkOperation(refresh: Boolean) {
        findViewById<View>(R.id.pkroom_oper_area_portrait)?.let {
            if (pkActive) {
                it.isVisible = true
                it.layoutParams = (it.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    topToBottom = R.id.video_container
                    bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                }
                it.findViewById<FrameLayout>(R.id.fl_top_tab)!!
                    .background = it.resources.getDrawable(R.drawable.shape_pk_oper_dt_blue_portrait_c0)

                it.findViewById<ImageView>(com.synenix.cloudgame.R.id.iv_pk_question)!!.isVisible = true

                it.findViewById<FrameLayout>(R.id.fl_rg_area)!!.let {
                    it.layoutParams = (it.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        bottomMargin = SizeUtils.dp2px(6f)
                    }

                }
            } else {
                it.isVisible = refresh && pkOperState && isRoomPkGaming(getCurrentUserId())

                it.layoutParams = (it.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    topToBottom = ConstraintLayout.LayoutParams.UNSET
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
                it.findViewById<FrameLayout>(R.id.fl_top_tab)!!
                    .background = it.resources.getDrawable(R.color.transparent)

                it.findViewById<ImageView>(com.synenix.cloudgame.R.id.iv_pk_question)!!.isVisible = false
                it.findViewById<FrameLayout>(R.id.fl_rg_area)!!.let {
                    it.layoutParams = (it.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        bottomMargin = SizeUtils.dp2px(2f)
                    }

                }
                if (it.isVisible) {
                    val animation = AnimationUtils.loadAnimation(
                        it.context,
                        R.anim.pk_oper_top_left_in
                    ) as AnimationSet
                    it.startAnimation(animation)
                } else {
                    val animation = AnimationUtils.loadAnimation(
                        it.context,
                        R.anim.pk_oper_top_left_out
                    ) as AnimationSet
                    it.startAnimation(animation)
                }
            }
        }

        dtPortraitFragment?.run {
            updatePortraitState(pkActive)
        }
        updateActionPopup()
    }


    override fun onMessageReceived(relayMsg: RelayMsg, isSpeak: Boolean) {
        super.onMessageReceived(relayMsg, isSpeak)

        Log.i(logTag, "showMessage ${relayMsg.content}。 ${findViewById<MyDanmakuView>(R.id.danmu_area)?.isShown}")
        // Non-spoken messages become danmaku in fullscreen while open_dm is on and the text is
        // non-empty. A message that names a soldier shows its body content, and any other shows
        // the plain content.
        if (!isSpeak && videoPlayer?.isFullScreen() == true) {
            if (CacheMemoryStaticUtils.get("open_dm", true)
                && !TextUtils.isEmpty(relayMsg.content)
            ) {
                findViewById<MyDanmakuView>(R.id.danmu_area)?.run {
                    addTextDanmaku(
                        (if (containsSoldierName(relayMsg.msgBody.content)) {
                            relayMsg.msgBody.content
                        } else {
                            relayMsg.content
                        })!!
                    )
                }

            }
        }
    }

    /**
     * True when the user, searched only among the two first users, has any of the given statuses;
     * a null id or an unlisted user gives false.
     */
    fun isRoomPkUserContainStatus(userId: Long?, vararg status: Int): Boolean {
        if (isLogEnabled()) {
            Log.i(logTag, "isRoomPkUserContainStatus $userId, ${status.getOrNull(0)}; ${status.getOrNull(0)}")
        }
        var result = false
        if (userId != null) {
            val user = Companion.findUserTeam(userId, pkUserInfo)?.second
            status.forEach {
                if (user?.status == it) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * A game in progress outside an active PK stops the video. Otherwise checkAutoFullscreen runs
     * 500 ms later as a runnable that only a full clear can drop.
     */
    fun setupPkPreviewContainer(isGaming: Boolean, bundle: Bundle?) {
        Log.i(logTag, "setupPkPreviewContainer $isGaming")
        if (isGaming) {
            if (!pkActive) {
                videoPlayer?.stopPlayback()
            }
        } else {
            handler.postDelayed({
                checkAutoFullscreen()
            }, 500)
        }
        findViewById<ConstraintLayout>(R.id.pk_preview_container)?.isVisible = isGaming
    }


    fun setPkAnimVisible(isDouble: Boolean) {
        findViewById<TextView>(R.id.pk_hint2)?.visibility = if (isDouble) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.pk_hint_icon2)?.visibility =
            if (isDouble) View.VISIBLE else View.GONE
    }

    fun setPkInfoVisible(isVisible: Boolean) {
        findViewById<CircleImageView>(R.id.pk_host_avatar)?.visibility =
            if (isVisible) View.VISIBLE else View.GONE
        findViewById<View>(R.id.pk_host_level)?.visibility =
            if (isVisible) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.pk_host_name)?.visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Types 1 and 2 append one entry to the red or blue list and scroll to it, or only redraw when
     * the entry is null. Both need the adapter created by an earlier type 3 call.
     */
    fun notifyPkFightInfoChanged(type: Int, roomPkFightInfoMsgBean: RoomPkFightInfoMsgBean?) {
        when (type) {
            1 -> {
                findViewById<ConstraintLayout>(R.id.pk_room_fight_info)
                    ?.findViewById<RecyclerView>(R.id.pk_room_fight_red_info)?.run {
                        if (roomPkFightInfoMsgBean != null) {
                            val adapter = adapter as? RoomPkFightInfoAdapter
                            adapter?.run {
                                addData(roomPkFightInfoMsgBean)
                                smoothScrollToPosition(data.size - 1)
                            }
                        } else {
                            (adapter as? RoomPkFightInfoAdapter)?.run {
                                notifyDataSetChanged()
                            }
                        }
                    }
            }
            2 -> {
                findViewById<ConstraintLayout>(R.id.pk_room_fight_info)?.findViewById<RecyclerView>(
                    R.id.pk_room_fight_blue_info
                )?.run {
                    if (roomPkFightInfoMsgBean != null) {
                        val adapter = adapter as? RoomPkFightInfoAdapter
                        adapter?.run {
                            addData(roomPkFightInfoMsgBean)
                            smoothScrollToPosition(data.size - 1)
                        }
                    } else {
                        (adapter as? RoomPkFightInfoAdapter)?.run {
                            notifyDataSetChanged()
                        }
                    }

                }
            }
            3 -> {
                findViewById<ConstraintLayout>(R.id.pk_room_fight_info)?.run {
                    findViewById<RecyclerView>(R.id.pk_room_fight_red_info)?.run {
                        // The adapter and layout manager are created only on the first call. Later
                        // calls just update compact mode to match pkActive and redraw.
                        if (adapter == null) {
                            setHasFixedSize(true)
                            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                            adapter = RoomPkFightInfoAdapter(R.layout.item_view_room_pk_fight_info, null).apply {
                                compact = pkActive
                            }
                        } else {
                            (adapter as? RoomPkFightInfoAdapter)?.apply {
                                compact = pkActive
                                notifyDataSetChanged()
                            }
                        }
                    }

                    findViewById<RecyclerView>(R.id.pk_room_fight_blue_info)?.run {
                        if (adapter == null) {
                            setHasFixedSize(true)
                            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                            adapter = RoomPkFightInfoAdapter(R.layout.item_view_room_pk_fight_info, null).apply {
                                compact = pkActive
                            }
                        } else {
                            (adapter as? RoomPkFightInfoAdapter)?.apply {
                                compact = pkActive
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }

    }


    override fun onRoomReady() {
        // Once the room is ready, the bottom bar shows and the title shows the top row.
        super.onRoomReady()
        setupPkBottom(true)
        refreshRoomTitle(false)
    }

    /**
     * Only the winner, the first user of the winning team (see getWinnerId), sees the research and
     * replay buttons; everyone else sees the waiting text. Values are cleared and then bound from
     * the given settlement or the stored one. Showing starts the replay countdown from the
     * settlement's countdown, 30 by default. Hiding drops the stored settlement after the bind.
     */
    fun setupPkSettlementContainer(isVisible: Boolean, settlement: RoomPkSettlementBean? = null) {
        Log.i(logTag, "setupPkSettlementContainer $isVisible")
        findViewById<FrameLayout>(R.id.room_pk_settlement)?.isVisible = isVisible

        findViewById<TextView>(R.id.pk_wait)?.isVisible = getCurrentUserId() != getWinnerId()
        findViewById<ImageView>(R.id.pk_settlement_research)?.isVisible =
            getCurrentUserId() == getWinnerId()
        findViewById<TextView>(R.id.pk_settlement_replay)?.isVisible =
            getCurrentUserId() == getWinnerId()

        resetSettlement()
        bindSettlement(settlement)

        if (isVisible) {
            findViewById<TextView>(R.id.pk_settlement_replay)?.tag = settlement?.countdown ?: 30
            updatePkSettlementCountDown(true)
        } else {
            this@PkRoomActivity.settlement = null
        }

    }


    /** 启动页面时传入的参数 */
    val args: Bundle by lazy { intent.getBundleExtra("args") ?: Bundle() }
    var pkUserInfoVisible: Boolean = false
    var pkNotFound: Boolean = false
    var pkFlag: Boolean = false


    /** 转发到红方头像 */
    fun clickRedAvatar(v: View) {
        findViewById<CircleImageView>(R.id.pk_red_avatar)?.callOnClick()
    }

    /** 转发到蓝方头像 */
    fun clickBlueAvatar(v: View) {
        findViewById<CircleImageView>(R.id.pk_blue_avatar)?.callOnClick()
    }

    fun clickPkPage(v: View) {
        ApiRequests.openPkPage(this)
    }

    /** 关闭页面*/
    fun clickBack(v: View) {
        onBackPressed()
    }

    /** 转发到准备搜索按钮 */
    fun clickPrepareSearch(v: View) {
        findViewById<ImageView>(R.id.pk_prepare_search)?.callOnClick()
    }

    fun clickSearchPk(v: View) {
        ApiRequests.searchPk(this)
    }

    /** 关闭/开启 直播间音频 */
    fun setRoomAudioToggle(state: Boolean) {
        findViewById<ToggleButton>(R.id.toggle_button_room_audio_h)?.apply {
            isChecked = state
        }
    }

    /** 全屏切换 */
    fun clickFullscreen(v: View) {
        getVideoPlayer()?.mFullscreenImg?.callOnClick()
    }

    /** 转发到用户队列按钮 */
    fun clickUserQueue(v: View) {
        findViewById<ImageButton>(R.id.btn_user_queue_h)?.callOnClick()
    }

    fun clickRules(v: View) {
        WebViewActivity.startWebView(
            this,
            ApiRequests.commonH5Url("/rules?key=rules_pk_game"),
            resources.getString(R.string.pk_game_rule)
        )
    }

    fun onOperCheckedChanged(group: RadioGroup, checkedId: Int) {
        switchOperFragment(checkedId)
    }

    fun refreshRoomPkInfo() {
        // Reloads the PK info of the current room with the launch mode as its category.
        requestRoomPkInfo(getRoomDDID(), getLaunchMode())
    }

    /** PK对战状态位标志 */
    enum class PkFightStatus(val value: Long) {
        /**
         * Each constant is one bit, except DEFAULT at 0, so actions combine with or. Example:
         * PK_SEARCH | PK_PREPARE = 1 | 16 = 0x11.
         */
        DEFAULT(0L),
        PK_SEARCH(1L),
        PK_RESEARCH(1L shl 1),
        PK_PREPARE(1L shl 4),
        PK_PREPARE_CANCEL(1L shl 5),
        PK_CANCEL(1L shl 6),
        PK_I_WANT(1L shl 9),
        PK_PREPARING(1L shl 10),
        PK_CREATE(1L shl 12),
        PK_CREATE_QUEUE(1L shl 13),
        PK_HANGING_UP(1L shl 14),
        PK_SETTLEMENT(1L shl 17);

        /**
         * contain is true when every bit of this constant is set in the argument. DEFAULT has no
         * bits, so it matches any flag.
         */
        fun contain(flag: PkFightStatus) = (flag.value and value) == (value)

        fun contain(status: Long) = (status and value) == (value)
    }

    /**
     * Left empty here; the 1001 message's statuses 12 to 14 have no further effect in this class.
     */
    override fun onPkStateChanged(state: Int) {

    }

    override fun onPkProgressChanged(progress: Int) {

    }

    /** 是否包含指定的PK状态位 */
    fun Long?.containsStatus(status: PkFightStatus): Boolean {
        // Same test as contain, read from the flag's side; a null flag contains nothing.
        this ?: return false
        return (this and status.value) == status.value
    }

    fun isRoomPkGaming(userId: Long? = getCurrentUserId()): Boolean {
        // 1 or 2 or 4 or 8 is the single value 15, so this tests only for status 15, the fighting
        // status.
        return isRoomPkUserContainStatus(userId, 1 or 2 or 4 or 8)
    }

    fun isTargetPkGaming(): Boolean {
        // Same status 15 test for the opponent found by targetUserId.
        return isRoomPkUserContainStatus(targetUserId, 1 or 2 or 4 or 8)
    }

    fun refreshPkLayout() {
        updatePkLayout()
    }

    /** 是否隐藏底部菜单 */
    override fun isBottomHidden(): Boolean {
        return findViewById<ConstraintLayout>(R.id.pk_room_bottom)?.visibility == View.GONE
    }

    /** The current user's own PK state (level), from GameApi.getRbUser. */
    private var mineUserInfo: RoomPKMineUserBean? = null

    /** The room's serial (gifts and skills of the PK are sent to it). */
    val roomSerial: String?
        get() = gameRoomBean?.room?.roomSerial

    /** Whether the current user is on either team of this PK. */
    fun isCurrentUserInPk(): Boolean {
        val uid = getCurrentUserId()
        return pkUserInfo?.redUsers?.any { it.userId == uid } == true ||
            pkUserInfo?.blueUsers?.any { it.userId == uid } == true
    }

    /** The serial of the current PK round. */
    val rbSerial: String?
        get() = pkUserInfo?.rbSerial

    /**
     * Gates the extra logging; Log.isLoggable at INFO follows the level set for TAG.
     */
    fun isLogEnabled(): Boolean = Log.isLoggable(TAG, Log.INFO)

    /** Whether the current user is on the red team. */
    fun isRedTeam(): Boolean = isCurrentUserRed()

    /** A PK round is under way (a round serial is set and the PK is active). */
    fun isPkStarted(): Boolean = pkActive && !TextUtils.isEmpty(pkId)

    /** Whether the current user takes part in a running fight. */
    fun isInFight(): Boolean = isRoomPkGaming(getCurrentUserId())

    /**
     * True when both teams are empty or missing, the reverse case of isUserInfoEmpty, which is
     * true when both are filled.
     */
    fun isPkUserEmpty(info: RoomPkUserInfo?): Boolean =
        info?.redUsers.isNullOrEmpty() && info?.blueUsers.isNullOrEmpty()

    /** The first user of the winning team of the last settlement (winner 1 is red); 0 when none. */
    fun getWinnerId(): Long {
        val team = when (settlement?.winner) {
            1 -> pkUserInfo?.redUsers
            2 -> pkUserInfo?.blueUsers
            else -> null
        }
        return team?.firstOrNull()?.userId ?: 0L
    }

    private var pkGaming = false

    /**
     * Hanging-up state, set through the MSG_HANGING_UP_CHANGED branch from sendNoUserMessage's
     * value.
     */
    fun isPkGaming(): Boolean = pkGaming

    fun setPkGaming(gaming: Boolean) {
        pkGaming = gaming
    }

    /** The start / ready button of the PK. */
    fun setPkStatusView(show: Boolean) {
        findViewById<View>(R.id.pk_prepare)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setPkAnimation(show: Boolean) {
        findViewById<View>(R.id.pk_anim)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Restarts the countdown from the settlement's countdown (MSG_COUNTDOWN ticks it down); without a
     * settlement (a round being fought) no countdown runs.
     */
    fun setPkCountdownState(reset: Boolean = false) {
        handler.removeMessages(MSG_COUNTDOWN)
        if (reset) {
            // Example: reset shows 0 and 0, and the tick a second later carries -1 and asks for
            // fresh user info.
            updateCountDown(0)
            return
        }
        val seconds = settlement?.countdown ?: return
        updateCountDown(seconds)
    }

    /** The time of the round's end is taken again from now. */
    fun resetEndTime() {
        pkStartTime = System.currentTimeMillis()
        pkEndTime = 0L
    }

    fun updatePkLayout() {
        updateFightInfoLayout(getVideoPlayer()?.isFullScreen != true)
    }

    /** The user on the other team from the current user, when the user plays in this PK. */
    val targetUserId: Long?
        get() {
            // Null when the current user is not a first user of either team.
            val own = findUserTeam(getCurrentUserId(), pkUserInfo) ?: return null
            return getFirstTeamUser(pkUserInfo, if (own.first == 1) 2 else 1)?.second?.userId
        }

    /** Refreshes the soldier list; the level-up check reads it (what 1 only caches it). */
    fun refreshSoldiers(what: Int) {
        // what 3 goes through the non-caching branch of handleSoldierList, which builds a level-up
        // popup; what 1 only caches the list.
        GameApi.getRbSoldiers(this, what)
    }

    /** Asks for the fight info of the running round. */
    fun updateFightInfo(code: Int) {
        ApiRequests.requestPkFightInfo(this, requestCode = code)
    }

    /** Redraws both fight lists with what they hold. */
    fun updateFightInfoUi(code: Int) {
        notifyPkFightInfoChanged(3, null)
        notifyPkFightInfoSortChanged(3, null)
    }

    /** The dispatch-troops panel shows while the current user is fighting. */
    fun setSoldierPanelVisible() {
        // The dispatch tab shows only while the current user is at status 15.
        findViewById<View>(R.id.rb_dispactch_troops)?.isVisible = isRoomPkGaming(getCurrentUserId())
    }

    /** The fight panel shows once the fight info has come, while the host fights: status 12 hid it (setupRoomPkPreviewHead) until the next answer or fight. */
    fun setFightPanelVisible() {
        if (fightInfo != null && isRoomPkGaming(getRoomOwnerId())) setFightInfoVisible(true)
    }

    fun setTaskPanelVisible() {
        findViewById<View>(R.id.rb_task)?.isVisible = isRoomPkGaming(getCurrentUserId())
    }

    fun setPkRoomVisible(visible: Boolean) {
        findViewById<View>(R.id.pk_preview_container)?.isVisible = visible
    }

    /** The PK views follow the current mode (active in portrait). */
    fun setPkModeVisible() {
        setPkAnimVisible(pkActive)
        refreshPkLayout()
    }

    /** The PK hint (shown, status) that setupActionWithStatus gave the room's current PK status. */
    private var pkHint: Pair<Boolean, Long?> = false to null

    /** Shows the tip of the room's current PK status again: none while a round counts down, is fought or settles. */
    fun showPkTip() {
        setupPkHint(pkHint.first, pkHint.second)
    }

    /** Starts the PK (host, action 4119) and other actions. */
    fun sendPkAction(opType: Int, refresh: Boolean) {
        ApiRequests.sendPkAction(this, opType)
        // refresh also posts the tip 100 ms later.
        if (refresh) sendPkHandlerMsg(MSG_SHOW_PRESET, 100L)
    }

    /** Confirms the current user as ready for the room's PK; the game manager takes the answer as a start status. */
    fun setPkReady(ready: Boolean) {
        // A pkId that is not a whole number ends the call without sending anything.
        if (ready) GameApi.confirmRb(GameManager.instance, getPkId()?.toLongOrNull() ?: return)
    }

    /** The operation panel (gift and input bar) and the bottom bar of the PK. */
    fun setPkControlsState(showBottom: Boolean, showOper: Boolean) {
        // updatePkBottom calls this with both false when the start animation ends.
        findViewById<View>(R.id.pk_room_bottom)?.isVisible = showBottom
        findViewById<View>(R.id.rg_oper_type)?.isVisible = showOper
    }

    fun updatePkBottom(showBottom: Boolean, showOper: Boolean) = setPkControlsState(showBottom, showOper)

    fun showBottomInput(show: Boolean) {
        findViewById<View>(R.id.input_tv_h)?.isVisible = show
    }

    /** Surrender: the check answers with the surrender dialog. */
    fun clickHelp(v: View) {
        ApiRequests.requestPkSurrenderCheck(this)
    }

    /** The settlement's values go back to empty before a bind. */
    fun resetSettlement() {
        findViewById<TextView>(R.id.pk_settlement_red_value)?.text = ""
        findViewById<TextView>(R.id.pk_settlement_blue_value)?.text = ""
    }

    private var pendingData: Bundle? = null
    private var roomChanged = false

    fun setPendingData(data: Bundle?) {
        pendingData = data
    }

    fun setRoomChanged(changed: Boolean) {
        roomChanged = changed
    }

    /** The room is connected once its PK info is loaded and the room did not change since. */
    fun isRoomConnected(): Boolean = pkUserInfo != null && !roomChanged

    fun updateJoinState(joined: Boolean) {
        micEnabled = joined
        cameraEnabled = joined
    }

    fun updateRoomState(pkActive: Boolean, refresh: Boolean) {
        this.pkActive = pkActive
        if (refresh) refreshRoomPkInfo()
    }

    /** The room is left (its exit answered): PK messages and the result audio stop, and the room screen closes. */
    fun releaseBackgroundServices() {
        // removePkHandlerMsgs(null) is a full clear, so no queued step outlives the screen.
        removePkHandlerMsgs(null)
        audioPlayerRef?.second?.get()?.release()
        audioPlayerRef = null
        finish()
    }

    override fun onVideoModeReset() {
        refreshPkLayout()
    }

    /** The room's chat input, while it is open. */
    var inputPopup: RoomInputMessagePopup? = null

    fun showInputPopup(popup: RoomInputMessagePopup) {
        // Only one input popup is kept; the previous one is dismissed before the new one is
        // stored.
        inputPopup?.dismiss()
        inputPopup = popup
    }

    /** Sends the typed text to the room's chat room; once sent it shows in the chat list, and the input closes. */
    fun sendChatMessage(text: String?) {
        val roomId = chatRoomId
        // Nothing is sent without text or a chat room id, and the input closes after sending.
        if (text.isNullOrEmpty() || roomId == null) return
        com.valvavia.sly.android.util.NimMessageSender.sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text)) { sendChatMessage(it) }
        inputPopup?.dismiss()
    }

    /** The worn fan card shows in the user's own chat rows. */
    fun fansCardChangeListener(): (String?, Int) -> Unit = { _, _ -> roomMsgAdapter.notifyDataSetChanged() }

    fun faceClickListener(): (String, String) -> Unit = { faceName, faceUrl -> sendFaceMsg(faceName, faceUrl) }

    /** The room owner's fan team: loaded, then shown by [onFanTeamInfoLoaded]. */
    fun showFanTeamView() {
        inputPopup?.dismiss()
        ApiRequests.getFanTeamInfo(this, getRoomOwnerId())
    }

    /** The landscape toggles: danmaku, room audio and microphone. */
    fun getCheckedChangeListener(): CompoundButton.OnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { button, isChecked ->
            when (button.id) {
                R.id.hl_toggle_button_room_dm -> {
                    CacheMemoryStaticUtils.put("open_dm", isChecked)
                    findViewById<MyDanmakuView>(R.id.danmu_area)?.visibility = if (isChecked) View.VISIBLE else View.GONE
                }
                R.id.toggle_button_room_audio_h -> setAudioEnabled(isChecked)
                R.id.toggle_button_room_microphone_h -> toggleMicrophone(isChecked)
            }
        }

    private var settleCallback: SimpleCallback? = null

    /** Who hears of the settlement popup; null drops the popup of the round being left. */
    fun setSettleCallback(callback: SimpleCallback?) {
        settleCallback = callback
        // A null callback also dismisses the current settlement popup.
        if (callback == null) settlementPopup?.dismiss()
    }

    fun setChatEnabled(enabled: Boolean) {
        findViewById<View>(R.id.input_tv_h)?.isEnabled = enabled
        if (!enabled) inputPopup?.dismiss()
    }

    fun setVideoEnabled(enabled: Boolean) {
        // Hides or shows the whole player view.
        getVideoPlayer()?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /** Plays the host's game stream with the room's online info. */
    fun startVideoPlay() {
        startGameOrPlayVideo(getRoomOnlineInfo(), true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_room_pk
    }

    /** 结算视图是否可见 */
    fun isSettlementVisible(): Boolean {
        // Used to tell whether the settlement container is currently on screen.
        return findViewById<FrameLayout>(R.id.room_pk_settlement)?.visibility == View.VISIBLE
    }

    override fun onControlApplyLoaded(item: ResponseItem<List<ControlApplyListBean>>?) {

    }
    override fun onPkReset() {

    }
}
