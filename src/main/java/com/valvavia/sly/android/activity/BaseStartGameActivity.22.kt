package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.bean.GameControl
import com.valvavia.sly.android.bean.GameStatusBean
import com.valvavia.sly.android.bean.room.AgoraChannelBean
import com.valvavia.sly.android.bean.room.RoomManagerBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.dialog.CheckRoomPasswordPopup
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.CouponExpireNoticePopup
import com.valvavia.sly.android.dialog.FastInBottomPopup
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.dialog.GameRoomInfoPopupV2
import com.valvavia.sly.android.dialog.MinorPopup
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.dialog.room.RoomControlSwitchPopup
import com.valvavia.sly.android.dialog.room.RoomListPopup
import com.valvavia.sly.android.dialog.room.RoomUserItem
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.util.AgoraManagerV2
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.FloatBall
import com.valvavia.sly.android.view.FloatBallRightView
import com.valvavia.sly.android.view.GameRemainingTimeView
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.transformer.AlphaPageTransformer
import app.http.callback.ApiRequests
import listeners.ClickListener
import callback.CallbackHolder

abstract class BaseStartGameActivity : MyBaseActivity(), CallbackHolder.Callback, EventObserver {

    /**
     * Keys for dataMap; a missing key means that list has no data.
     */
    enum class DataType {
        USER_LIST,
        MIKE_LIST,
        MANAGER_LIST,
        MUTE_LIST
    }

    var roomListPopup: RoomListPopup? = null
    var checkRoomPasswordPopup: CheckRoomPasswordPopup? = null
    var autoStart = true
    var gameType: Int = 0
    var bottomView: GameRemainingTimeView? = null
    var canTryNimLogin = false
    var loginData: JsonObject? = null
    var couponExpireNoticePopup: CouponExpireNoticePopup? = null
    var wxBroadcast: BhuWxBroadcast? = null
    var roomControlSwitchPopup: RoomControlSwitchPopup? = null
    var isHostOnMic = false
    var fastInBottomPopup: FastInBottomPopup? = null
    var gameMode: String? = null
    var gameRoomInfoPopup: GameRoomInfoPopupV2? = null
    var floatBallRightView: FloatBallRightView? = null
    var floatBall: FloatBall? = null
    var floatSetPopup: FloatSetPopup? = null
    var videoPlayer: SlyVideoPlayer? = null

    // Initialized in an init block.
    val clickListener: View.OnClickListener

    companion object {
        const val REQUEST_CODE_START = 4139
        const val REQUEST_CODE_ALT = 4141
        const val GAME_TIPS_KEY = "game_tips"
        const val GAME_TIPS_MESSAGE_KEY = "game_tips_message"
    }

    fun handleStartUpSuccess(response: ResponseItem<GameStatusBean>) {
        LogUtils.iTag("StartGame", "onStartUpSuccess")
        onConfirmStartGame(response)
    }

