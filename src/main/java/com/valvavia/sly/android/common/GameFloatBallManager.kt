/*
 * Holds the one shared state behind the in-app game float ball and acts on it. Each float-ball
 * response is stored as gameFloatBean, and from it the code decides whether to show the ball,
 * whether to run the global ball service, whether to launch or resume a game, whether to offer
 * mini-game recommendations and whether to drive a PK ready countdown. showGameBall starts a poll
 * loop: dispatchEvent(EVENT_START) sends a request, end re-posts pollRunnable RETRY_DELAY_MS
 * later, and hideGameBall breaks the loop. Decisions act on whatever activity is on top, and
 * BaseActivity and BaseStartGameActivity are handled alike. A main-looper Handler carries the
 * delayed room refresh that feeds handlePkStatus, and it also carries the PK timeout check.
 */
package com.valvavia.sly.android.common

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ServiceUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.synenix.cloudgame.R
import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.bean.GameFloatBean
import com.valvavia.sly.android.bean.SectionGameBean
import com.valvavia.sly.android.bean.User
import com.valvavia.sly.android.bean.room.RoomPkUserInfo
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.room.RoomCountDownPopup
import com.valvavia.sly.android.event.GameStatusEvent
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.service.GlobalFloatBallService
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.SharedPreferenceUtil
import app.http.callback.ApiRequests
import app.http.callback.GameApi
import org.greenrobot.eventbus.EventBus
import listeners.ClickListener
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lxj.xpopup.XPopup

/**
 * The private constructor and the nested Holder object allow only one instance. getInstance and
 * the instance property both return Holder.instance, which is created the first time Holder is
 * touched.
 */
class GameFloatBallManager private constructor() : RequestLogger() {
    object Holder {
        val instance = GameFloatBallManager()
    }

    companion object {
        const val PK_STATUS_MATCHING = 15
        const val PK_STATUS_READY = 16
        const val CHECK_INTERVAL_MS = 10_000L
        const val RETRY_DELAY_MS = 5_000L
        /** 刷新事件节流间隔 */
        const val THROTTLE_MS = 1000L

        const val MSG_PK_TIMEOUT = 1000
        const val MSG_REFRESH_ROOM = 1001

        const val TAG = "GameFloatBallManager"
        /**
         * These are the action codes given to GameApi.getFloatBall through dispatchEvent and to
         * updateGameFloatBall as action. end and error compare their userData with the same codes.
         * EVENT_START drives the poll loop, and only EVENT_REFRESH is throttled.
         */
        const val EVENT_START = 4097
        const val EVENT_REFRESH = 4098
        const val EVENT_CHECK = 4099

        const val STATE_IDLE = 0
        const val STATE_ACTIVE = 1
        const val STATE_WAITING = 2
        const val STATE_PLAYING = 3
        const val STATE_ENDED = 4

        fun getInstance(): GameFloatBallManager {
            return Holder.instance
        }

        /** The same singleton for callers that read it as a property. */
        val instance: GameFloatBallManager
            @JvmName("instanceValue") get() = Holder.instance


        const val PK_STATUS_JOINED = 3

        const val PK_STATUS_INVITE = 1

        const val PK_STATUS_CLOSED = 5

        const val PK_STATUS_LEFT = 4

        const val PK_STATUS_BOTH_READY = 13

        const val PK_STATUS_OPPONENT_READY = 12

        const val PK_STATUS_SUBMITTED = 11

        const val PK_STATUS_FINISHED = 14
    }

    /**
     * Holds the latest float-ball data from updateGameFloatBall. It becomes null after a null
     * response or after closeBall(true), and then every check that reads it returns false:
     * hasBallStatus, shouldShowBall, isAndroidGameOnline, isRoomOnAndroid, isInRoom and
     * hasRunningGame.
     */
    var gameFloatBean: GameFloatBean? = null
    /**
     * Null means no recommendation is held. updateGameFloatBall requests one only while this is
     * null, the two mini-game update methods fill it, and it is set back to null once the queue
     * time drops below the mini-game delay.
     */
    var recommendGames: List<SectionGameBean.Game>? = null

    /** 悬浮球是否展示中 */
    @Volatile
    var ballShown = false

    /** 上次刷新事件时间（用于 EVENT_REFRESH 节流） */
    var lastRefreshTime = 0L

    /** PK 倒计时弹窗 */
    @Volatile
    var pkCountDownPopup: RoomCountDownPopup? = null


