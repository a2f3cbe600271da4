package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import app.http.callback.ApiRequests
import callback.CallbackHolder
import com.blankj.utilcode.util.LogUtils
import com.geetest.onelogin.OneLoginHelper
import com.google.gson.JsonObject
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.bean.ConnectDetail
import com.valvavia.sly.android.bean.GameControl
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.bean.GameStatusBean
import com.valvavia.sly.android.bean.MyCardListBean
import com.valvavia.sly.android.bean.RecommendShareVk
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.outfit.Dress
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.bean.room.RoomOnlineInfo
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.NoviceGuideFactory
import com.valvavia.sly.android.dialog.CouponNoticePopup
import com.valvavia.sly.android.dialog.FastInBottomPopup
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.dialog.GameControlPopup
import com.valvavia.sly.android.dialog.GamePopup
import com.valvavia.sly.android.dialog.GameRoomInfoPopupV2
import com.valvavia.sly.android.dialog.WebrtcConnectLoading
import com.valvavia.sly.android.dialog.room.RoomAvatarInfoPopup
import com.valvavia.sly.android.event.LoginSuccessEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.util.AgoraManagerV2
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.FloatBall
import com.valvavia.sly.android.view.FloatBallRightView
import com.valvavia.sly.android.view.GameFileTipView
import com.valvavia.sly.android.view.GameRemainingTimeView
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.sunfusheng.marqueeview.MarqueeView
import listeners.ClickListener
import org.greenrobot.eventbus.EventBus

/**
 * Start-game activity base: the popups and callbacks for game control,
 * login results, the avatar card, the mike list and the start-game flow.
 */
abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver, CallbackHolder.Callback {
    private var connectDetail: ConnectDetail? = null

    private var loadProgress: Int = 0

    private var loadStep = 0

    private var loadProgressList: MutableList<Int>? = null

    private var isAnonymousMike: Boolean = false

    private var roomOnlineInfo: RoomOnlineInfo? = null

    private var currentMike: MikeListBean.MikeBean? = null

    private var isSendRequest: Boolean = false

    private var isConfirmStartGame: Boolean? = null

    var gameRoomInfoPopup: GameRoomInfoPopupV2? = null

    private var avatarInfo: RoomAvatarInfoBean? = null

    private var floatBallRightView: FloatBallRightView? = null

    private var currentPopup: BasePopupView? = null

    private var floatBallView: FloatBall? = null

    private var floatSetPopup: FloatSetPopup? = null

    var slyVideoPlayer: SlyVideoPlayer? = null

    private var gameRoomBean: GameRoomBean? = null

    private var avatarInfoPopup: RoomAvatarInfoPopup? = null

    private var couponNoticePopup: CouponNoticePopup? = null

    private var waitingDialog: WebrtcConnectLoading? = null

    private var fastInBottomPopup: FastInBottomPopup? = null

    private var cardList: MyCardListBean? = null

    private var loginData: JsonObject? = null

    private var bottomView: GameRemainingTimeView? = null

    private var roomId2 = 0L

    private var state = 0

    private var currentMode = 1

    private val handler: Handler

    private val refreshRunnable: Runnable

    fun showExitGamePopup() {
        currentPopup = GamePopup(
            this@BaseStartGameActivity, "我不想玩了",
            "将游戏控制归还给房主", "稍后再说", "立即归还"
        )
        (currentPopup as GamePopup).setOnMyClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                // Only the confirm button acts. Any other click just lets the popup close.
                when (view?.id) {
                    R.id.ok_tv -> {
                        val user = AppUtil.getCurrentUser()
                        sendRemandUser(user?.uid.toString())
                        // Returning control also closes the room info popup and drops the
                        // reference.
                        if (gameRoomInfoPopup?.isShow == true) {
                            gameRoomInfoPopup?.dismiss()
                            gameRoomInfoPopup = null
                        }
                    }
                }
            }
        })
        XPopup.Builder(this).asCustom(currentPopup).show()
    }

    /**
     * Success and unknown errors both enter the room by serial. 130302 shows the control switch
     * instead, and 20107 only shows its message. A non-numeric first id makes toLong throw.
     */
    fun handleBanVoice(response: ResponseItem<List<GameControl>>, userId: Pair<String, String>?, queueId: String?) {
        if (response.isSuccess) {
            sendGameSetting()
            enterRoomBySerial()
        } else if (response.errcode == 130302) {
            showRoomControlSwitch(Pair(userId?.first?.toLong(), userId?.second), queueId)
        } else if (response.errcode == 20107) {
            response.message?.let { showNoticeMessage(it) }
        } else {
            showTip(response.errmsg)
            enterRoomBySerial()
        }
    }

    fun handleLoginResult(event: ResponseItem<JsonObject>?) {
        // A missing token is stored as the text "null", since toString on null yields it.
        SharedPreferenceUtil.setToken(event?.data?.get("access_token")?.asString.toString())
        com.blankj.utilcode.util.CacheMemoryStaticUtils.put("login_result", event?.data)
        // Token and result are stored before the event is posted.
        EventBus.getDefault().post(LoginSuccessEvent(MainActivity::class.java))
        OneLoginHelper.with().dismissAuthActivity()
    }

    fun onMyWalletClicked() {
        WebViewActivity.startWebView(
            this@BaseStartGameActivity,
            ApiRequests.commonH5Url("/user/card"), getString(R.string.my_wallet)
        )
    }

    fun updateControlRequeue(user: String, status: Int) {
        sendGameSetting()
        // In full screen, a status of 1 shows a takeover popup that back and outside touches
        // cannot close. Otherwise a tip names the control returned.
        if (slyVideoPlayer?.isFullScreen() == true
            && status == 1
        ) {
            val popup = GameControlPopup(
                this@BaseStartGameActivity, user
                        + " 已归还控制权，点击任意空白处接管游戏",
                imageRes = R.drawable.get_control_image
            )
            popup.setOnMyClickListener(object : ClickListener {
                override fun onClick(view: View?) {
                    // With the PC connected, playback stops. Otherwise the setting is sent with
                    // false.
                    if (slyVideoPlayer?.isPcConnected() == true) {
                        slyVideoPlayer?.stopPlayback()
                    } else {
                        sendGameSetting(false)
                    }
                }
            })
            XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
                .dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(popup).show()
        } else if (gameRoomBean?.room?.mode == 4) {
            showTip(String.format("%s 已归还%s", user, "控制权"), R.mipmap.icon_tips_success)
        } else {
            showTip(
                String.format("%s 已归还%s", user, if (status == 1) "主控制权" else "副控制权"),
                R.mipmap.icon_tips_success
            )
        }
    }

    /**
     * Synchronized on the activity, so saving the state and rescheduling the refresh run as one
     * step per call.
     */
    @Synchronized
    fun updateConnectedState(
            mode: String?,
            isReconnecting: String?,
            reason: String?
    ) {
        // Every state is saved, including modes that schedule no refresh. A null mode matches none
        // of the values below.
        saveRoomOpenInfo(mode, isReconnecting, reason)
        // These states trigger a refresh shortly afterwards
        if (mode.equals("2", ignoreCase = true) || mode.equals(
                        "8",
                        ignoreCase = true
                ) || mode.equals("16", ignoreCase = true) || mode.equals("4", ignoreCase = true)
        ) {
            // Removing the pending refresh before posting folds a burst of state updates inside
            // 200 ms into a single refresh.
            handler.removeCallbacks(refreshRunnable)
            handler.postDelayed(refreshRunnable, 200)
        }
    }

    fun showGame() {
        LogUtils.i("$this -> showGame")
        // Load state is reset before the views are hidden so a later load starts from step 0.
        loadProgressList = null
        loadProgress = 0
        loadStep = 0
        // After the reset the bar sits at 400, not 0.
        findViewById<SeekBar>(R.id.progress_sb).progress = loadProgress + 400
        findViewById<FrameLayout>(R.id.load_game_fl).visibility = View.GONE
        (findViewById<SeekBar>(R.id.progress_sb_v2).thumb as AnimationDrawable).stop()
        setFloatViewsVisible(true)
        if (slyVideoPlayer?.LandscapeInboard() == true
            || currentPopup?.isShow == true
        ) {
            currentPopup?.dismiss()
        }
        val info = roomOnlineInfo
        // A null info is handled like identity 1. Identities other than 1 and 2 leave the mike
        // mode untouched.
        if (info == null || info.identity == 1) {
            setMikeMode(4114)
        } else if (info.identity == 2) {
            setMikeMode(4114)
        }
        findViewById<MarqueeView<*>>(R.id.marquee_tip).stopFlipping()
        // The flag is removed once read, so the tip appears once for each time it is set.
        val more = com.blankj.utilcode.util.CacheMemoryStaticUtils.get("attached_file_large", false)
        if (more) {
            GameFileTipView(this, "当前游戏云存档文件过大，为避免下机存档失败，请及时清理存档文件")
            com.blankj.utilcode.util.CacheMemoryStaticUtils.remove("attached_file_large")
        }
        // The connect waiting dialog is closed once the game is shown.
        if (waitingDialog?.isShow == true) {
            waitingDialog?.dismiss()
        }
        // Supplier 4 gets only the first guide page and its own first-show flag. Other suppliers
        // get two pages.
        if (connectDetail != null && connectDetail?.supplier == 4) {
            NoviceGuideFactory.createNoviceGuide(this).setCancelable(false)
                    .setOnGuideListener(StepOneGuideListener()).addGuideLayout(R.layout.novice_guide_01)
                    .show(SharedPreferenceUtil.isFirstShowPhoneGameNoviceGuideV2())
        } else {
            NoviceGuideFactory.createNoviceGuide(this).setCancelable(false)
                    .setOnGuideListener(StepTwoGuideListener()).addGuideLayout(R.layout.novice_guide_01)
                    .addGuideLayout(R.layout.novice_guide_03)
                    .show(SharedPreferenceUtil.isFirstShowGameNoviceGuideV2())
        }
    }

    fun updateAudioChannel(onlineCount: Int) {
        // PK rooms never change the audio channel here.
        if (this is PkRoomActivity) {
            return
        }
        if (isMikeEnabled()) {
            Log.i(className, "updateAudioChannel onlineCount=$onlineCount")
            // A count of one or less, including zero, leaves the channel. A rejoin happens only
            // when a channel bean is held.
            if (onlineCount <= 1) {
                AgoraManagerV2.getInstance().leaveChannel()
            } else {
                val data = AgoraManagerV2.getInstance().getChannelBean()
                if (data != null) {
                    data.setJoinChannel(true)
                    AgoraManagerV2.getInstance().joinChannel(data)
                }
            }
        }
    }

    fun sendRequestExistAvatar(userId: Long) {
        val user = AppUtil.getCurrentUser()
        // True only when the requested card belongs to the signed-in user. A null user gives
        // false.
        isAnonymousMike = user != null && user.uid == userId
        isSendRequest = isMikeEnabled()
        currentMike = MikeListBean.MikeBean()
        currentMike?.setUserId(userId)
        currentMike?.setId(getMikeIdByUserId(userId))
        currentMike?.setBanVoice(getBanVoiceState(userId))
        // Mike state is captured before the request so the card response can use it. Action 4105
        // carries the queried id in the bundle.
        isConfirmStartGame = isUserOnMike(userId)
        val url = userId.toString()
        val extras = Bundle()
        extras.putBoolean("userCard", true)
        extras.putLong("queryUserId", userId)
        ApiRequests.requestUserCard(this, 4105, url, bundle = extras, source = 1)
    }

    fun checkSeatStatus(): String {
        val user = AppUtil.getCurrentUser()
        // A positive fast-enter expiry switches to the fast-queue label. No user gives the plain
        // label.
        return if (user != null && user.fast_enter_expires_in > 0) "排队速进中" else "排队中"
    }

    fun shouldHandleAvatarInfoBack(
            response: ResponseItem<RoomAvatarInfoBean>?,
            action: Int
    ) {
        // Actions 4160 and 4162 reuse this callback to load a share and ignore the response. The
        // cast throws if "recommend_share_vk" holds nothing or another type.
        if (action == 4160 || action == 4162) {
            val rs =
                com.blankj.utilcode.util.CacheMemoryStaticUtils.get("recommend_share_vk") as RecommendShareVk
            ApiRequests.loadShare(this@BaseStartGameActivity, roomId2, rs.shareId, rs.name, action)
            return
        }
        avatarInfo = response?.data
        // Relation 2 or 3 counts as followed and 0 or 1 as unfollowed. Any other value, or null,
        // shows no tip but still rebinds the popup and notifies.
        if (avatarInfo?.relation == 2 || avatarInfo?.relation == 3) {
            showTip("关注成功", 0)
        } else if (avatarInfo?.relation == 0 || avatarInfo?.relation == 1) {
            showTip("已取消关注", 0)
        }
        // Only a popup that is currently showing is rebound.
        if (avatarInfoPopup?.isShow == true) {
            avatarInfoPopup?.bindUserInfo(avatarInfo)
        }
        onAvatarInfoLoaded(response, action)
    }

    open fun onGetWebPageBack(
            response: ResponseItem<List<Dress>>?,
            queueList: Long,
            position: Int
    ) {
        // Each loaded outfit leaves the loading set and is cached by id. A repeated id overwrites
        // the earlier url.
        if (response?.data != null) {
            for (item: Dress in response.data!!) {
                getLoadingSet().remove(item.id.toString())
                SlyActivity.outfits[item.id] = item.url
            }
        }
        // Position 8226 plays the mike wave for the given queue entry.
        if (position == 8226) {
            gameRoomInfoPopup?.playMikeWave(queueList)
        }
    }

    fun confirmStartGame(response: ResponseItem<GameStatusBean>) {
        // With no player or a full-screen player, only the load progress is advanced. Otherwise
        // the load state is reset. The float ball avatar is updated in both cases.
        if (slyVideoPlayer == null || slyVideoPlayer!!.isFullScreen()) {
            LogUtils.iTag("StartGame", "confirmStartGame fastGameLoad " + 20000)
            updateLoadProgress(20000)
        } else {
            LogUtils.iTag("StartGame", "confirmStartGame")
            setFloatViewsVisible(false)
            // Queued load steps are dropped so none can move the progress after the reset below.
            handler.removeMessages(MSG_LOAD_GAME)
            handler.removeMessages(12291)
            loadProgressList = null
            loadProgress = 0
            loadStep = 0
            findViewById<SeekBar>(R.id.progress_sb).progress = loadProgress + 400
            val info = roomOnlineInfo
            if (info == null || info.identity == 1) {
                setMikeMode(4114)
            } else if (info.identity == 2) {
                setMikeMode(4114)
            }
            hideLoadingStatus()
        }
        val floatBean = GameFloatBallManager.getInstance().gameFloatBean
        // A non-empty ddRid uses the online room avatar. Otherwise the default avatar is set.
        if (!TextUtils.isEmpty(floatBean?.onlineRoom?.ddRid)) {
            if (floatBallView != null) {
                floatBallView!!.setAvatarUrl(floatBean?.onlineRoom?.avatar)
            }
        } else {
            LogUtils.i("BaseStartGameActivity -> confirmStartGame 2")
            floatBallView?.setAvatarUrl()
        }
    }

    inner class RoomState {
        var mode: Int = 0

        var userId: Long = 0L

        var name: String? = ""

        var avatar: String? = ""
    }

    fun getTargetValue(info: String?): SectionImageBean.TargetValueBean? {
        try {
            // An empty or null string and any parse failure both give null instead of throwing.
            return if (TextUtils.isEmpty(info)) {
                null
            } else com.blankj.utilcode.util.GsonUtils.fromJson(info, SectionImageBean.TargetValueBean::class.java)
        } catch (e: Exception) {
            return null
        }
    }

    companion object {
        const val DEFAULT_ALPHA = 0f

        const val MSG_LOAD_GAME = 12290

        const val CODE_4121 = 4121

        const val CODE_4128 = 4128

        const val CODE_4129 = 4129

        const val CODE_4144 = 4144

        const val CODE_8232 = 8232

        const val ERROR_LOADING_GAME = 4114
    }
}
