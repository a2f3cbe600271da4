package com.valvavia.sly.android.common

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.synenix.cloudgame.R as CloudGameR
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.activity.h5.H5Activity
import com.valvavia.sly.android.bean.AdImageBean
import com.valvavia.sly.android.bean.GameStartTipBean
import com.valvavia.sly.android.bean.MiniGameBean
import com.valvavia.sly.android.bean.NodePingResult
import com.valvavia.sly.android.bean.RealNameTaskDetailBean
import com.valvavia.sly.android.dialog.AdImagePopup
import com.valvavia.sly.android.dialog.RealNameDetainPopup
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import app.http.callback.ApiRequests
import app.http.callback.GameApi
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonParser
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.activity.room.CreateRoomActivityV2
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.bean.ConnectDetail
import com.valvavia.sly.android.bean.GameFloatBean
import com.valvavia.sly.android.bean.GameStatusBean
import com.valvavia.sly.android.bean.LiveEndCountBean
import com.valvavia.sly.android.bean.room.PKUserBean
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.CommonPopupV3
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import listeners.ClickListener
import listeners.ViewClickListener
import listeners.ItemClickListener
import com.valvavia.sly.android.bean.Category
import com.valvavia.sly.android.bean.GameItemBean
import com.valvavia.sly.android.bean.MarketGameInfoBean
import com.valvavia.sly.android.bean.NodeBean
import com.valvavia.sly.android.dialog.GameOtherVersionsPopup

class GameManager : BaseView {

    companion object {
        /** The one manager of the app's game and room entry. */
        @get:JvmName("instanceValue") val instance: GameManager by lazy { GameManager() }

        @JvmStatic
        fun getInstance(): GameManager = instance
    }

    /** Node pings measured before a start; sent as "nodeDelay" with the start request. */
    private val pingResults = ArrayList<NodePingResult>()

    /** Games whose start tip was already shown, so a tip shows once per game. */
    private val shownTips = HashSet<Long>()

    /** The start / tip popup and the popup shown over the float ball. */
    private var startPopup: BasePopupView? = null
    private var floatPopup: BasePopupView? = null

    /** Request codes that open a room (257) or change the room's game (258) with the start. */
    private val openRoomCode = 257
    private val changeGameCode = 258

    fun getPingResults(): MutableList<NodePingResult> = pingResults

    /** No node was measured: the start popup is closed and the start goes on without node delays. */
    /** The market configuration asked for from outside a screen: the top screen opens the market. */
    fun onMarketUrlResponse(response: ResponseItem<com.google.gson.JsonObject>?, marketUrl: String?) {
        when (val activity = ActivityUtils.getTopActivity()) {
            is com.valvavia.sly.android.activity.BaseActivity -> activity.openMarketUrl(response, marketUrl)
            is com.valvavia.sly.android.activity.BaseStartGameActivity -> activity.openMarketUrl(response, marketUrl)
        }
    }

    fun cancelGameStart() {
        hideStartPopup()
    }

    fun hideStartPopup() {
        startPopup?.dismiss()
        startPopup = null
    }

    /** Type 1 is the vip popup shown over the float ball. */
    fun hidePopup(type: Int) {
        if (type == 1) dismissFloatPopup(true)
    }

    fun dismissFloatPopup(force: Boolean = false) {
        if (force || floatPopup?.isShow == true) floatPopup?.dismiss()
        floatPopup = null
    }

    fun hasTip(gameId: Long, tip: String?): Boolean = !TextUtils.isEmpty(tip) && !shownTips.contains(gameId)

    /** Shows the game's start tip; action 2 continues the start on OK. */
    fun showGameTip(gameId: Long, tip: GameStartTipBean?, action: Int) {
        val activity = ActivityUtils.getTopActivity() ?: return
        shownTips.add(gameId)
        hideStartPopup()
        val popup = com.valvavia.sly.android.dialog.GameTipPopup(activity, tip)
        popup.setOnMyClickListener(GameTipClickListener(action == 2, this, gameId, tip))
        startPopup = XPopup.Builder(activity).asCustom(popup).show()
    }

    fun startGameWithAction(gameId: Long, action: Int) {
        CacheMemoryStaticUtils.put("gameId", gameId)
        sendStartGameAction(action)
    }

    /** Sends the start request for the cached "gameId"; the action is echoed back as request code. */
    fun sendStartGameAction(action: Int) {
        val gameId = CacheMemoryStaticUtils.get<Long>("gameId", 0L)
        if (gameId <= 0) return
        hideStartPopup()
        GameApi.startGame(this, gameId, action)
    }

    fun startGameDirect(gameId: Long, startType: Int) {
        dismissFloatPopup(true)
        startGameWithAction(gameId, startType)
    }