    /**
     * Built lazily on the main looper, so queued messages and pollRunnable run on the main thread
     * whichever thread posts them.
     */
    private val handlerLazy = lazy {

        object : android.os.Handler(android.os.Looper.getMainLooper()) {
            override fun handleMessage(msg: android.os.Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    // Posted by updateGameFloatBall 1000 ms after each update. It reads the bean
                    // stored at that moment, not the one from when it was posted.
                    MSG_REFRESH_ROOM -> {
                        //刷新房间最新匹配状态
                        handlePkStatus(gameFloatBean?.rbGameInfoDetail)
                    }

                    MSG_PK_TIMEOUT -> {
                        // This runs when the time left on a closed countdown popup runs out. It
                        // acts only if the user's own team status is still
                        // PK_STATUS_OPPONENT_READY, and then sends action 3, the same call the
                        // popup's cancel path makes. With no logged-in user, the team lookup uses
                        // uid 0.
                        val userId = AppUtil.currentUser?.uid ?: 0L
                        val pair = PkRoomActivity.findUserTeam(
                            userId,
                            gameFloatBean?.rbGameInfoDetail
                        )
                        if (pair?.second?.status == PK_STATUS_OPPONENT_READY) {
                            ApiRequests.sendPkAction(
                                this@GameFloatBallManager,
                                3
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 停止全局悬浮球服务
     */
    fun stopGlobalBallService() {
        // Stops the service only when it is running, so calling this repeatedly is harmless.
        if (ServiceUtils.isServiceRunning(GlobalFloatBallService::class.java)) {
            LogUtils.iTag(TAG, "stopGlobalFloatBallService")
            ServiceUtils.stopService(GlobalFloatBallService::class.java)
        }
    }

    fun updateGameFloatBall(item: ResponseItem<GameFloatBean>?, action: Int) {
        // A null item stores null, so below the ball is hidden and the service is stopped.
        gameFloatBean = item?.data
        // showGameBall does nothing when the ball is already shown, so repeated updates do not
        // start a second poll loop.
        if (shouldShowBall()) {
            showGameBall()
        } else {
            hideGameBall()
        }


        // The service follows ballStatus or roomBallStatus alone. It can keep running while
        // shouldShowBall is false, for example when ballStatus is 1 but the game is not at status
        // 1 and no PK match is waiting.
        if (hasBallStatus()) {
            startGlobalBallService()
        } else {
            stopGlobalBallService()
        }

        //清空非本房间的广告点关闭事件
        if (!ConvertUtils.isEmptyOrNullString(SharedPreferenceUtil.getFloatAdClosedRoomId())) {
            // Only the room the user is in now keeps its ad-closed mark. Any other stored room id
            // is reset to an empty string.
            val floatAdClosedRoomId = SharedPreferenceUtil.getFloatAdClosedRoomId()
            val ddRid = gameFloatBean?.onlineRoom?.ddRid
            if (!TextUtils.equals(floatAdClosedRoomId, ddRid)) {
                SharedPreferenceUtil.setFloatAdClosedRoomId("")
            }
        }


        // Removing the pending message first keeps a single room refresh queued. handlePkStatus
        // therefore runs once, 1000 ms after the latest update, and not once per update.
        getHandler().removeMessages(MSG_REFRESH_ROOM)
        getHandler().sendEmptyMessageDelayed(MSG_REFRESH_ROOM, 1000)

        // 需要实名认证时只处理认证弹窗，已有弹窗在展示则不再弹出
        if (isAndroidGameOnline()
            && gameFloatBean?.onlineGame?.status == 1
            && gameFloatBean?.onlineGame?.authStatus == 1
            && !SharedPreferenceUtil.hasShownAuthPopup()
        ) {
            // If no activity is on top, or another popup or the auth popup is already showing, the
            // whole update stops here. In every case this branch returns before any game start,
            // mini-game handling or GameStatusEvent.
            val activity = ActivityUtils.getTopActivity() ?: return
            if (activity is BaseActivity) {
                if (activity.getShowingPopup()?.isShow == true) return
            } else if (activity is BaseStartGameActivity) {
                if (activity.getShowingPopup()?.isShow == true) return
            }
            if (activity is BaseActivity) {
                if (activity.getAuthPopup()?.isShow == true) return
                activity.showAuthPopup()
            } else if (activity is BaseStartGameActivity) {
                if (activity.getAuthPopup()?.isShow == true) return
                activity.showAuthPopup()
            }
            return
        }

        // 启动与刷新事件仅在安卓端排队（status==3）时启动游戏
        if ((action != EVENT_REFRESH && action != EVENT_START)
            || (isAndroidGameOnline() && gameFloatBean?.onlineGame?.status == 3)
        ) {
            // With an action other than EVENT_START or EVENT_REFRESH, such as EVENT_CHECK, a game
            // that has a gameId is started whatever its status. With EVENT_START or EVENT_REFRESH,
            // it starts only when the Android game is at status 3.
            gameFloatBean?.onlineGame?.gameId?.let { startGameGameId ->
                GameManager.getInstance().startGameFromFloat(
                    startGameGameId,
                    gameFloatBean?.onlineGame?.modId,
                    action
                )
            }
        }


        // Android games with gameMode 8 only show or dismiss GameManager's float popup. Status 1
        // shows it, and the argument is true only for EVENT_START. The method then returns before
        // the queue popup logic.
        if (isAndroidGameOnline() && gameFloatBean?.onlineGame?.gameMode == 8) {
            if (gameFloatBean?.onlineGame?.status == 1) {
                GameManager.getInstance().showFloatPopup(action == EVENT_START)
            } else {
                GameManager.getInstance().dismissFloatPopup()
            }
            EventBus.getDefault().post(GameStatusEvent())
            return
        }

        // 排队中的底部弹窗与小游戏推荐
        val context = ActivityUtils.getTopActivity() ?: return
        // With no top activity, the line above returned without posting GameStatusEvent. For a
        // game that is not online on Android, any fast-in bottom popup is dismissed.
        if (!isAndroidGameOnline()) {
            if (context is BaseActivity) {
                context.dismissFastInBottomPopup()
            } else if (context is BaseStartGameActivity) {
                context.dismissFastInPopup()
            }
        } else {
            // A null queDuration counts as -1. With a mini-game delay of 30, a queDuration of 45
            // sends a request while none is held. A queDuration of 10 clears any held list and
            // removes the mini games from the popup.
            if ((gameFloatBean?.onlineGame?.queDuration ?: -1) >= SharedPreferenceUtil.getMiniGameDelay()) {
                if (recommendGames == null) {
                    Log.i(
                        TAG,
                        "miniGame: queDuration=${gameFloatBean?.onlineGame?.queDuration}, ${SharedPreferenceUtil.getMiniGameDelay()}"
                    )
                    // A member whose isFast is not 2 gets no request. This return also skips the
                    // GameStatusEvent posted at the end.
                    if (AppUtil.isTyMember(false)) {
                        if (gameFloatBean?.onlineGame?.isFast != 2) {
                            Log.i(TAG, "miniGame: ty member,but not in ty-fast")
                            return
                        }
                    }
                    // recommendGames stays null until a response arrives, so another qualifying
                    // update before then sends the request again.
                    ApiRequests.requestMiniGameRecommend(
                        this,
                        "mini_game_recommend"
                    )
                }
            } else if (recommendGames != null) {
                recommendGames = null
                if (context is BaseActivity) {
                    context.getFastInBottomPopup()?.removeMiniGame()
                } else if (context is BaseStartGameActivity) {
                    context.getFastInBottomPopup()?.removeMiniGame()
                }
            }
        }
        // The game is started again here only when all of these hold: the action is EVENT_START,
        // the Android game is queued at status 1, and the top activity's fast-in bottom popup is
        // showing.
        var startGameFlag = (action == EVENT_START)
        if (isAndroidGameOnline()
            && gameFloatBean?.onlineGame?.status == 1
            && startGameFlag) {
            if (context is BaseActivity) {
                val fastInBottomPopup = context.getFastInBottomPopup()
                if (fastInBottomPopup != null && fastInBottomPopup.isShow) {
                    gameFloatBean?.onlineGame?.gameId?.let { gameId ->
                        GameManager.getInstance()
                            .startGameFromFloat(
                                gameId,
                                gameFloatBean?.onlineGame?.modId,
                                action
                            )
                    }
                }
            }
            if (context is BaseStartGameActivity) {
                val fastInBottomPopup = context.getFastInBottomPopup()
                if (fastInBottomPopup != null && fastInBottomPopup.isShow) {
                    gameFloatBean?.onlineGame?.gameId?.let { gameId ->
                        GameManager.getInstance()
                            .startGameFromFloat(
                                gameId,
                                gameFloatBean?.onlineGame?.modId,
                                action
                            )
                    }
                }
            }

        }


        // This is reached only when no earlier branch returned, so listeners get no
        // GameStatusEvent from the auth, member or no-activity exits.
        EventBus.getDefault().post(GameStatusEvent())
    }

    fun updateMiniGameRecommend(
        sectionKey: String, response: ResponseItem<SectionGameBean>?,
        action: Int
    ) {
        Log.i(
            TAG,
            "miniGame: updateMiniGameRecommend=$sectionKey, ${response?.data?.games?.size}"
        )

        response?.data?.let {
            // Keeps at most four games whose associated_type is 2. If games is null, this gives an
            // empty list, which still counts as a held recommendation and stops further requests.
            recommendGames =
                it.games?.filter { it.associated_type == 2 }?.take(4)?.toMutableList()
                    ?: mutableListOf()
            // The list is stored before the activity check, so even with no top activity it is not
            // requested again until it is cleared.
            val context = ActivityUtils.getTopActivity() ?: return
            if (context is BaseActivity) {
                context.getFastInBottomPopup()?.updateMiniGames(recommendGames!!)
            } else if (context is BaseStartGameActivity) {
                context.getFastInBottomPopup()?.updateMiniGames(recommendGames!!)
            } else {
                Log.e(TAG, "unknown on $context")
            }
        }
    }

    fun updateMiniGameRecommendList(
        sectionKey: String, response: ResponseItem<List<SectionGameBean.Game>>?,
        action: Int
    ) {
        Log.i(
            TAG,
            "miniGame: updateMiniGameRecommend2=$sectionKey, ${response?.data?.size}"
        )

        response?.data?.let {
            recommendGames =
                ArrayList<SectionGameBean.Game>().apply {
                    // Unlike updateMiniGameRecommend, no associated_type filter is applied here;
                    // the first four entries are kept as they come.
                    addAll(it.take(4))
                }
            val context = ActivityUtils.getTopActivity() ?: return
            if (context is BaseActivity) {
                context.getFastInBottomPopup()?.updateMiniGames(recommendGames!!)
            } else if (context is BaseStartGameActivity) {
                context.getFastInBottomPopup()?.updateMiniGames(recommendGames!!)
            } else {
                Log.e(TAG, "unknown on $context")
            }
        }

    }

    /**
     * 判断悬浮球是否需要在UI展示
     */
    fun shouldShowBall(): Boolean {
        // Neither status flag set means the ball is hidden. A game at status 1 shows it. Any other
        // game state shows it only if the logged-in user's team status is PK_STATUS_OPPONENT_READY
        // (12). With no user, it stays hidden.
        if (gameFloatBean?.ballStatus != 1 && gameFloatBean?.roomBallStatus != 1) return false
        if (gameFloatBean?.onlineGame?.status == 1) return true
        val user: User? = AppUtil.currentUser
        val isMatch = if (user != null) {
            val uid = user.uid
            val pair = PkRoomActivity.findUserTeam(
                uid,
                gameFloatBean?.rbGameInfoDetail
            )
            pair?.second?.status == PK_STATUS_OPPONENT_READY
        } else false
        return isMatch
    }

    fun onGameFloatBallClick() {

        // Clicks do nothing unless a game is reported online, and nothing happens without a top
        // activity to start from.
        if (gameFloatBean?.onlineGame?.isHasGameOnline != true) {
            return
        }

        val activity = ActivityUtils.getTopActivity() ?: return

        // For gameMode 8, a game not at status 1 joins the room given by ddRid, when there is one.
        // Status 1 reopens GameManager's float popup.
        if (gameFloatBean?.onlineGame?.gameMode == 8) {
            if (gameFloatBean?.onlineGame?.status != 1) {
                val ddRid = gameFloatBean?.onlineRoom?.ddRid
                if (ddRid != null) {
                    GameManager.getInstance().joinRoom(ddRid)
                }
            } else {
                GameManager.getInstance().showFloatPopup()
            }
            return
        }


        // Statuses 1 and 3 open the game detail with the fast-in view. Any status other than 1, 3,
        // 4 or 5 ignores the click.
        if (gameFloatBean?.onlineGame?.status == 1 || gameFloatBean?.onlineGame?.status == 3) {
            GameDetailActivity.start(
                activity, gameFloatBean?.onlineGame?.gameId,
                showFastIn = true
            )
            return
        }
        if (gameFloatBean?.onlineGame?.status != 4 && gameFloatBean?.onlineGame?.status != 5
        ) {
            return
        }

        // For a game on Android, status 5 with a room id returns to the room. Any other case
        // reopens the game detail with isBackGame set.
        if (isAndroidGameOnline()) {
            if (gameFloatBean?.onlineGame?.status == 5) {
                val ddRid = gameFloatBean?.onlineRoom?.ddRid
                if (!TextUtils.isEmpty(ddRid)) {
                    returnToRoom()
                    return
                }
            }
            LogUtils.iTag(
                "SlyApp-GameFloatBallManager",
                "clickGameFloatBall GameDetailActivity.actionStart() backGame"
            )
            GameDetailActivity.start(
                activity,
                gameFloatBean?.onlineGame?.gameId,
                isBackGame = true
            )
            return
        }

        //其他设备上的游戏
        if (gameFloatBean?.onlineGame?.status == 5) {
            val ddRid = gameFloatBean?.onlineRoom?.ddRid
            if (!TextUtils.isEmpty(ddRid)) {
                if (gameFloatBean?.onlineRoom?.gameType == 3) {
                    returnToRoom()
                    return
                } else if (gameFloatBean?.onlineRoom?.gameType == 4) {
                    returnToRoom()
                    return
                }
            }

        }
        GameManager.getInstance().showCrossScreenDialog(gameFloatBean, 259)
    }



    /**
     * Each finished EVENT_START request queues the next poll RETRY_DELAY_MS later. Removing the
     * runnable first keeps at most one poll queued, and pollRunnable re-checks ballShown before
     * sending.
     */
    override fun end(userData: Int) {
        super.end(userData)
        if (userData == EVENT_START) {
            getHandler().removeCallbacks(pollRunnable)
            getHandler().postDelayed(pollRunnable, RETRY_DELAY_MS)
        }
    }

    override fun error(throwable: Throwable?, userData: Int) {
        super.error(throwable, userData)


        // Only the EVENT_START poll reacts to an ApiException with code 20119. The top activity
        // handles an expired login; with any other top activity, or none, the ball is hidden,
        // which stops polling.
        if (userData == EVENT_START
            && throwable is ApiException
            && throwable.errorCode == 20119
        ) {
            val topActivity = ActivityUtils.getTopActivity()
            if (topActivity is BaseActivity) {
                topActivity.handleLoginExpired()
            } else if (topActivity is BaseStartGameActivity) {
                topActivity.handleLoginExpired()
            } else {
                hideGameBall()
            }
        }

    }


    /**
     * 进入游戏：status 不为 1 时弹出退出提示，否则按当前页面进入游戏
     */
    fun enterGame() {
        // Without an online game this does nothing. A game at any status other than 1 gets the
        // running-game exit dialog instead of being entered.
        if (gameFloatBean?.onlineGame?.isHasGameOnline != true) return
        val rbStatus = gameFloatBean?.onlineGame?.status
        if (rbStatus != 1) {
            GameManager.getInstance().showRunningGameExitDialog()
            return
        }
        val context = ActivityUtils.getTopActivity() ?: return
        val gameMode8 = gameFloatBean?.onlineGame?.gameMode == 8
        if (gameMode8) {
            if (context is BaseStartGameActivity) {
                context.startGameFlow(true)
            } else if (context is BaseActivity) {
                context.startGameFlow(true)
            }
        } else {
            // For modes other than 8 with isFast equal to 0, true is put under is_from_float in
            // the in-memory cache, and the queue detainment goods are sent or shown instead of
            // starting the game.
            if (context is BaseStartGameActivity) {
                if (gameFloatBean?.onlineGame?.isFast == 0) {
                    CacheMemoryStaticUtils.put("is_from_float", true)
                    context.sendQueueDetainmentGoods()
                } else {
                    context.startGameFlow(true)
                }
            } else if (context is BaseActivity) {
                if (gameFloatBean?.onlineGame?.isFast == 0) {
                    CacheMemoryStaticUtils.put("is_from_float", true)
                    context.showQueueDetainmentGoods()
                } else {
                    context.startGameFlow(true)
                }
            }
        }
    }

    /**
     * 返回房间
     */
    fun returnToRoom() {
        // This needs a non-empty room id and a top activity. A gameMode 8 room is joined through
        // GameManager, and the method returns before the room login.
        val ddRid = gameFloatBean?.onlineRoom?.ddRid
        if (TextUtils.isEmpty(ddRid)) {
            return
        }
        val topActivity = ActivityUtils.getTopActivity() ?: return
        if (gameFloatBean?.onlineRoom?.gameMode == 8) {
            val findRoom = gameFloatBean?.onlineRoom?.ddRid
            if (findRoom != null) {
                GameManager.getInstance().joinRoom(findRoom)
            }
            return
        } else {
            // A room of gameType 3 or 4 that is not on Android is entered by type "2". Every other
            // room asks the top activity for a room login with the same type and id.
            val isV3 = gameFloatBean?.onlineRoom?.gameType == 3
            val isV4 = gameFloatBean?.onlineRoom?.gameType == 4
            if (isV3 || isV4) {
                if (!isRoomOnAndroid()) {
                    GameManager.getInstance()
                        .enterRoomByType("2", gameFloatBean?.onlineRoom?.ddRid)
                    return
                }
            }
        }
        if (topActivity is BaseActivity) {
            topActivity.requestRoomLogin("2", gameFloatBean?.onlineRoom?.ddRid)
        } else if (topActivity is BaseStartGameActivity) {
            topActivity.requestRoomLogin("2", gameFloatBean?.onlineRoom?.ddRid)
        }
    }

    fun showExitRoomPopup() {
        val ddRid = gameFloatBean?.onlineRoom?.ddRid
        // Only a gameType 3 room with an id gets a confirmation popup, which cannot be closed by
        // an outside touch or the back key. Its text depends on whether the room is on Android.
        // Every other case sends the cancel action at once.
        if (!TextUtils.isEmpty(ddRid)) {
            if (gameFloatBean?.onlineRoom?.gameType == 3) {
                //房间需要提示弹窗
                val activity = ActivityUtils.getTopActivity() ?: return
                val quitPopup = CommonPopupV2(
                    activity,
                    "退出房间",
                    if (isRoomOnAndroid()) "您正在与好友一起玩，退出房间后会结束一起玩"
                    else "您正在其他设备上与好友一起玩，退出房间后会结束一起玩"
                    , "立即退出", "再玩一会"
                )
                // Only a click on the view with id btn_cancel sends the cancel action. Other
                // buttons only close the popup, as far as this listener is concerned.
                quitPopup.setOnPopupClickListener(object : ClickListener {
                    override fun onClick(v: View?) {
                        when (v?.id) {
                            R.id.btn_cancel -> {
                                GameManager.getInstance().sendCancelAction()
                            }
                        }
                    }
                })
                XPopup.Builder(activity)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(quitPopup)
                    .show()
                return
            }
        }

        GameManager.getInstance().sendCancelAction()
    }

    fun getExitGameHint(): String {
        // There are four possible strings. The split is first by whether the game is on Android,
        // then by whether it is at status 5 with a room id. For example, an other-device game at
        // status 5 in a room gets exit_game_relay_other_client, and one with no room gets
        // exit_game_hint_other_client.
        return if (isAndroidGameOnline()) {
            if (gameFloatBean?.onlineGame?.status == 5) {
                val ddRid = gameFloatBean?.onlineRoom?.ddRid
                if (!TextUtils.isEmpty(ddRid)) {
                    Utils.getApp().resources.getString(com.valvavia.sly.android.R.string.exit_game_relay)
                } else {
                    Utils.getApp().resources.getString(com.valvavia.sly.android.R.string.exit_game_hint)
                }
            } else {
                Utils.getApp().resources.getString(com.valvavia.sly.android.R.string.exit_game_hint)
            }
        } else {
            //其他端的游戏
            if (gameFloatBean?.onlineGame?.status == 5) {
                val ddRid = gameFloatBean?.onlineRoom?.ddRid
                if (!TextUtils.isEmpty(ddRid)) {
                    Utils.getApp().resources.getString(com.valvavia.sly.android.R.string.exit_game_relay_other_client)
                } else {
                    Utils.getApp().resources.getString(com.valvavia.sly.android.R.string.exit_game_hint_other_client)
                }
            } else {
                Utils.getApp().resources.getString(com.valvavia.sly.android.R.string.exit_game_hint_other_client)
            }
        }
    }

    /**
     * 分发刷新模型事件（含节流）
     *
     * @param action 事件类型
     * @param force 是否跳过节流
     */
    fun dispatchThrottled(action: Int = EVENT_REFRESH, force: Boolean = false) {
        // Refresh requests closer than THROTTLE_MS apart are dropped unless force is set. For
        // example, with lastRefreshTime at 10_000, a call at 10_600 is dropped and a call at
        // 11_000 is sent. A forced call also resets lastRefreshTime. Other actions skip the
        // throttle and leave lastRefreshTime unchanged.
        if (action == EVENT_REFRESH) {
            val now = System.currentTimeMillis()
            if (now - lastRefreshTime < THROTTLE_MS && !force) return
            lastRefreshTime = now
            dispatchEvent(action)
        } else {
            dispatchEvent(action)
        }
    }

    /**
     * 处理PK状态流转
     */
    fun handlePkStatus(data: RoomPkUserInfo?) {

        // The pair's first value is the user's team index, and its second value carries that
        // user's PK status. With no logged-in user, uid 0 is looked up.
        val userId = AppUtil.currentUser?.uid ?: 0L
        val pk = PkRoomActivity.findUserTeam(userId, data)


        // The opponent team is 2 when the user is on team 1. Otherwise it is team 1, including
        // when the user is on no team at all.
        val opponentTeamIndex = if (pk != null && pk.first == 1) 2 else 1
        val opponentUser = PkRoomActivity.getFirstTeamUser(data, opponentTeamIndex)
        val userInfoEmpty = PkRoomActivity.isUserInfoEmpty(data)
        // Without a SlyActivity on top, nothing happens: no popup, and no cancelling of a pending
        // timeout.
        val activity = ActivityUtils.getTopActivity() as? SlyActivity ?: return


        // The countdown applies only when userInfoEmpty is true, the user is at
        // PK_STATUS_OPPONENT_READY (12) and the opponent's first user is at PK_STATUS_BOTH_READY
        // (13). Any other mix closes the PK popup.
        if (userInfoEmpty
            && (pk?.second?.status == PK_STATUS_OPPONENT_READY)
            && (opponentUser?.second?.status == PK_STATUS_BOTH_READY)
        ) {
            // At most one countdown exists at a time. None is built while a timeout check is still
            // queued from an earlier closed popup.
            if (pkCountDownPopup == null && pkCountDownPopup?.isShow != true) {
                if (!getHandler().hasMessages(MSG_PK_TIMEOUT)) {
                    val builder = Bundle()
                    builder.putString("title", "对手已准备就绪，点击准备对战吧~")
                    builder.putString("content", "秒后自动放弃")
                    builder.putString("okContent", "准备对战")
                    builder.putString("cancelContent", "放弃对战")
                    val countDownPopup = RoomCountDownPopup(
                        activity,
                        10L,
                        builder
                    )
                    // The sure button sends the default PK action. Any other non-cancel view
                    // closes the popup and queues MSG_PK_TIMEOUT for the milliseconds still left.
                    // Cancel, or a null view, sends action 3.
                    countDownPopup.setOnMyClickListener(object : ClickListener {
                        override fun onClick(v: View?) {
                            when {
                                v != null && v.id == R.id.sure -> {
                                    ApiRequests.sendPkAction(
                                        this@GameFloatBallManager
                                    )
                                    pkCountDownPopup?.dismiss()
                                }
                                v != null && v.id != R.id.cancel -> {
                                    // 关闭弹窗后在剩余倒计时结束时检查是否超时
                                    if (countDownPopup.mCountDownMs >= 0) {
                                        getHandler().sendEmptyMessageDelayed(
                                            MSG_PK_TIMEOUT,
                                            countDownPopup.mCountDownMs
                                        )
                                    }
                                    pkCountDownPopup?.dismiss()
                                }
                                else -> {
                                    ApiRequests.sendPkAction(
                                        this@GameFloatBallManager,
                                        3
                                    )
                                }
                            }
                        }
                    })

                    // Clearing the field when the popup is dismissed lets the next handlePkStatus
                    // build a new popup.
                    pkCountDownPopup = countDownPopup.setPopupListener(object : SimpleCallback() {
                        override fun onDismiss(basePopupView: BasePopupView?) {
                            this@GameFloatBallManager.pkCountDownPopup = null
                        }
                    })
                }
            }
        } else {
            // Leaving the countdown state drops any queued timeout, so a later timeout cannot send
            // action 3. The popup is closed through the activity using this string resource as its
            // action.
            getHandler().removeMessages(MSG_PK_TIMEOUT)
            val action = activity.getString(com.valvavia.sly.android.R.string.st_permission_action_dismiss_room_pk_popup)
            activity.closeDialogWithDefaultPermission(action)
        }
    }

    /**
     * 启动全局悬浮球服务
     */
    fun startGlobalBallService() {
        // The cached in_app_fb_translation_y entry is removed only when the service is actually
        // started here.
        if (!ServiceUtils.isServiceRunning(GlobalFloatBallService::class.java)) {
            LogUtils.iTag(TAG, "startGlobalFloatBallService")
            ServiceUtils.startService(GlobalFloatBallService::class.java)
            CacheMemoryStaticUtils.remove("in_app_fb_translation_y")
        }
    }

    /**
     * 显示悬浮球并请求一次悬浮球状态
     */
    fun showGameBall() {
        // The request is sent before the flag is set. Its completion through end is what keeps
        // polling going.
        if (ballShown) return
        dispatchEvent(EVENT_START)
        ballShown = true
    }

    /**
     * 隐藏悬浮球
     */
    fun hideGameBall() {
        // This clears the flag and drops any queued poll, which ends the loop.
        ballShown = false
        getHandler().removeCallbacks(pollRunnable)
    }

    // Callers use these names for the ball's state and the game/room it stands for.
    @JvmName("gameFloatBeanOf")
    fun getGameFloatBean(): GameFloatBean? = gameFloatBean

    /**
     * The getter above is renamed on the JVM because the gameFloatBean property already generates
     * getGameFloatBean. Every alias here returns that same field.
     */
    fun getFloatBean(): GameFloatBean? = gameFloatBean

    fun getCurrentGame(): GameFloatBean? = gameFloatBean

    fun showFloatBall() = showGameBall()

    /** show brings the ball up (and starts its polling); otherwise its state is refreshed. */
    fun refreshBall(show: Boolean = false) {
        // show only starts the ball when it is hidden. Otherwise the state is fetched through the
        // refresh throttle, so a call soon after the last refresh does nothing.
        if (show) showGameBall() else dispatchThrottled(EVENT_REFRESH)
    }

    fun refreshFloatBall(force: Boolean = false) = dispatchThrottled(EVENT_REFRESH, force)

    /** Refreshes the ball's state; show / visible also bring the ball up at once. */
    fun updateFloatBall(force: Boolean = false, show: Boolean = false, visible: Boolean = false) {
        // With show or visible set, up to two requests go out: EVENT_START if the ball was hidden,
        // plus a throttled EVENT_REFRESH.
        if (show || visible) showGameBall()
        dispatchThrottled(EVENT_REFRESH, force)
    }

    /** destroy also stops the ball's service. */
    fun hideFloatBall(destroy: Boolean = false) {
        hideGameBall()
        // Hiding alone leaves the global service running. Only destroy stops it.
        if (destroy) stopGlobalBallService()
    }

    /** finishGame also forgets the game and room the ball stood for. */
    fun closeBall(finishGame: Boolean = false) {
        hideGameBall()
        // With finishGame set, gameFloatBean becomes null, so the bean-based checks report false
        // until the next update stores new data.
        if (finishGame) gameFloatBean = null
    }

    fun isShowing(): Boolean = ballShown

    fun isFloatShown(): Boolean = ballShown

    fun hasRunningGame(): Boolean = gameFloatBean?.onlineGame?.isHasGameOnline == true

    /**
     * A null or empty room id both count as not being in a room.
     */
    fun isInRoom(): Boolean = !TextUtils.isEmpty(gameFloatBean?.onlineRoom?.ddRid)

    fun isRoomShowing(): Boolean = ballShown && isInRoom()

    fun isGameRoomShowing(): Boolean = isRoomShowing() && hasRunningGame()

    /**
     * 判断游戏是否在线且运行在安卓端
     */
    fun isAndroidGameOnline(): Boolean {
        // The client type must equal "android" exactly; the comparison is null-safe and
        // case-sensitive.
        return gameFloatBean?.onlineGame?.isHasGameOnline == true
                && TextUtils.equals(gameFloatBean?.onlineGame?.clientType, "android")
    }

    fun isRoomOnAndroid(): Boolean {
        return TextUtils.equals(gameFloatBean?.onlineRoom?.clientType, "android")
    }

    fun hasBallStatus(): Boolean {
        return gameFloatBean?.ballStatus == 1 || gameFloatBean?.roomBallStatus == 1
    }

    /**
     * Every posting of messages and runnables goes through this, so the Handler is built on first
     * use.
     */
    private fun getHandler(): Handler {
        return handlerLazy.value
    }

    /**
     * The loop step: it requests EVENT_START only while the ball is shown. end then queues this
     * step again.
     */
    private val pollRunnable = Runnable { dispatchIfShown(EVENT_START) }

    fun dispatchEvent(action: Int) {
        // Every float-ball request goes through here, with the action code that end and error
        // later receive as userData.
        GameApi.getFloatBall(this, action)
    }

    private fun dispatchIfShown(action: Int) {
        // A poll that runs after hideGameBall has cleared the flag does nothing, and so it ends
        // the loop.
        if (!ballShown) return
        dispatchEvent(action)
    }

}