    open fun onRoomJoinResult(item: ResponseItem<JsonObject>?, requestCode: Int) {
        // The password popup closes on every result, including a wrong password, so a retry needs
        // a new popup.
        this.checkRoomPasswordPopup?.dismiss()
        when (item?.errcode) {
            0 -> {
                // Request code 4105 enters the room from the returned data; any other code opens
                // it through openRoom2.
                if (requestCode == 4105) {
                    item?.data?.let { roomInfo ->
                        setGson(roomInfo.asJsonObject)
                        registerMessageObservers(true)
                        enterRoom()
                        this.enterRoomByCode()
                        LogUtils.i("$this -> updateRoomLogin, initAudio")
                        val rooId = sessionId
                        val swToken = this.connectInfo?.get("swToken")?.asString
                        // Audio is only set up when both the session id and the swToken are
                        // present; otherwise the room is entered without it.
                        if (rooId != null && swToken != null) {
                            val channelBean = AgoraChannelBean()
                            channelBean.id = rooId
                            channelBean.swToken = swToken

                            // PK rooms always init audio with the default channel settings. Other
                            // rooms skip joining the channel while a game is running, then call
                            // postRunnableFirst after init.
                            if (this !is PkRoomActivity) {
                                if (isInGame()) {
                                    channelBean.joinChannel = false

                                }
                                AgoraManagerV2.getInstance().initAudio(applicationContext, channelBean, null)
                                if (isInGame()) {
                                    postRunnableFirst()
                                }
                            } else {
                                AgoraManagerV2.getInstance().initAudio(applicationContext, channelBean, null)
                            }

                        }
                    }
                } else {

                    item?.data?.let {
                        // When no session id is set yet, the online room id from the float ball
                        // state is used instead. The session id is only updated when one of the
                        // two exists.
                        val roomId = sessionId
                            ?: GameFloatBallManager.getInstance().gameFloatBean?.onlineRoom?.ddRid
                        if (roomId != null) {
                            this.updateSessionId(roomId)
                        }
                        this.openRoom2(it)


                    }
                    // This runs for every successful non-4105 join, even when data is null.
                    com.blankj.utilcode.util.CacheMemoryStaticUtils.remove("open_room_first_back")

                        // Playback keeps running only when the game mode is "16".
                        if (gameMode != "16"){
                            videoPlayer?.stopPlay()
                        }

                }
            }

            130201 -> {
                onRoomPasswordRequired()
            }


            130202 -> {
                showToast("房间密码错误")
            }

            130203, 130204 -> {

                val popup = CommonPopupV2(this, "切换房间", item?.errmsg, "取消", "确定")
                popup.setOnPopupClickListener (object: ClickListener{
                    override fun onClick(view: View?) {
                        when(view?.id){
                            com.synenix.cloudgame.R.id.btn_ok -> {
                                ApiRequests.leaveRoom(this@BaseStartGameActivity, true)
                            }
                        }
                    }

                })

                // Back and outside taps are disabled, so the user must choose; only the confirm
                // button leaves the current room.
                XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(popup)

                    .show()
            }

            20150 -> {    // 需要实名认证的房间，需要实名认证 提示
                RealNameAuthPopup(ActivityUtils.getTopActivity()).showPopup()
            }

            20151, 20152, 20153 -> {    // 限制未成年房间，提示后不允许进入

                MinorPopup(
                    ActivityUtils.getTopActivity(), 0, item?.data?.get("msg")?.asString, item?.data?.get("remark")?.asString
                ).showPopup()
            }

            20156, 20157 -> {    // 需要人脸识别，去识别后跳转
                val activity = ActivityUtils.getTopActivity() as? SlyActivity
                activity?.showFaceCertify(item?.errcode, "gameRelay")
            }

            // Only mode 8 offers a room switch, and not while a match is under way (status above
            // 12); return skips the dialog entirely. Other modes just show the server message.
            130443 -> {
                val gameFloatBean = GameFloatBallManager.getInstance().gameFloatBean
                val isBhu = gameFloatBean?.onlineGame?.gameMode == 8
                if (isBhu) { //八分允许切换房间

                    //参赛中不允许切换房间
                    if (gameFloatBean?.onlineGame?.isHasGameOnline == true) {
                        val status = gameFloatBean?.onlineGame?.status ?: 0
                        if (status > 12) {
                            GameManager.getInstance().showMessagePopup("你当前有正在进行中的对战，请结束当前对战后再切换新房间")
                            return
                        }
                    }

                    val popup = CommonPopupV2(this@BaseStartGameActivity, "切换房间", item?.errmsg, "取消", "确定")
                    popup.setOnPopupClickListener(object : ClickListener {
                        override fun onClick(view: View?) {
                            when (view?.id) {
                                com.synenix.cloudgame.R.id.btn_ok -> {
                                    ApiRequests.leaveRoom(this@BaseStartGameActivity, true)
                                }
                            }
                        }

                    })

                    XPopup.Builder(this@BaseStartGameActivity)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(popup)

                        .show()
                } else {
                    ToastUtils.show(item?.errmsg)
                }
            }

            else -> {
                ToastUtils.show(item?.errmsg)
            }
        }
    }

    /**
     * The reference is only dropped when the popup is showing; a hidden popup stays referenced.
     */
    fun dismissRoomListPopup() {
        roomListPopup?.apply {
            if (isShow) {
                dismiss()
                roomListPopup = null
            }
        }
    }