    /** Joins the room the game's accounts are shared in, by the game's running room. */
    fun joinGameRoom(gameId: Long) {
        dismissFloatPopup(true)
        val bean = GameFloatBallManager.getInstance().gameFloatBean
        val ddRid = bean?.onlineRoom?.ddRid
        if (!TextUtils.isEmpty(ddRid)) joinRoom(ddRid) else startGameWithAction(gameId, 0)
    }

    fun showLoginPopup(loginTip: String) {
        showMessagePopup(loginTip)
    }

    /** The authorization pre-check of a mini game: real-name authorization first where the server asks for it. */
    fun onMiniGameAuthResponse(item: ResponseItem<com.google.gson.JsonObject>?, requestCode: Int) {
        onAuthTypeResponse(item, 0, requestCode)
    }

    /** The authorization pre-check before a game starts: auth types 1 and 2 ask for real-name authorization, else the game starts. */
    fun onAuthTypeResponse(item: ResponseItem<com.google.gson.JsonObject>?, gameId: Long, requestCode: Int) {
        val data = item?.data ?: return
        val authType = data.get("auth_type")?.takeIf { !it.isJsonNull }?.asInt ?: 0
        if (authType == 1 || authType == 2) {
            val activity = ActivityUtils.getTopActivity() ?: return
            com.valvavia.sly.android.dialog.RealNameAuthPopup(activity, false).showPopup()
        } else if (gameId > 0) {
            startGame(gameId)
        }
    }

    /** The game-scene push: the first ad image shows in a popup, and a tap on it opens its target. */
    fun showAdPopup(response: ResponseItem<List<AdImageBean?>?>?) {
        val activity = ActivityUtils.getTopActivity() ?: return
        val bean = response?.data?.firstOrNull { it != null } ?: return
        val popup = AdImagePopup(activity, bean)
        popup.setOnMyClickListener(AdImageClickListener(activity, bean, popup))
        popup.showPopup()
    }

    fun showMessagePopup(message: String) {
        val activity = ActivityUtils.getTopActivity() ?: return
        CommonPopupV2(activity, null, message, null, "确定").showPopup()
    }

