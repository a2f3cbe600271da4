package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import app.http.callback.ApiRequests
import callback.CallbackHolder
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.ConnectDetail
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.bean.room.RoomOnlineInfo
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.dialog.FastInBottomPopup
import com.valvavia.sly.android.dialog.GamePopup
import com.valvavia.sly.android.dialog.GameRoomInfoPopupV2
import com.valvavia.sly.android.dialog.PlayTimeReceiveSuccessPopup
import com.valvavia.sly.android.dialog.StartRoomPopup
import com.valvavia.sly.android.dialog.WebrtcConnectLoading
import com.valvavia.sly.android.dialog.room.RoomCountDownPopup
import com.valvavia.sly.android.dialog.room.RoomListPopup
import com.valvavia.sly.android.event.AgoraVolumeEvent
import com.valvavia.sly.android.event.ClosePayPageEvent
import com.valvavia.sly.android.event.ExitGameEvent
import com.valvavia.sly.android.event.FinishActivityEvent
import com.valvavia.sly.android.event.GameStatusEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.MicrophoneEvent
import com.valvavia.sly.android.event.NoticeBalanceChangeEvent
import com.valvavia.sly.android.event.RefreshRoomListPopupEvent
import com.valvavia.sly.android.event.RefreshStartGameButtonEvent
import com.valvavia.sly.android.event.StartRoomSwitchGameEvent
import com.valvavia.sly.android.event.UnRegisterWXBDEvent
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.sdk.view.ShowVirtualKeyView
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.FloatBall
import com.valvavia.sly.android.view.FloatBallRightView
import com.valvavia.sly.android.view.SlyVideoPlayer
import listeners.ClickListener
import org.json.JSONObject

abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver, CallbackHolder.Callback {
    var basePopup: BasePopupView? = null
    val handler = Handler()
    var connectDetail: ConnectDetail? = null
    var popupView: BasePopupView? = null
    var roomOnlineInfo: RoomOnlineInfo? = null
    var playTimeReceiveSuccessPopup: PlayTimeReceiveSuccessPopup? = null
    var gameRoomInfoPopup: GameRoomInfoPopupV2? = null
    var countDownPopup: RoomCountDownPopup? = null
    var autoOpenFirst: Boolean = true

    @JvmField
    var currentPopup: BasePopupView? = null

    var videoPlayer: SlyVideoPlayer? = null

    //房间列表
    var roomListPopup: RoomListPopup? = null

    var startRoomPopup: StartRoomPopup? = null
    var connectLoading: WebrtcConnectLoading? = null

    var roomId2: Long = 0

    var gsonValue: com.google.gson.JsonObject? = null

    @JvmField
    var fastInBottomPopup: FastInBottomPopup? = null

    inner class RoomState {
        var mode: Int = 0
        var userId: Long = 0L
        var name: String? = ""
        var avatar: String? = ""
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        if (event is ExitGameEvent) {
            // Events name the parent class, so only the concrete activity whose direct superclass
            // matches reacts, and other open activities ignore it.
            if (this.javaClass.superclass == event.activityClass) {
                LogUtils.i("Sly-BaseStartGameActivity -> ExitGameEvent -> " + event.activityClass)
                if (this is GameDetailActivity) {
                    LogUtils.i("Sly-BaseStartGameActivity -> ExitGameEvent -> GameDetailActivity")
                    onLeaveRoom()
                    videoPlayer?.releasePlayers()
                } else if (this is BaseRoomActivity) {
                    LogUtils.i("Sly-BaseStartGameActivity -> ExitGameEvent -> RoomDetailActivityV2")
                    val identity = roomOnlineInfo?.identity
                    // Only identities 1 and 2 release the players and leave the room; any other
                    // identity stays connected.
                    if (identity == 1 || identity == 2) {
                        videoPlayer?.releasePlayers()
                        onLeaveRoom()
                    }
                }
            }
        } else if (event is GameStatusEvent) {
            LogUtils.iTag("SlyApp-BaseStartGameActivity", "onMessageEvent GameStatusEvent")
            refreshGameStatus()
            onGameStatusChanged()
        } else if (event is MicrophoneEvent) {
            if (this.javaClass.superclass == event.activityClass) {
                LogUtils.i("BaseStartGameActivity -> MicrophoneEvent")
                // The callback always runs on the UI thread, whichever thread delivered the event.
                runOnUiThread { onMicrophoneEvent(this) }
            }
        } else if (event is AgoraVolumeEvent) {
            val audioVolumeInfo = event.audioVolumeInfo
            parseAudioVolume(audioVolumeInfo)
        } else if (event is ClosePayPageEvent) {
            // Unlike the other events, this one must name the concrete class itself, not its
            // parent.
            if (this.javaClass == event.activityClass) {
                if (popupView != null && popupView!!.isShow) {
                    popupView?.dismiss()
                }
            }
        } else if (event is FinishActivityEvent) {
            if (this.javaClass.superclass == event.activityClass) {
                // Finishing waits 2000 ms; the posted task keeps this activity referenced until it
                // runs.
                handler.postDelayed({ onFinishActivityEvent(this) }, 2000)
            }
        } else if (event is StartRoomSwitchGameEvent) {
            if (this.javaClass.superclass == event.activityClass) {
                if (startRoomPopup != null) {
                    val game: GameLibraryBean.DataBean? =
                        CacheMemoryStaticUtils.get<GameLibraryBean.DataBean>("SWITCH_GAME_SEARCH_ITEM")
                    if (null != game) {
                        LogUtils.iTag("StartGame", "BaseStartGame StartRoomSwitchGameEvent")
                        startRoomPopup?.selectGame(game)
                        CacheMemoryStaticUtils.remove("SWITCH_GAME_SEARCH_ITEM")
                    }
                }
            }
        } else if (event is RefreshStartGameButtonEvent) {
            if (this.javaClass.superclass == event.activityClass && startRoomPopup != null) {
                startRoomPopup?.setStartButtonEnabled(event.stateEnabled)
            }
        } else if (event is RefreshRoomListPopupEvent) {
            updateRoomListPopup()
            // A null tab index refreshes every tab instead of one.
            if (event.tabIndex != null) {
                roomListPopup?.updateTab(event.tabIndex)
            } else {
                roomListPopup?.updateTabs(true)
            }
        } else if (event is UnRegisterWXBDEvent) {
            // The grandparent class is accepted too, for activities one level deeper in the
            // hierarchy.
            if (this.javaClass.superclass == event.activityClass || this.javaClass.superclass.superclass == event.activityClass) {
                LogUtils.i("BaseStartGameActivity -> UnRegisterWXBDEvent")
                unregisterWxBroadcast()
            }
        } else if (event is NoticeBalanceChangeEvent) {
            if (this.javaClass.superclass == event.activityClass) {
                LogUtils.i("BaseStartGameActivity -> NoticeBalanceChangeEvent")
                refreshBalance()
            }
        }
    }

    override fun onNetworkDelay(jsonObject: JSONObject) {
        // The reported value is halved before grading: 0 to 100 is level 0, 101 to 300 is level 1,
        // above 300 is level 2. For example, 450 becomes 225, which is level 1. A missing key
        // reads as 0, which is level 0.
        val delayTime = jsonObject.optLong("delayTime") / 2
        if (delayTime <= 100) {
            videoPlayer?.mGameNetworkDelayView?.updateDelay(
                0,
                delayTime
            )
        } else if (delayTime <= 300) {
            videoPlayer?.mGameNetworkDelayView?.updateDelay(
                1,
                delayTime
            )
        } else {
            videoPlayer?.mGameNetworkDelayView?.updateDelay(
                2,
                delayTime
            )
        }
    }

    override fun onOpenDefaultBrowser(jsonObject: JSONObject) {
        if (isActivityActive()) {
            val url = jsonObject.optString("data")
            AppUtil.openUrl(this, url)
        }
    }

    override fun onOtherException(jsonObject: JSONObject) {
        LogUtils.i(String.format("%s -> onOtherException -> " + jsonObject.optString("message"), this))
        // Each code gets its own handling; any unlisted code, including a missing one (read as 0),
        // exits the game.
        if (jsonObject.optInt("code") == 8208) {
            exitGame()
        } else if (jsonObject.optInt("code") == 8195) {
            // Identity 3 ignores the game-exited notice.
            if (roomOnlineInfo?.identity == 3) {
                return
            }
            // While the loading layout is still visible there is no running session to resume.
            // Archive type 0 exits; otherwise the archive list is loaded for the current share
            // number, or an empty one.
            if (findViewById<FrameLayout>(R.id.load_game_fl).visibility == View.VISIBLE) {
                val archiveTypeZero = connectDetail?.archiveType == 0
                if (archiveTypeZero) {
                    exitGame()
                    return
                }
                videoPlayer?.loadArchiveList(1, currentShareNo ?: "")
            } else {
                // Any earlier popup is dismissed first, so only one is shown.
                if (currentPopup != null && currentPopup!!.isShow) {
                    currentPopup!!.dismiss()
                }
                currentPopup = GamePopup(
                    this,
                    "温馨提示",
                    "检测到您的游戏已退出",
                    "我要继续玩",
                    "立即下机",
                    30,
                    "秒后将自动为您下机"
                )
                (currentPopup as GamePopup).setOnMyClickListener(object : ClickListener {
                    override fun onClick(view: View?) {
                        // The cancel button restarts the game; the ok button shuts it down.
                        if (view?.id == R.id.cancel_tv) {
                            getSlyVideoPlayer()?.restartGame()
                        } else if (view?.id == R.id.ok_tv) {
                            shutdownGame()
                        }
                    }
                })
                (currentPopup as GamePopup).setOnCountDownListener(object :
                    GamePopup.CountDownListener {
                    // When the 30 second countdown ends unanswered, the game is shut down, the
                    // same as pressing ok.
                    override fun onCountDownEnd() {
                        shutdownGame()
                    }
                })
                XPopup.Builder(this)
                    .hasStatusBar(false)
                    .hasNavigationBar(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(currentPopup)
                    .show()
            }
        } else if (jsonObject.optInt("code") == 8215) {
            // Supplier 4 and identity 4 are checked before the serial is read, so they never reach
            // the request.
            if (connectDetail?.supplier == 4) {
                finish()
                return
            }
            if (roomOnlineInfo?.identity == 4) {
                return
            }
            val gameFloatBean = GameFloatBallManager.getInstance().gameFloatBean
            val serial = gameFloatBean?.onlineGame?.serial
            // Without a serial of the online game, no over-info request can be made, so the
            // activity just finishes.
            if (TextUtils.isEmpty(serial)) {
                finish()
                return
            }
            ApiRequests.loadOverInfo(this, serial, 8232)
        } else if (jsonObject.optInt("code") == 8210) {
            finish()
        } else if (jsonObject.optInt("code") == 8209) {
            finish()
        } else {
            exitGame()
        }
    }

    override fun onPhoneManagerMessage(jsonObject: JSONObject) {
        LogUtils.iTag("StartGame", "onPhoneManagerMessage:$jsonObject")
        val url = ApiRequests.commonH5Url("/sdkPay?params=$jsonObject&isPage=1")
        WebViewActivity.startWebView(
            this,
            url,
            null,
            1,
        )
    }

    override fun onReconnectGameStart(jsonObject: JSONObject) {
        LogUtils.i(String.format("%s -> onReconnectGameStart", this))
        // A missing key reads as false, which hides the float views and the loading UI in full
        // screen.
        val showWebrtcConnectLoading = jsonObject.optBoolean("showWebrtcConnectLoading")
        setFloatViewsVisible(showWebrtcConnectLoading)
        if (videoPlayer?.isFullScreen == true) {
            if (showWebrtcConnectLoading) {
                connectLoading = WebrtcConnectLoading(this).also { it.showPopup() }
            } else {
                hideStartLoading()
                hideLoadingStatus()
            }
        } else {
            showStartLoading()
            showLoadingStatus()
        }
    }

    override fun onRestartGameStart(jsonObject: JSONObject) {
        LogUtils.i(String.format("%s -> onRestartGameStart", this))
        setFloatViewsVisible(false)
        if (videoPlayer?.isFullScreen == true) {
            hideStartLoading()
            hideLoadingStatus()
            updateLoadProgress(6000)
        } else {
            showStartLoading()
            showLoadingStatus()
        }
    }

    override fun onSaveMyVb(jsonObject: JSONObject) {
        LogUtils.i(String.format("%s -> onSaveMyVb", this))

        // With a config present, the layout is first rendered off-screen so it can be captured;
        // the listener then carries the original JSON on.
        if (jsonObject.has("config")) {
            val snapshotWidth = resources.getDimensionPixelSize(R.dimen.vk_snapshot_width)
            val snapshotHeight = resources.getDimensionPixelSize(R.dimen.vk_snapshot_height)
            val params = FrameLayout.LayoutParams(snapshotWidth, snapshotHeight)
            val showVirtualKeyView = ShowVirtualKeyView(this);
            // INVISIBLE rather than GONE, so the view is still measured and laid out and the
            // layout listener fires.
            showVirtualKeyView.visibility = View.INVISIBLE
            showVirtualKeyView.setBackgroundResource(R.drawable.vk_snapshot_bg)
            val configStr = jsonObject.optString("config")
            showVirtualKeyView.showVirtualKey(configStr)
            showVirtualKeyView.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                    VirtualKeyCaptureListener(
                        showVirtualKeyView,
                        this,
                        jsonObject
                    )
                )
            // Adding the view to the player triggers the layout pass the capture listener waits
            // for.
            videoPlayer?.addView(showVirtualKeyView, params)
        } else {
            // This branch runs only without "config", so config is sent as null here. Other
            // missing optional keys are also sent as null, not 0 or empty.
            ApiRequests.saveMyVb(
                this, roomId2,
                if (jsonObject.has("configId")) jsonObject.optLong("configId") else null,
                jsonObject.optInt("mode"),
                if (jsonObject.has("name")) jsonObject.optString("name") else null,
                if (jsonObject.has("config")) jsonObject.optString("config") else null,
                null,
                4150
            )
        }
    }

    override fun onShowHideFloatBall(visibility: Boolean) {
        LogUtils.i(
            String.format(
                "%s -> onShowHideFloatBall:$visibility",
                this
            )
        )
        setFloatViewsVisible(visibility)
    }

    override fun onSoftInputChanged(height: Int) {
        // A positive height means the soft keyboard is showing; the delay view is hidden while it
        // covers the screen.
        if (height > 0) {
            videoPlayer?.mGameNetworkDelayView?.setVisibility(View.GONE)
        } else {
            videoPlayer?.mGameNetworkDelayView?.setVisibility(View.VISIBLE)
        }
    }

    override fun onStartUpSuccess(jsonObject: JSONObject) {
        LogUtils.iTag("StartGame", "onStartUpSuccess")
        // The "is_load_file" key is cleared on every successful start.
        CacheMemoryStaticUtils.remove("is_load_file")
        val gameFloatBean = GameFloatBallManager.getInstance().gameFloatBean
        if (gameFloatBean != null && gameFloatBean.onlineGame != null) {
            if (gameFloatBean.onlineGame?.isHasGameOnline == true) {
                // An online game with status 5 confirms the start at once and skips the
                // connect-detail check.
                if (gameFloatBean.onlineGame?.status == 5) {
                    onConfirmStartGame(null)
                    return
                }
            }
        }
        // Identity 3 confirms directly as well; every other case goes through kickConnectDetail.
        if (roomOnlineInfo?.identity == 3) {
            onConfirmStartGame(null)
        } else {
            kickConnectDetail()
        }
    }

    var floatBallRightView: FloatBallRightView? = null
    var floatBallView: FloatBall? = null
    var currentShareNo: String? = null

    companion object {
        /**
         * Each hex value equals the decimal number in its name, e.g. 0x1007 = 4103 and 0x1018 =
         * 4120.
         */
        const val REQUEST_ENTER_ROOM = 0x1039
        const val REQUEST_CODE_4103 = 0x1007
        const val REQUEST_CODE_4104 = 0x1008
        const val CODE_GAME_DURATION = 0x1011
        const val ERROR_LOADING_GAME = 0x1012
        const val CODE_4120 = 0x1018
    }
}
