package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import com.lxj.xpopup.core.BasePopupView
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.activity.room.RoomLiveEndActivity
import com.valvavia.sly.android.bean.LiveEndCountBean
import com.valvavia.sly.android.bean.MyCardListBean
import com.valvavia.sly.android.bean.room.ControlApplyListBean
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.bean.room.RoomBlackListBean
import com.valvavia.sly.android.bean.room.RoomOnlineInfo
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.FastInBottomPopup
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.dialog.ModifyWhitePopup
import com.valvavia.sly.android.dialog.PlayTimeWarningPopup
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.event.GameStatusEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.GameFileBean
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.util.ShareHelper
import com.valvavia.sly.android.view.FloatBall
import com.valvavia.sly.android.view.FloatBallRightView
import com.valvavia.sly.android.view.GameRemainingTimeView
import com.valvavia.sly.android.view.KeyTryOutPopup
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.valvavia.sly.android.view.TotalHookTimeView
import listeners.ClickListener
import callback.CallbackHolder
import org.greenrobot.eventbus.EventBus
import router.PageRouter
import java.util.ArrayList

abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver, CallbackHolder.Callback {
    var mySociety: MySocietyBean? = null
    var myCardList: MyCardListBean? = null
    var roomOnlineInfo: RoomOnlineInfo? = null
    var mikeList: MikeListBean? = null
    var controlApplyResponse: ResponseItem<List<ControlApplyListBean>>? = null
    var currentMike: MikeListBean.MikeBean? = null
    var videoPlayer: SlyVideoPlayer? = null
    var fastInBottomPopup: FastInBottomPopup? = null
    var playTimeWarningPopup: PlayTimeWarningPopup? = null
    var floatBallView: FloatBall? = null
    var bottomView: GameRemainingTimeView? = null
    var commonPopup: CommonPopupV2? = null
    var loadingPopup: TotalHookTimeView? = null
    var floatSetPopup: FloatSetPopup? = null
    var currentPopup: BasePopupView? = null
    var floatBallRightView: FloatBallRightView? = null
    var hookEnabled: Boolean? = null
    var audioHelper: KeyTryOutPopup? = null
    var realNameAuthPopup: RealNameAuthPopup? = null
    lateinit var currentRoomId: String
    lateinit var handler: Handler
    var gameStatusJson: JsonObject? = null
    var roomId2: Long = 0L
    var isAnonymousMike: Boolean = false
    var commonPopupV2Alt: CommonPopupV2? = null
    inner class RoomState {
        var mode: Int = 0

        var userId: Long = 0L

        var name: String? = ""

        var avatar: String? = ""
    }
    
    companion object {
        // 快速进入的定时器
        const val MSG_FAST_IN_TIMER = 0x9002
        const val MSG_HANG_UP_TIMER = 0x9003
        const val MSG_GAME_ERROR = 0x1020

        const val CODE_WEB_VIEW = 4100
        const val REQUEST_CODE_LIVE_END = 4151
        const val REQUEST_CODE_GAME_END = 4150
        const val REQUEST_CODE_ROOM_STATUS = 4152

        const val CODE_DEFAULT = 99
        const val NO_VALUE = -1
    }

    fun isUserVoiceBanned(userId: Long): Boolean {
        val mikeBean = mikeList ?: return false
        val list = mikeBean.mikeList
        if (list != null && list.size > 0) {
            for (mike in list) {
                if (mike.userId != null && mike.userId == userId) {
                    return mike.isBanVoice == 1
                }
            }
        }
        return false
    }
    
    /**
     * The response is stored in gameStatusJson and passed to floatSetPopup before any check. The
     * tip and hook handling run only while the player is full screen.
     */
    open fun onAvailableTimeResponse(
        response: ResponseItem<JsonObject>,
        requestCode: Int,
    ) {
        val data = response.data
        gameStatusJson = data
        floatSetPopup?.setAvailableTime(data)
        var isFullScreen = false
        videoPlayer?.let {
            isFullScreen = it.isFullScreen()
        }
        if (isFullScreen) {
            // Only request code 4114 shows the entry tip; a missing "type" or one outside 1 to 4
            // shows nothing.
            if (requestCode == 4114) {
                when (gameStatusJson?.get("type")?.asInt) {
                    1 -> {
                        showTip(
                            resources.getString(R.string.free_game_toast_msg),
                        )
                    }
    
                    2 -> {
                        showIconTip(
                            resources.getString(R.string.member_game_toast_msg),
                            R.drawable.member_game_toast,
                        )
                    }
    
                    3 -> {
                        showIconTip(
                            resources.getString(R.string.pick_night_message),
                            R.drawable.free_by_game,
                        )
                    }
    
                    4 -> {
                        showIconTip(
                            resources.getString(R.string.pick_day_message),
                            R.drawable.free_day_game,
                        )
                    }
                }
            }
            
            // 挂机时长
            val onHook: Boolean = gameStatusJson?.get("hook")?.asInt == 1
            // In full screen, a missing "hook" field or any value other than 1 leads to
            // exitGame().
            if (onHook) {
                // 挂机计时消息，每分钟刷新一次
                handler.removeMessages(36865)
                val loadingPopup = this.loadingPopup
                // A missing "onHookDuration" counts as 0 minutes.
                val onHookDuration: Int = gameStatusJson?.get("onHookDuration")?.asInt ?: 0
                // The hook popup is created once and then only updated, so repeated responses
                // reuse the same view.
                if (loadingPopup == null) {
                    this.loadingPopup = TotalHookTimeView(this@BaseStartGameActivity, onHookDuration)
                } else {
                    loadingPopup.updateTime(onHookDuration)
                }
                handler.sendEmptyMessageDelayed(36865, 60 * 1000L)
            } else {
                exitGame()
            }
        }

        // 关闭快速进入计时的view
        if (bottomView != null) {
            val availableTime: Int = gameStatusJson?.get("durationMin")?.asInt ?: 0
            // The fast-in countdown is released only above 10 minutes. Exactly 10, or a missing
            // "durationMin" read as 0, keeps it running.
            if (availableTime > 10) {
                releaseFastInTimer()
            }
        }
    }
    
    /**
     * A null response or null data drops the USER_LIST entry. PkRoomActivity never updates the
     * audio channel. selectRoom gets 0 when there is no data.
     */
    open fun updateBlackList(
        list: ResponseItem<RoomBlackListBean>?,
        isResponseToSelect: Boolean,
    ) {
        if (list?.data != null) {
            dataMap[DataType.USER_LIST] = list.data!!
            if (this !is PkRoomActivity) {
                updateAudioChannel(list.data!!.totalRows)
            }
        } else {
            dataMap.remove(DataType.USER_LIST)
        }
        if (isResponseToSelect) {
            selectRoom(list?.data?.totalRows ?: 0)
        }
    }
    
    fun showStartGameFailed(
        canSwitchArchive: Boolean,
        list: ArrayList<GameFileBean>?,
        code: Int,
    ) {
        // Code 8194 closes the float ball and finishes at once, without showing the failure popup.
        if (code == 8194) {
            GameFloatBallManager.getInstance().closeBall(finishGame = true)
            finish()
            return
        }
        // Drop the queued 12290 and 12291 messages so they cannot run after the failure popup
        // appears.
        handler.removeMessages(12290)
        handler.removeMessages(12291)

        // Dismiss the popup already showing so that currentPopup always refers to the one on
        // screen.
        currentPopup?.let {
            if (it.isShow) {
                it.dismiss()
            }
        }
        currentPopup = ModifyWhitePopup(
            this@BaseStartGameActivity, if (canSwitchArchive) {
                "游戏启动失败，请选择其他存档或者稍后进行重试"
            } else {
                "游戏启动失败，请稍后重试或提交反馈"
            },
            if (canSwitchArchive) "切换存档" else "重试",
            findViewById<FrameLayout>(R.id.load_game_fl).visibility == View.GONE
        )
        (currentPopup as ModifyWhitePopup).setOnMyClickListener(
            FloatMenuClickListener(
                canSwitchArchive, this@BaseStartGameActivity, list
            )
        )
        (currentPopup as ModifyWhitePopup).showPopup()
    }
    
    /**
     * This can run more than once. Once bottomView is null, only the message removal has any
     * effect.
     */
    fun releaseFastInTimer() {
        handler.removeMessages(MSG_FAST_IN_TIMER)
        bottomView?.removeFromParent()
        bottomView = null
    }

    fun showPlayTimeWarning(gameId: Long) {
        val popup = PlayTimeWarningPopup(this@BaseStartGameActivity, myCardList, currentRoomId)
        playTimeWarningPopup = popup
        popup.setOnMyClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                // Each button that opens another page calls toggleOrientation first when the
                // player is full screen.
                if (v != null && v.id == com.synenix.cloudgame.R.id.btn_ok) {
                    Log.i("PlayTime", "showPlayTimeWarningPopup")
                    if (videoPlayer?.isFullScreen() == true) {
                        videoPlayer?.toggleOrientation()
                        Log.i("PlayTime", "showPlayTimeWarningPopup 强制横屏")
                    }
                    val path = "/newFastPay?key=shop_time_useup_yoodo&gameId=$gameId"
                    val activity = ActivityUtils.getTopActivity()
                    if (activity != null) {
                        // The analytics event is sent only when a top activity exists. The web
                        // page opens either way.
                        ValvaviaDataAPI.sharedInstance().onEvent(
                            activity, null, "付费", "click",
                            "时长不足时油豆充值", PageRouter.buildPageProperties(path)
                        )
                    }
                    openWebPage(path, type = 2)
                    val topActivity = ActivityUtils.getTopActivity()
                    if (topActivity != null) {
                        ValvaviaDataHelper.trackPageJump(topActivity, null, "游戏详情页", "充值油豆页面", "")
                    }
                } else if (v != null && v.id == com.synenix.cloudgame.R.id.ll_gift_top) {
                    if (videoPlayer?.isFullScreen() == true) {
                        videoPlayer?.toggleOrientation()
                        Log.i("PlayTime", "showPlayTimeWarningPopup 强制竖屏")
                    }
                    openSection(sectionBean)
                } else if (v != null && v.id == com.synenix.cloudgame.R.id.iv_card_btn_use) {
                    updateCardTip(myCardList, 2)
                } else if (v != null && v.id == com.synenix.cloudgame.R.id.tv_fast_in_card_more) {
                    if (videoPlayer?.isFullScreen() == true) {
                        videoPlayer?.toggleOrientation()
                        Log.i("PlayTime", "showPlayTimeWarningPopup 强制竖屏")
                    }
                    showFastInCardList()
                }
                // GameStatusEvent is posted after every click, including a null view and ids not
                // handled above.
                EventBus.getDefault().post(GameStatusEvent())
            }
        })
        XPopup.Builder(this@BaseStartGameActivity).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(playTimeWarningPopup).show()
        hideFloatBall()
    }
    
    fun updateFloatSetTime(popup: FloatSetPopup?, time: Int, requestCode: Int) {
        popup?.setStandbyTime(time)
        // Request code 4099 updates the standby time without showing the success tip.
        if (requestCode == 4099) return
        showSuccessTip(
            "已为您切换${AppUtil.getStandbyMinutes(time)}分钟待机时长",
            R.mipmap.icon_tips_success
        )
    }
    
    fun refreshRoomIfNeeded() {
        // 需要刷新房间信息
        if (this is BaseRoomActivity) {
            refreshRoom(true)
        }
    }
    
    /**
     * Nothing opens for identity 3, or for identity 1 while full screen. All other cases open the
     * game, including a null roomOnlineInfo.
     */
    fun checkRoomJoin(gameId: Long) {
        videoPlayer?.let {
            if (it.isFullScreen() && roomOnlineInfo?.identity == 1) {
                return
            }
        }
        if (roomOnlineInfo?.identity == 3) return
    
        PageRouter.openGame(this@BaseStartGameActivity, gameId)
    }
    
    
    fun showShareDialog(response: ResponseItem<JsonObject>?, requestCode: Int) {
        // 是否有公会
        val hasSociety: Boolean = mySociety?.existSociety ?: false
        val data = response?.data as JsonObject
        // The response must carry "links", "title", "description" and "gameLogo".
        val links: String = data.get("links").asString
        val shareTitle = data.get("title").asString
        val shareDescription = data.get("description").asString
        val gameLogo = data.get("gameLogo").asString
        ShareHelper.showMessageShareBoard(
            this@BaseStartGameActivity, links, shareTitle, shareDescription, gameLogo,
            ShareConfirmCallback(data, this@BaseStartGameActivity, requestCode), hasSociety
        )
    }
    
    fun handleLiveEndCount(
        requestCode: Int,
        response: ResponseItem<LiveEndCountBean>,
    ) {
        val data = response.data
        // The live-end screen opens only when data is present. The request-code handling below
        // runs either way.
        if (data != null) {
            RoomLiveEndActivity.start(this@BaseStartGameActivity, data)
        }
        // 4103 keeps this activity open. 4113 leaves the room instead of finishing. Any other code
        // finishes.
        if (requestCode == 4103) {
            return
        }
        if (requestCode == 4113) {
            onLeaveRoom()
            return
        }
    
        finish()
    }
    
    /**
     * This stops the hang-up timer and drops its popup, so a later call finds nothing to dismiss.
     */
    fun releaseHangUpTimer() {
        handler.removeMessages(MSG_HANG_UP_TIMER)
        audioHelper?.dismiss()
        audioHelper = null
    }
    
    fun showRealNamePopup() {
        LogUtils.i("BaseStartGameActivity -> showRealNamePopup")

        // Close every earlier hint or auth popup so that the new prompt is the only one shown.
        commonPopup?.let {
            if (it.isShow) {
                it.dismiss()
            }
        }
        commonPopupV2Alt?.let {
            if (it.isShow) {
                it.dismiss()
            }
        }
        realNameAuthPopup?.let {
            if (it.isShow()) {
                it.dismiss()
            }
        }
        commonPopupV2Alt = CommonPopupV2(
            this@BaseStartGameActivity,
            Utils.getApp().resources.getString(R.string.friendly_hint),
            "即将进入游戏，游戏体验需完成实名认证哦~",
            "",
            "好的"
        )
        commonPopupV2Alt!!.setOnPopupClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                // The real-name popup is rebuilt on each OK press and stored in realNameAuthPopup,
                // so a later call can dismiss it.
                if (v != null && v.id == com.synenix.cloudgame.R.id.btn_ok) {
                    realNameAuthPopup = RealNameAuthPopup(this@BaseStartGameActivity, false)
                    realNameAuthPopup!!.setOnMyClickListener(GiveUpClickListener(this@BaseStartGameActivity))
                    realNameAuthPopup!!.showPopup()
                }
            }
        })
        XPopup.Builder(this@BaseStartGameActivity).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(commonPopupV2Alt).show()
    }
    
    fun handleGameStatusResponse(response: ResponseItem<JsonObject>?) {
        // A missing "status" reads as 0 and takes the finish path. The toast shows "offlineMsg",
        // which may be null.
        val status: Int = response?.data?.get("status")?.asInt ?: 0
        if (status == 0 || status == 10) {
            finish()
            ToastUtils.showWarning(response?.data?.get("offlineMsg")?.asString)
        } else {
            leaveRoomWithCode()
        }
    }

    /**
     * These are the keys of dataMap. updateBlackList writes and removes only USER_LIST.
     */
    enum class DataType {
        USER_LIST, MIKE_LIST, MANAGER_LIST, MUTE_LIST;
    }
}