    /**
     * Starts a game: a game already running elsewhere must be left first, the same game is entered
     * again, otherwise the start tip is fetched and the start follows (GameStartTipCallback).
     */
    fun startGame(
        gameId: Long = 0,
        type: Int? = 0,
        isRelay: Boolean = false,
        isRoomMember: Boolean = false,
        isFullscreen: Boolean = false,
        vbKey: String? = null,
        keyConfig: String? = null,
        vbId: String? = null,
        modId: Long? = null,
        source: Int = 0
    ) {
        // Signed out, a start opens the log-in screen instead (GameDetailActivity.checkLoginAndStart).
        if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
            ActivityUtils.getTopActivity()?.let { com.valvavia.sly.android.activity.LoginActivity.startLogin(it) }
            return
        }
        val online = GameFloatBallManager.getInstance().gameFloatBean?.onlineGame
        val id = if (gameId > 0) gameId else online?.gameId ?: 0L
        if (id <= 0) return
        if (modId != null && modId > 0) CacheMemoryStaticUtils.put("associated_mod_id", modId.toInt())
        if (online?.isHasGameOnline == true) {
            if (online.gameId == id) {
                enterGame(id, isFullscreen || isRoomMember)
            } else {
                showRunningGameExitDialog()
            }
            return
        }
        CacheMemoryStaticUtils.put("gameId", id)
        GameApi.getGameStartTip(this, id, if (isRelay) openRoomCode else source)
    }

    fun onStartTipResponse(response: ResponseItem<GameStartTipBean?>?, gameId: Long, requestCode: Int) {
        val tip = response?.data
        if (response?.isSuccess() != true) {
            ToastUtils.showShort(response?.errmsg)
            return
        }
        if (hasTip(gameId, tip?.tip)) showGameTip(gameId, tip, 2) else startGameWithAction(gameId, requestCode)
    }

    /** A refused request (an answer with an error code, as a start's 3107) shows its message, as BaseActivity does. */
    override fun error(throwable: Throwable?, requestCode: Int) {
        ToastUtils.showShort(throwable?.message)
    }

    /** Result of GameApi.startGame: a connectable game is cached as "connect_detail" and its page opened. */
    fun onGameStatusResult(response: ResponseItem<GameStatusBean?>?, requestCode: Int, gameId: Long) {
        hideStartPopup()
        if (response?.isSuccess() != true) {
            ToastUtils.showShort(response?.errmsg)
            return
        }
        val data = response.data
        val activity = ActivityUtils.getTopActivity()
        if (data?.connectInfo != null && activity != null) {
            val detail = ConnectDetail()
            detail.gameId = gameId
            detail.id = gameId
            detail.supplier = data.supplier
            detail.archiveType = data.archiveType
            detail.connectInfo = data.connectInfo
            detail.gameName = data.gameName
            detail.gameLogo = data.gameLogo
            CacheMemoryStaticUtils.put("supplier", data.supplier)
            CacheMemoryStaticUtils.put("connect_detail", detail)
            GameDetailActivity.start(activity, gameId, connectGame = true)
        } else if (!TextUtils.isEmpty(data?.ddRid) && (requestCode == openRoomCode || requestCode == changeGameCode)) {
            joinRoom(data?.ddRid)
        }
        GameFloatBallManager.getInstance().dispatchThrottled(GameFloatBallManager.EVENT_REFRESH, true)
    }

    fun handleGameStatus(response: ResponseItem<GameStatusBean?>?, requestCode: Int) {
        onGameStatusResult(response, requestCode, CacheMemoryStaticUtils.get<Long>("gameId", 0L))
    }

    /**
     * Flags from the start-room popup: isOpenRoom opens a room with the game (request 257),
     * isChangeGame switches the room's game (request 258); isReconnect enters a running game.
     */
    fun launchGame(
        gameId: Long? = 0,
        isReconnect: Boolean = false,
        isGrandSon: Boolean = false,
        isFromFloat: Boolean = false,
        isSwitch: Boolean = false,
        isOpenRoom: Boolean = false,
        isChangeGame: Boolean = false,
        sourceType: Int = 0
    ) {
        val id = gameId ?: 0L
        CacheMemoryStaticUtils.put("is_from_float", isFromFloat)
        when {
            isOpenRoom && id > 0 -> {
                CacheMemoryStaticUtils.put("gameId", id)
                GameApi.startGame(this, id, openRoomCode)
            }
            isChangeGame && id > 0 -> {
                CacheMemoryStaticUtils.put("gameId", id)
                GameApi.changeGame(this, id, changeGameCode)
            }
            isReconnect -> enterGame(id)
            else -> startGame(id, source = sourceType)
        }
    }

    fun launchGame(floatBean: GameFloatBean?) {
        val id = floatBean?.onlineGame?.gameId ?: return
        launchGame(id, isReconnect = floatBean.onlineGame?.isHasGameOnline == true, isFromFloat = true)
    }

    /** Enters the running game again: its cached connect detail, else a fresh start request. */
    fun enterGame(gameId: Long, fromDetail: Boolean = false) {
        val activity = ActivityUtils.getTopActivity() ?: return
        val detail = CacheMemoryStaticUtils.get<Any>("connect_detail") as ConnectDetail?
        if (detail != null && detail.gameId == gameId) {
            GameDetailActivity.start(activity, gameId, isBackGame = fromDetail, connectGame = true)
        } else {
            startGameWithAction(gameId, 0)
        }
    }

    /** Leaves the queue of the float ball's queued game: its callers are leave and cancel controls. */
    fun startOnlineGameById() = sendCancelAction()

    fun startOnlineGame() {
        val id = GameFloatBallManager.getInstance().gameFloatBean?.onlineGame?.gameId ?: return
        enterGame(id)
    }

    fun startGameWithType(gameId: Long, gameType: Int) {
        startGame(gameId, gameType)
    }

    /** Confirms connecting the waiting game. */
    fun showBattleConfirm() {
        val id = GameFloatBallManager.getInstance().gameFloatBean?.onlineGame?.gameId ?: return
        GameApi.confirmConnect(this, id)
    }

    fun sendRestartAction() {
        val id = GameFloatBallManager.getInstance().gameFloatBean?.onlineGame?.gameId ?: return
        startGameWithAction(id, 0)
    }

    /** Sender mode (16): the game is started with its mod. */
    fun doOnSenderMode(gameId: Long, modId: Long?, mode: Int) {
        if (modId != null && modId > 0) CacheMemoryStaticUtils.put("associated_mod_id", modId.toInt())
        startGameWithAction(gameId, mode)
    }

    fun quitGame(gameId: Long) {
        GameApi.finishGame(this, gameId)
    }

    fun stopGame(force: Int) {
        val id = GameFloatBallManager.getInstance().gameFloatBean?.onlineGame?.gameId ?: return
        GameApi.finishGame(this, id, force)
    }

    fun showRunningGameExitDialog() {
        val activity = ActivityUtils.getTopActivity() ?: return
        val popup = CommonPopupV2(activity, null, GameFloatBallManager.getInstance().getExitGameHint(),
            "取消", "确定")
        popup.setOnPopupClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                if (view?.id == CloudGameR.id.btn_ok) stopGame(0)
            }
        })
        popup.showPopup()
    }

    /** A game still runs: it must be left before entering the room. */
    fun showExitGameForRoomDialog(bean: GameFloatBean?) {
        val id = bean?.onlineGame?.gameId ?: return
        val activity = ActivityUtils.getTopActivity() ?: return
        val popup = CommonPopupV2(activity, null, GameFloatBallManager.getInstance().getExitGameHint(),
            "取消", "确定")
        popup.setOnPopupClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                if (view?.id == CloudGameR.id.btn_ok) quitGame(id)
            }
        })
        popup.showPopup()
    }

    /** The game of [bean] runs on another screen: asks before playing it on this one ([source]: start source). */
    fun showCrossScreenDialog(bean: GameFloatBean?, source: Int) {
        val id = bean?.onlineGame?.gameId ?: return
        val activity = ActivityUtils.getTopActivity() ?: return
        val popup = CommonPopupV2(activity, null, "游戏正在其他设备上运行，是否在本设备继续游戏？", "取消", "确定")
        popup.setOnPopupClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                if (view?.id == CloudGameR.id.btn_ok) startGame(id, source = source)
            }
        })
        popup.showPopup()
    }

    fun showOnlineRoomExitDialog(bean: GameFloatBean?) {
        showExitGameForRoomDialog(bean)
    }

    /** Joins the PK room [ddRid] through the room login (mode 8) from the top screen. */
    fun joinRoom(ddRid: String?) {
        if (TextUtils.isEmpty(ddRid)) return
        when (val activity = ActivityUtils.getTopActivity()) {
            is com.valvavia.sly.android.activity.BaseActivity -> activity.requestRoomLogin("8", ddRid)
            is com.valvavia.sly.android.activity.BaseStartGameActivity -> activity.requestRoomLogin("8", ddRid)
        }
    }

    fun resumeGameRoom(bean: GameFloatBean?) {
        val activity = ActivityUtils.getTopActivity() ?: return
        val ddRid = bean?.onlineRoom?.ddRid ?: return
        RoomDetailActivityV2.actionStart(activity, ddRid, gameId = bean.onlineGame?.gameId ?: 0L,
            gameName = bean.onlineGame?.gameName, gameImage = bean.onlineGame?.gameLogo)
    }

    fun startOnlineRoom(bean: GameFloatBean) {
        resumeGameRoom(bean)
    }

    /** Opens the room again with the mode and login extras the caller kept. */
    fun resumeRoom(roomMode: String?, ddRid: String?, extra: String?) {
        val activity = ActivityUtils.getTopActivity() ?: return
        val loginInfo = if (TextUtils.isEmpty(extra)) null else JsonParser.parseString(extra).asJsonObject
        RoomDetailActivityV2.actionStart(activity, ddRid, loginInfo, roomMode?.toIntOrNull() ?: 0)
    }

    /** Joins the pk room of the given serial (RbJoinCallback). */
    fun joinPkRoomBySerial(isPk: Boolean, serial: String) {
        GameApi.joinRoom(this, serial, if (isPk) 1 else 0)
    }

    /** Joins the pk game of [serial] on the side opposite [opponent]. */
    fun checkPkJoin(serial: String, opponent: PKUserBean?) = joinPkRoomBySerial(true, serial)

    /** Enters the room a pk team member plays in. */
    fun enterPkUserRoom(ddRid: String, user: PKUserBean) {
        // Signed in as a PK room (mode 8); the sign-in answer's game mode picks the screen.
        val activity = ActivityUtils.getTopActivity()
        if (activity is com.valvavia.sly.android.activity.BaseActivity) activity.joinRoom("8", ddRid) else joinRoom(ddRid)
    }

    /** Refreshes the game / room status shown by the float ball. */
    fun checkStatus() {
        GameFloatBallManager.getInstance().dispatchThrottled(GameFloatBallManager.EVENT_REFRESH, true)
    }

    /** Asks for the room params of the game; the start-room popup follows. */
    fun requestStartMode(gameId: Long, requestCode: Int) {
        CacheMemoryStaticUtils.put("request_id", requestCode)
        startGame(gameId, source = requestCode)
    }

    /** Opens the room creation screen. */
    fun openCreateRoom(source: Int = 0) {
        val activity = ActivityUtils.getTopActivity() ?: return
        CacheMemoryStaticUtils.put("request_id", source)
        CreateRoomActivityV2.launch(activity)
    }

    fun requestRoom(source: Int = 0) = openCreateRoom(source)

    /** Opens a relay room for the game (no game: room creation). */
    fun openRelay(gameId: Long, requestCode: Int) {
        if (gameId > 0) launchGame(gameId, isOpenRoom = true) else openCreateRoom(requestCode)
    }

    /** Enters the room the float ball reports as joined. */
    fun requestEnterRoom(requestCode: Int = 0) {
        joinRoom(GameFloatBallManager.getInstance().gameFloatBean?.onlineRoom?.ddRid)
    }

    fun requestRoomLogin(roomMode: String?, ddRid: String?) = resumeRoom(roomMode, ddRid, null)

    /** Opens the room of the given type ("2" relay) over the top screen. */
    fun enterRoomByType(type: String, ddRid: String?) =
        AppUtil.openRoomByType(ActivityUtils.getTopActivity(), type.toInt(), null, ddRid)

    fun enterRoom(bean: GameFloatBean?) = resumeGameRoom(bean)

    fun returnToGame(gameFloatBean: GameFloatBean?) = launchGame(gameFloatBean)

    fun resumeGame(bean: GameFloatBean?) = launchGame(bean)

    /** Quick match: joins a fast game; the answer is handled as a game status (GameStatusResetCallback). */
    fun checkAndStartGame() {
        GameApi.joinFastGame(this)
    }

    /** Creates a battle unless a game is running already. */
    fun startBattleIfAllowed() {
        if (GameFloatBallManager.getInstance().hasRunningGame()) {
            showRunningGameExitDialog()
            return
        }
        GameApi.createRb(this)
    }

    /** The float ball's game is online without a room: it is entered directly. */
    fun checkGameFloatBean(bean: GameFloatBean?) = launchGame(bean)

    fun playGame(gameId: Long, type: Int) = startGame(gameId, type)

    fun exitGame(force: Int) = stopGame(force)

    /** The PK partner meta (rb/mate): the fast-find popup opens over the top screen with it. */
    fun showPkFastFind(item: ResponseItem<com.valvavia.sly.android.bean.room.PKGameMetaBean>?) {
        val activity = ActivityUtils.getTopActivity() ?: return
        XPopup.Builder(activity).asCustom(com.valvavia.sly.android.dialog.room.RoomPKFastFindPopup(activity, item?.data)).show()
    }

    /** Room params of a game: the creation screen takes them when it is on top, else it is opened. */
    fun onRoomParamResponse(response: ResponseItem<com.valvavia.sly.android.bean.room.RoomParamBean>, gameId: Long, requestCode: Int) {
        val activity = ActivityUtils.getTopActivity()
        if (activity is CreateRoomActivityV2) activity.handleRoomParamResponse(response)
        else if (response.isSuccess()) openCreateRoom(requestCode) else ToastUtils.showShort(response.errmsg)
    }

    /** A room request made for the float ball or start flow (tag: what was asked); a refusal shows its reason. */
    fun onRoomResponse(response: ResponseItem<com.google.gson.JsonObject?>?, tag: String) {
        if (response?.isSuccess() != true) ToastUtils.showShort(response?.errmsg ?: tag)
    }

    /** A PK room action sent while the room is in the background; a refusal shows its reason. */
    fun onStartGameResult(item: ResponseItem<com.google.gson.JsonObject>?, requestType: Int) {
        if (item?.isSuccess() != true) ToastUtils.showShort(item?.errmsg)
    }

    /** The room config (real-name rules) is loaded: the start of the game in [bundle] goes on. */
    fun onRealNameResult(item: ResponseItem<com.google.gson.JsonObject>?, requestCode: Int, bundle: Bundle) {
        if (item?.isSuccess() != true) {
            ToastUtils.showShort(item?.errmsg)
            return
        }
        val gameId = bundle.getLong("gameId")
        if (gameId > 0) requestStartTip(gameId, requestCode, bundle)
    }

    /** Starts with the tip check; extras (e.g. "gameCode") are kept for the start. */
    fun requestStartTip(gameId: Long, requestCode: Int, extras: Bundle? = null) {
        extras?.getString("gameCode")?.let { CacheMemoryStaticUtils.put("miniGameCode", it) }
        CacheMemoryStaticUtils.put("gameId", gameId)
        GameApi.getGameStartTip(this, gameId, requestCode)
    }

    /** The float ball reports the game ready: it is started with its mod. */
    fun startGameFromFloat(gameId: Long, modId: Long?, action: Int) {
        if (modId != null && modId > 0) CacheMemoryStaticUtils.put("associated_mod_id", modId.toInt())
        startGameWithAction(gameId, 0)
    }

    fun setFloatPopup(popup: BasePopupView?) {
        floatPopup = popup
    }

    /** Real-time statistics: a game detail was opened, with the game's kind (associated type). */
    fun recordGameOpen(gameId: Int, associatedType: Int) {
        com.valvavia.analytics.android.sdk.ValvaviaDataAPI.sharedInstance().track("game_open",
            org.json.JSONObject().put("game_id", gameId).put("associated_type", associatedType))
    }

    /** Takes away the app's notifications about the waiting game once its popup closes. */
    fun cancelNotification(context: android.content.Context) {
        (context.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as? android.app.NotificationManager)?.cancelAll()
    }

    /** Leaves the queue of the game the float ball reports. */
    fun sendCancelAction() {
        val id = GameFloatBallManager.getInstance().gameFloatBean?.onlineGame?.gameId ?: return
        dismissFloatPopup(true)
        GameApi.cancelQueue(this, id)
    }

    /** Shows the queue place of the waiting game; cancel leaves the queue. */
    fun showFloatPopup(isStart: Boolean = false) {
        val activity = ActivityUtils.getTopActivity() ?: return
        val game = GameFloatBallManager.getInstance().gameFloatBean?.onlineGame ?: return
        dismissFloatPopup(true)
        val popup = CommonPopupV2(activity, game.gameName, "排队中，当前第${game.sort}位", "取消排队", "确定")
        popup.setOnPopupClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                if (view?.id == CloudGameR.id.btn_cancel) sendCancelAction()
            }
        })
        floatPopup = popup
        popup.showPopup()
    }

    /** Answer of GameApi.getGameInfo: the cached game starts with the request code as action. */
    fun onGameInfoResponse(response: ResponseItem<GameItemBean>?, requestCode: Int) {
        if (response?.isSuccess() != true) {
            ToastUtils.showShort(response?.errmsg)
            return
        }
        sendStartGameAction(requestCode)
    }

    /** Answer of GameApi.confirmRb: handled like a start result. */
    fun onGameStatusResponse(item: ResponseItem<GameStatusBean>?) = handleStartGameStatus(item, 0)

    /** Answer of GameApi.getGameVersions: the other versions of [gameId] to pick one to start. */
    fun onCategoryResponse(response: ResponseItem<List<Category?>?>?, gameId: Long, requestCode: Int) {
        val versions = response?.data?.filterNotNull()
        val activity = ActivityUtils.getTopActivity()
        if (versions.isNullOrEmpty() || activity == null) {
            if (response?.isSuccess() == false) ToastUtils.showShort(response.errmsg)
            return
        }
        val popup = GameOtherVersionsPopup(activity, "查看其他版本", versions)
        popup.setOnMyClickListener(object : ItemClickListener<Category> {
            override fun onItemClick(view: View?, data: Category) {
                startGame(data.id.toLong())
            }
        })
        popup.showPopup()
    }

    /** Answer of GameApi.getMarketGameInfo: the game's detail screen on top shows the store offer. */
    fun onMarketGameInfo(item: ResponseItem<MarketGameInfoBean>?, gameId: Long, requestCode: Int) {
        val activity = ActivityUtils.getTopActivity() as? GameDetailActivity ?: return
        if (activity.roomId == gameId) activity.handleMarketGameInfo(item)
    }

    /** A mini game is ready (MiniGameCallback): the top screen offers to open it. */
    fun onMiniGameResponse(item: ResponseItem<MiniGameBean>?) {
        val bean = item?.data ?: return
        val activity = ActivityUtils.getTopActivity() as? SlyActivity ?: return
        hideStartPopup()
        val popup = CommonPopupV3(activity, null, activity.getString(R.string.st_mini_game), null, null, null)
        popup.setOnMyClickListener(MiniGameClickListener(activity, bean))
        startPopup = XPopup.Builder(activity).asCustom(popup).show()
    }

    /** Answer of GameApi.getGameNodes: one entry per node, sent as "nodeDelay" with the next start. */
    fun onNodeListResponse(item: ResponseItem<List<NodeBean>>?) = takeNodes(item?.data)

    private fun takeNodes(nodes: List<NodeBean>?) {
        pingResults.clear()
        if (nodes.isNullOrEmpty()) {
            cancelGameStart()
            return
        }
        nodes.forEach { _ -> pingResults.add(NodePingResult()) }
        pingResults.sortWith(PingComparator())
    }

    /** Answer of GameApi.selectNode: the nodes of [gameId] are taken and its start goes on. */
    fun showSelectNodePopup(response: ResponseItem<List<NodeBean?>?>?, gameId: Long, requestCode: Int) {
        takeNodes(response?.data?.filterNotNull())
        CacheMemoryStaticUtils.put("gameId", gameId)
        sendStartGameAction(requestCode)
    }

    /** The room was left (GameEndCountCallback): the pending start goes on with [action]. */
    fun handleGameTipAction(action: Int) = sendStartGameAction(action)

    /** Answer of GameApi.confirmConnect: handled like a start result. */
    @Suppress("UNCHECKED_CAST")
    fun handleStartGameStatus(item: ResponseItem<GameStatusBean>?, type: Int) {
        onGameStatusResult(item as ResponseItem<GameStatusBean?>?, type, CacheMemoryStaticUtils.get<Long>("gameId", 0L))
    }

    /** The game was finished (GameExitCallback): its connect detail is dropped. */
    fun onGameEvent(requestCode: Int, response: ResponseItem<LiveEndCountBean>?) {
        CacheMemoryStaticUtils.remove("connect_detail")
        dismissFloatPopup(true)
        if (response?.isSuccess() == false) ToastUtils.showShort(response.errmsg)
    }

    /**
     * vip 弹窗 点击监听
     */
    class VipDialogClickListener(
        private val activity: Activity,
        private val flag: Boolean,
        private val manager: GameManager
    ) : ClickListener {

        /**
         * A null view or any other id does nothing. On cancel, flag picks hideStartPopup() over
         * hidePopup(1).
         */
        override fun onClick(dialog: View?) {
            if (dialog?.id == CloudGameR.id.btn_ok) {
                WebViewActivity.startWebView(activity, ApiRequests.commonH5Url("/vipCenter"))
            } else if (dialog?.id == CloudGameR.id.btn_cancel) {
                if (flag) {
                    manager.hideStartPopup()
                } else {
                    manager.hidePopup(1)
                }
            }
        }
    }

    /**
     * 游戏启动提示弹窗 点击监听器
     */
    class GameTipClickListener(
        private val flag: Boolean,
        private val manager: GameManager,
        private val gameId: Long,
        private val tip: GameStartTipBean?
    ) : ClickListener {

        /**
         * Flag decides which button continues. When false, OK sends action 3 and cancel does
         * nothing. When true, OK goes on with action 2 and cancel sends action 3.
         */
        override fun onClick(view: View?) {
            if (view?.id == CloudGameR.id.btn_ok) {
                if (!flag) {
                    // gameId and tip go to CacheMemoryStaticUtils before action 3 is sent.
                    CacheMemoryStaticUtils.put("gameId", gameId)
                    CacheMemoryStaticUtils.put("gameTip", tip)
                    manager.sendStartGameAction(3)
                } else if (manager.hasTip(gameId, tip?.tip)) {
                    manager.showGameTip(gameId, tip, 2)
                } else {
                    manager.startGameWithAction(gameId, 2)
                }
            } else if (view?.id == CloudGameR.id.btn_cancel) {
                if (flag) {
                    CacheMemoryStaticUtils.put("gameId", gameId)
                    CacheMemoryStaticUtils.put("gameTip", tip)
                    manager.sendStartGameAction(3)
                }
            }
        }
    }

    /**
     * 游戏启动弹窗 点击监听器
     */
    class GameStartClickListener(
        private val gameId: Long,
        private val manager: GameManager,
        private val isBhCloud: Boolean
    ) : ClickListener {

        override fun onClick(view: View?) {
            if (view?.id == CloudGameR.id.btn_ok) {
                CacheMemoryStaticUtils.put("gameId", gameId)
                // isBhCloud switches the start action from 1 to 18.
                manager.sendStartGameAction(if (isBhCloud) 18 else 1)
            } else if (view?.id == CloudGameR.id.btn_cancel) {
                manager.dismissFloatPopup(true)
            }
        }
    }

    /**
     * 游戏账号弹窗 点击监听
     */
    class AccountBindClickListener(
        private val targetId: Int?,
        private val manager: GameManager,
        private val loginTip: String,
        private val gameId: Long,
        private val startType: Int
    ) : ViewClickListener() {
        /**
         * targetId == -1 swaps the two account buttons. Get-account shows the login popup and
         * bind-account joins the room. A null targetId is not -1, so it takes the first branch.
         */
        override fun onClick(v: View?) {
            when (v?.id) {
                // 获取账号
                R.id.get_account_tv -> {
                    if (targetId != -1) {
                        manager.joinGameRoom(gameId)
                    } else {
                        manager.showLoginPopup(loginTip)
                    }
                }
                // 绑定账号
                R.id.bind_account_tv -> {
                    if (targetId != -1) {
                        GameDetailActivity.start(
                            ActivityUtils.getTopActivity(),
                            targetId?.toLong()
                        )
                    } else {
                        manager.joinGameRoom(gameId)
                    }
                }
                R.id.direct_go_tv -> {
                    manager.startGameDirect(gameId, startType)
                }
                R.id.closeImg -> {
                    manager.dismissFloatPopup(true)
                }
            }
        }
    }

    /**
     * Type 1 means starting a game. Cancelling then still starts the game directly. Any other type
     * only dismisses the float popup.
     */
    class RealNameClickListener(
        private val activity: Activity,
        private val type: Int,// 1: 开始游戏
        private val manager: GameManager,
        private val gameId: Long,
        private val startType: Int
    ) : ClickListener {

        class PopupCancelClickListener(
            private val type: Int,
            private val manager: GameManager,
            private val gameId: Long,
            private val startType: Int
        ) :
            ClickListener {
            override fun onClick(v: View?) {
                if (v?.id == CloudGameR.id.btn_cancel) {
                    if (type == 1) {
                        manager.startGameDirect(gameId, startType)
                    } else {
                        manager.dismissFloatPopup(true)
                    }
                }
            }
        }

        override fun onClick(view: View?) {
            if (view?.id == R.id.cancel_tv) {
                // Only a stored task detail with status 0 holds the user back with the detain
                // popup. An empty value, a null parse result or any other status falls through.
                if (!TextUtils.isEmpty(SharedPreferenceUtil.getRealNameTaskDetail())) {
                    val realNameTaskDetailBean = GsonUtils.fromJson(
                        SharedPreferenceUtil.getRealNameTaskDetail(),
                        RealNameTaskDetailBean::class.java
                    )
                    if (realNameTaskDetailBean?.status == 0) {
                        val realNameDetainPopup =
                            RealNameDetainPopup(activity)
                        // The detain popup's cancel repeats the same type-based action.
                        realNameDetainPopup.setOnMyClickListener(
                            PopupCancelClickListener(
                                type,
                                manager,
                                gameId,
                                startType
                            )
                        )
                        realNameDetainPopup.showPopup()
                        // The action below would otherwise run as well as the popup.
                        return
                    }
                }
                if (type == 1) {
                    manager.startGameDirect(gameId, startType)
                } else {
                    manager.dismissFloatPopup(true)
                }
            }
        }
    }

    /**
     * 小游戏code点击监听
     */
    class MiniGameCodeClickListener(
        private val type: Int,
        private val manager: GameManager
    ) : ClickListener {
        override fun onClick(dialog: View?) {
            if (dialog?.id == R.id.cancel_tv) {
                if (type == 1) {
                    // The stored code is removed after the request, and also when it was null.
                    val taskId = CacheMemoryStaticUtils.get("miniGameCode") as String?
                    taskId?.run {
                        ApiRequests.setTimeoutDefaults(manager, code = this, type = 261)
                    }
                    CacheMemoryStaticUtils.remove("miniGameCode")
                }
            }
        }

    }

    class VipCenterClickListener(
        private val activity: Activity
    ) : ClickListener {
        override fun onClick(dialog: View?) {
            when (dialog?.id) {
                R.id.ok_tv -> {
                    WebViewActivity.startWebView(activity, ApiRequests.commonH5Url("/vipCenter"))
                }
            }
        }

    }

    class VipCenterOkClickListener(
        private val activity: Activity
    ) : ClickListener {

        override fun onClick(dialog: View?) {
            when (dialog?.id) {
                R.id.ok_tv -> {
                    WebViewActivity.startWebView(activity, ApiRequests.commonH5Url("/vipCenter"))
                }
            }
        }

    }

    /**
     * 小游戏
     */
    class MiniGameClickListener(
        private val activity: SlyActivity,
        private val bean: MiniGameBean
    ) : ClickListener {
        override fun onClick(dialog: View?) {
            when (dialog?.id) {
                CloudGameR.id.btn_ok -> {
                    // A null startUrl is passed as an empty string.
                    val url = bean.startUrl ?: ""
                    val title = activity.getString(R.string.st_mini_game)

                    val bundle = Bundle()
                    bundle.putInt("mode", bean.mode)
                    bundle.putLong("gameId", bean.gameId)
                    bundle.putString("gameIcon", bean.logo)
                    bundle.putString("miniGameSerialNo", bean.serialNo)
                    H5Activity.launch(activity, url, title, others = bundle)
                }
            }
        }

    }

    class AdImageClickListener(
        private val activity: Activity,
        private val bean: AdImageBean,
        private val popup: AdImagePopup
    ) : ViewClickListener() {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.item_img -> {
                    val bundle = Bundle()
                    // Without society data the target gets existSociety false and an empty
                    // societyNo.
                    bundle.putBoolean("existSociety", popup.mMySocietyBean?.existSociety ?: false)
                    bundle.putString(
                        "societyNo",
                        popup.mMySocietyBean?.societyInfoResult?.society?.societyNo ?: ""
                    )
                    AppUtil.openTarget(
                        activity,
                        bean.targetType,
                        bean.title,
                        bean.targetValue,
                        bundle = bundle
                    )
                }
            }
        }
    }

    /**
     * Elements must be NodePingResult or the cast throws.
     */
    class PingComparator<T> : Comparator<T> {

        override fun compare(pre: T, next: T): Int {
            // Sorts ascending by ping. compareValues orders a null ping before any value.
            return compareValues((pre as NodePingResult).ping, (next as NodePingResult).ping)
        }
    }

}