    fun initGameStartViews() {
        findViewById<TextView>(R.id.exit_game_tv)?.setOnClickListener {
            showExitGameDialog(this, it)
        }
        findViewById<Banner<*, *>>(R.id.banner)?.apply {
            addBannerLifecycleObserver(this@BaseStartGameActivity)
            setIndicator(CircleIndicator(this@BaseStartGameActivity), false)
            // The banner only moves by its own loop, one page every 5000 ms.
            setUserInputEnabled(false)
            isAutoLoop(true)
            setDelayTime(5000L)
            setPageTransformer(AlphaPageTransformer())
        }
        findViewById<SeekBar>(R.id.progress_sb_v2)?.apply {
            setEnabled(false)
        }
        findViewById<SeekBar>(R.id.progress_sb)?.apply {
            // Set before the listener is attached, so the labels are not filled for the initial
            // value.
            progress = 400
            isEnabled = false
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // The second bar mirrors this one, so both always show the same value.
                    this@BaseStartGameActivity.findViewById<SeekBar>(R.id.progress_sb_v2).progress = progress
                    // Progress maps to a percentage by integer division: the starting value 400
                    // gives 0%, 10400 gives 50% and 20400 gives 100%. A value below 400 gives 0 or
                    // a negative figure, and one above 20400 gives more than 100, which no branch
                    // below matches, so the description keeps its last text.
                    val calculatedValue = (progress - 400) / 200
                    this@BaseStartGameActivity.findViewById<TextView>(R.id.progress_tv).text = "$calculatedValue%"
                    when {
                        calculatedValue < 25 -> {
                            this@BaseStartGameActivity.findViewById<TextView>(R.id.progress_des).text = "服务准备中…"
                        }

                        calculatedValue < 50 -> {
                            this@BaseStartGameActivity.findViewById<TextView>(R.id.progress_des).text = "连接建立中…"
                        }

                        calculatedValue < 75 -> {
                            this@BaseStartGameActivity.findViewById<TextView>(R.id.progress_des).text = "数据载入中…"
                        }

                        calculatedValue < 100 -> {
                            this@BaseStartGameActivity.findViewById<TextView>(R.id.progress_des).text = "游戏启动中…"
                        }

                        calculatedValue == 100 -> {
                            this@BaseStartGameActivity.findViewById<TextView>(R.id.progress_des).text = "已就绪"
                        }
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
        }
    }

    fun requestStartRelay(gameId: Long, timeLong: Int, gameMode: Int, roomType: String?, password: String?, transfer: Boolean, mode: Int) {
        Log.i("StartGame", "requestStartRelay: gameId: $gameId, roomType: $timeLong, mode: $gameMode, roomName: $roomType")
        // The last argument is sent as the rebuy parameter.
        ApiRequests.startRelay(this, gameId, timeLong, gameMode, roomType, password, transfer, rebuy = mode)
    }


    fun updateRoomManagerList(item: ResponseItem<List<RoomManagerBean>>?, requestCode: Int, bundle: Bundle?) {
        if (item?.data != null) {
            // Null data removes the entry, so stale managers do not remain. onBundleRestored runs
            // in both cases.
            dataMap[DataType.MANAGER_LIST] = item.data!!
        } else {
            dataMap.remove(DataType.MANAGER_LIST)
        }
        onBundleRestored(bundle)
        Log.i(className, "updateRoomManagerList " + item?.data)
    }

    fun handleRoomExit() {


        // Only room activities react; for anything else this does nothing.
        if (this is BaseRoomActivity) {
            if (isInGame()) {
                // Set before requestExit so the in-game state at the time of exit is recorded.
                pendingExit = true
            }

            this.requestExit(0x14)

        }
    }

    fun onRoomListSelect(selectId: Int) {
        roomListPopup?.dismiss()
        // Dropped before reopening so the list is shown again with the new selection.
        roomListPopup = null
        showRoomListPopup(selectId, 0)
    }

    fun showRecycleControlPopup(response: ResponseItem<List<GameControl>>) {
        response.data?.let {
            if (it.isNotEmpty()) {
                val users = mutableListOf<RoomUserItem>()
                response.data?.forEach {
                    val recycleControlUserId = it.userId
                    val nickName = it.nickname
                    val avatar = it.avatar
                    // A missing type becomes -1.
                    val type = it.type ?: -1
                    // An entry counts as group chat if the room mode is 4 or its own mode is 1;
                    // group chat maps to mode 1 and anything else to 2.
                    val isGroupChat = (gameRoomBean?.room?.mode == 4) || (it.mode == 1)
                    val mode = if (isGroupChat) 1 else 2
                    users.add(RoomUserItem(recycleControlUserId, nickName, avatar, type, mode))
                }
                // The previous popup is closed before being replaced, so only one is ever open.
                roomControlSwitchPopup?.dismiss()
                roomControlSwitchPopup = RoomControlSwitchPopup(this, 0, users).apply {
                    mClickFastListener = this@BaseStartGameActivity.eventHandler
                }
                roomControlSwitchPopup?.display()
            } else {
                showToast("您还没有可回收控制权的玩家")
            }
        } ?: showToast("您还没有可回收控制权的玩家")
    }


    fun loginToNim() {
        LogUtils.i("BaseStartGameActivity doNimLogin: enter")
        if (!canTryNimLogin) {
            LogUtils.i("BaseStartGameActivity doNimLogin: canTryNimLogin is false")
            return;
        }

        val userName = loginData?.get("imUsername")?.asString
        val userPassword = loginData?.get("impassword")?.asString

        val loginInfo = LoginInfo.LoginInfoBuilder.loginInfoDefault(userName, userPassword).build()
        val callback = object : RequestCallback<LoginInfo> {
            override fun onSuccess(p0: LoginInfo?) {
                LogUtils.i("BaseStartGameActivity doNimLogin: login success")
                // The room is entered only after the NIM login succeeds; failures and exceptions
                // are only logged.
                enterRoom()
            }

            override fun onFailed(code: Int) {
                if (code == 302) {
                    LogUtils.i("BaseStartGameActivity doNimLogin: 账号密码错误")
                } else {
                    LogUtils.i("BaseStartGameActivity doNimLogin: error:$code")
                }
            }

            override fun onException(e: Throwable?) {
                LogUtils.i("BaseStartGameActivity doNimLogin: onException：${e?.message}")
            }
        }
        NIMClient.getService(AuthService::class.java).login(loginInfo).setCallback(callback)

        // The flag is cleared once the login is issued, whatever its outcome, and no callback sets
        // it again, so each grant allows exactly one attempt.
        canTryNimLogin = false

    }

    var pendingExit = false




    inner class RoomState {

        var avatar: String? = ""
        var userId = 0L
        var name: String? = ""

        var mode = 0
    }
}
