package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.content.IntentFilter
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ToggleButton
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.http.callback.ApiRequests
import callback.CallbackHolder
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.geetest.onelogin.OneLoginHelper
import com.lxj.xpopup.core.BasePopupView
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.api.CustomAttachment
import com.valvavia.sly.android.api.ShareGameAttachment
import com.valvavia.sly.android.api.ShareRoomAttachment
import com.valvavia.sly.android.bean.FloatWindowRoomInfo
import com.valvavia.sly.android.bean.GameDetailBean
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.bean.room.RoomOnlineInfo
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.dialog.FastInBottomPopup
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.dialog.GamePopup
import com.valvavia.sly.android.dialog.GameRoomInfoPopupV2
import com.valvavia.sly.android.dialog.WaitConnectPopup
import com.valvavia.sly.android.event.UnRegisterWXBDEvent
import com.valvavia.sly.android.event.nim.DoNimLoginEvent
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.view.FloatBall
import com.valvavia.sly.android.view.FloatWindowManager
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus

abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver, CallbackHolder.Callback {

    open var roomId2: Long = 0L// 房间号
    var gameType: Int = 0
    open var videoPlayer: SlyVideoPlayer? = null // 播放器实例对象
    open var chatRoomId: String? = null// nim 聊天室ID
    var ddRid: String? = null
    open var gameRoomBean: GameRoomBean? = null// 房间信息
    open var floatBallView: FloatBall? = null// 悬浮球
    open var currentPopup: BasePopupView? = null
    open var gameRoomInfoPopup: GameRoomInfoPopupV2? = null// 游戏房间信息popup
    open var waitConnectPopup: WaitConnectPopup? = null
    open var fastInBottomPopup: FastInBottomPopup? = null// 底部弹出popup
    open var floatSetPopup: FloatSetPopup? = null// 悬浮球设置popup
    open var roomOnlineInfo: RoomOnlineInfo? = null
    open var gameDetail: GameDetailBean? = null
    var enteringRoom = false
    var wxBroadcast: BhuWxBroadcast? = null

    inner class ItemInfo {
        var type: Int = 0
        var id: Long = 0L
        var title: String? = ""
        var desc: String? = ""
    }

    companion object {
        const val ERROR_ROOM_STATUS = 4117
        const val CODE_ROOM_CLOSE = 4149
    }

    fun onWeChatLoginClick(view: View?) {
        LogUtils.i("initThirdLogin:微信登录")
        val umShareAPI = UMShareAPI.get(this)
        if (!umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            showToast("未发现\"微信客户端\"，请安装后重试")
            return
        }
        // Privacy consent is checked after the client check, so a missing client is reported
        // first.
        if (!OneLoginHelper.with().isPrivacyChecked()) {
            showToast("请先同意服务协议")
            return
        }
        // Both activity classes are told to drop their WeChat binding before a fresh login is
        // started, so only one handles the result.
        EventBus.getDefault().post(UnRegisterWXBDEvent(BaseStartGameActivity::class.java))
        EventBus.getDefault().post(UnRegisterWXBDEvent(BaseActivity::class.java))
        initWxApi()
        requestWxLogin()
    }

    fun onQqLoginClick(view: View?) {
        LogUtils.i("initThirdLogin:qq登录")
        val umShareAPI = UMShareAPI.get(this)
        val qq = SHARE_MEDIA.QQ
        if (!umShareAPI.isInstall(this, qq)) {
            showToast("未发现\"QQ客户端\"，请安装后重试")
            return
        }

        if (!OneLoginHelper.with().isPrivacyChecked()) {
            showToast("请先同意服务协议")
            return
        }
        thirdPartyLogin(qq)
        // The one-click login page is closed only after the QQ login has been started.
        OneLoginHelper.with().dismissAuthActivity()
    }

    private fun refreshGameDetail() {
        if (this is GameDetailActivity) {
            (this as GameDetailActivity).refreshDetail()
        }
    }

    fun onFullscreenClick(view: View?) {
        val topActivity = ActivityUtils.getTopActivity()
        if (topActivity != null) {
            ValvaviaDataHelper.onClickEvent(topActivity, null, "接力房", "全屏观看", "")
        }
        // Only a live PC or PG connection goes straight to fullscreen; otherwise the game is
        // started first, except for identity 4, which only toggles the player's fullscreen state.
        if (videoPlayer?.isPcConnected() == true || videoPlayer?.isPgConnected() == true) {
            if (this is GameDetailActivity) {
                val gameFloatBean = GameFloatBallManager.instance.getGameFloatBean()
                val onlineRoomId = gameFloatBean?.getOnlineRoom()?.getDdRid()

                // No online room on the float ball means this user is not in a shared room, so
                // control is granted and any stale room identity is dropped.
                if (TextUtils.isEmpty(onlineRoomId)) {
                    videoPlayer?.setPcRTCHasControl(true)
                    roomOnlineInfo = null
                } else {
                    // Identity 2 watches without control, so the hang-up timer is released to keep
                    // an idle spectator from being timed out.
                    videoPlayer?.setPcRTCHasControl(roomOnlineInfo?.getIdentity() != 2)
                    if (roomOnlineInfo?.getIdentity() == 2) {
                        // 清空挂机计时器
                        releaseHangUpTimer()
                    }
                }
            } else {
                videoPlayer?.setPcRTCHasControl(roomOnlineInfo?.getIdentity() != 2)
                // 清空挂机计时器
                if (roomOnlineInfo?.getIdentity() == 2) {
                    releaseHangUpTimer()
                }
            }
            videoPlayer?.enterFullScreen()
        } else {
            if (roomOnlineInfo?.getIdentity() == 4) {
                if (videoPlayer?.isFullScreen() == true) {
                    videoPlayer?.exitFullScreen()
                } else {
                    videoPlayer?.enterFullScreen()
                }
                return
            }
            // Identity 3 starts as a room member only inside a room screen; everywhere else the
            // game starts in fullscreen.
            if (this is BaseRoomActivity && roomOnlineInfo?.getIdentity() == 3) {
                GameManager.instance.startGame(roomId2, isRoomMember = true)
            } else {
                GameManager.instance.startGame(roomId2, isFullscreen = true)
            }
        }
    }

    // 逐个发送，每条之间间隔 50ms，完成后回到主线程提示
    fun sendShareMessages(
        list: List<RoomAvatarInfoBean>?,
        shareMode: Int,
        cardGiveBean: CardGiveBean,
    ) {
        // A null list throws here. Each recipient gets its own P2P message, so n recipients make n
        // sends.
        for (userProfileBean in list!!) {
            val account = userProfileBean.getUserProfile()?.getId()
            // The sender account is read from the cache once per recipient; if no login info is
            // cached it is null.
            val fromAccount = (CacheMemoryStaticUtils.get("nim_login_account") as LoginInfo?)?.account
            val userProfilePath =
                AppUtil.getChatAccount(account.toString(), fromAccount)

            val customAttachment: CustomAttachment
            // Mode 0 shares the game card tied to roomId2; any other mode sends a room invite
            // built from gameRoomBean.
            if (shareMode == 0) {
                customAttachment = ShareGameAttachment(
                    cardGiveBean.title,
                    cardGiveBean.description,
                    cardGiveBean.image,
                    roomId2.toString(),
                    "game"
                ).apply {
                    this.associated_type = cardGiveBean.getAssociatedType().toString()
                }
            } else {
                customAttachment = ShareRoomAttachment(
                    cardGiveBean.url,
                    cardGiveBean.title,
                    cardGiveBean.description,
                    gameRoomBean
                )
            }
            val messInstance = MessageBuilder.createCustomMessage(
                userProfilePath,
                SessionTypeEnum.P2P,
                cardGiveBean.title,
                customAttachment
            )

            sendImMessage(userProfilePath, messInstance, null)

            // Blocks the calling thread 50 ms per recipient, so 10 recipients take at least 500 ms
            // before the tip appears.
            Thread.sleep(50)
        }
        // The tip is posted to the main thread whichever thread ran the loop.
        runOnUiThread {
            showShareSuccessTip(shareMode)
        }
    }

    fun showShareSuccessTip(shareMode: Int) {
        // Without a bound phone no tip is shown, though the messages were still sent.
        if (AppUtil.hasBoundPhone()) {
            if (shareMode == 0) {
                showTipsToast(
                    "分享成功",
                    R.mipmap.icon_tips_success
                )
            } else {
                showTipsToast(
                    "邀请成功",
                    R.mipmap.icon_tips_success
                )
            }
        }
    }

    fun setAudioStatus(audioStatus: Boolean) {
        // The toggle may be missing from the current layout, so the update is skipped then; the
        // room info popup is kept in step when it exists.
        val toggleButton: ToggleButton? = findViewById(R.id.toggle_button_room_audio)
        toggleButton?.isChecked = audioStatus
        if (gameRoomInfoPopup != null) {
            gameRoomInfoPopup?.setAudioStatus(audioStatus)
        }
    }

    fun updateFloatWindowRoomInfo(avatar: String?) {
        LogUtils.i("BaseStartGameActivity -> FloatWindowManager.getInstance(this).roomInfo = floatWindowRoomInfo")
        val floatWindowRoomInfo = FloatWindowRoomInfo()
        // Throws if ddRid has not been set yet.
        floatWindowRoomInfo.setDdRid(ddRid!!)
        floatWindowRoomInfo.setMode("2")
        floatWindowRoomInfo.setAvatar(avatar)
        FloatWindowManager.getInstance(applicationContext)
            .setRoomInfo(floatWindowRoomInfo)
    }

    private fun refreshRoom() {
        if (this is BaseRoomActivity) {
            (this as BaseRoomActivity).refreshRoomInfo()
        }
    }

    fun showExitGameDialog(view: View?) {
        val exitGamePop =
            GamePopup(
                this,
                "退出提示",
                getResources()
                    .getString(R.string.exit_game_message),
                "取消",
                "确定"
            )
        // Kept as currentPopup so other code can reach the dialog while it is shown.
        currentPopup = exitGamePop
        exitGamePop.setOnMyClickListener(object : ViewClickListener() {
            override fun onClick(v: View?) {
                when (v?.id) {
                    // Only the confirm button acts; the exit uses CODE_ROOM_CLOSE and also stops
                    // any game still loading.
                    R.id.ok_tv -> {
                        exitGame(code = CODE_ROOM_CLOSE)
                        getSlyVideoPlayer()?.exitLoadingGame()
                    }
                }
            }
        })
        XPopup.Builder(this)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .asCustom(currentPopup)
            .show()
    }

    override fun initListener() {
        super.initListener()
        // If the player is not yet created here, these click listeners are never attached.
        videoPlayer?.mFullscreenImg?.setOnClickListener { view -> onFullscreenClick(view) }
        videoPlayer?.mGameNetworkDelayView?.setOnMyClickListener(object : ViewClickListener() {
            override fun onClick(v: View?) {
                when (v?.id) {
                    R.id.keyboard_tv -> getSlyVideoPlayer()?.showKeyboard()
                    R.id.text_tv -> getSlyVideoPlayer()?.showTextInput()
                }
            }
        })
    }

    /***
     * 进入房间
     */
    fun enterRoom() {
        Log.d(logTag, "enterRoom $chatRoomId")
        // Cleared before the request so a later entry attempt is not blocked by this one.
        enteringRoom = false
        val data = EnterChatRoomData(chatRoomId)
        NIMClient.getService(ChatRoomService::class.java).enterChatRoomEx(data, 1)
            .setCallback(object : RequestCallback<EnterChatRoomResultData> {
                override fun onSuccess(result: EnterChatRoomResultData) {
                    LogUtils.i(String.format("%s -> enterRoom: onSuccess", this@BaseStartGameActivity))
                    resetRoomState()
                    setRoomEntered(true)
                    ApiRequests.getUserProfile(this@BaseStartGameActivity, 4105)
                }

                override fun onFailed(code: Int) {
                    LogUtils.e(String.format("%s -> enterRoom： onFailed, e=%d", this@BaseStartGameActivity, code))
                    when (code) {
                        // While recycling, these codes reload room info and return without
                        // leaving; otherwise a NIM re-login is requested and the screen closes.
                        302, 1000 -> {
                            if (isRecycling()) {
                                reloadRoomInfo()
                                return
                            } else {
                                showToast("进入房间异常，请重试一次")
                                EventBus.getDefault().post(DoNimLoginEvent(MainActivity::class.java))
                            }
                        }
                        // 13003 --> 成员已被拉黑
                        13003 -> {
                            showToast("你已被拉入黑名单，不能再进入")
                        }
                        404 -> {
                            showToast("房间不存在")
                        }
                        else -> {
                            showToast("进入房间失败, code=$code")
                        }
                    }
                    // Every failure path except the recycling reload ends here and leaves the
                    // activity.
                    leaveActivity()
                }

                override fun onException(exception: Throwable) {
                    LogUtils.e(
                        String.format(
                            "%s -> enterRoom： exception, e=%s",
                            this@BaseStartGameActivity,
                            exception.message
                        )
                    )
                    // Mirrors the 302/1000 handling in onFailed: reload while recycling, else
                    // re-login and leave.
                    if (isRecycling()) {
                        reloadRoomInfo()
                    } else {
                        showToast("进入房间异常，请重试一次")
                        EventBus.getDefault().post(DoNimLoginEvent(MainActivity::class.java))
                        leaveActivity()
                    }
                }
            })
    }

    fun registerWxBroadcast() {
        // The receiver is created once and the same instance is registered on each call.
        if (wxBroadcast == null) {
            wxBroadcast = BhuWxBroadcast()
        }
        val filter = IntentFilter()
        filter.addAction("wx_login")
        LocalBroadcastManager.getInstance(this).registerReceiver(wxBroadcast!!, filter)
    }

}
