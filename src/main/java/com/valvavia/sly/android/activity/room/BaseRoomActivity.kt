package com.valvavia.sly.android.activity.room

import android.animation.Animator
import android.os.Bundle
import android.util.Log
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import android.widget.ToggleButton
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.adapter.room.ControlRequestListAdapter
import com.valvavia.sly.android.adapter.room.RelayRoomMsgAdapterV2
import com.valvavia.sly.android.bean.ConnectDetail
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.bean.FanTeamInfoBean
import com.valvavia.sly.android.dialog.FanTeamJoinPopup
import com.valvavia.sly.android.dialog.FanTeamMyPopup
import com.lxj.xpopup.XPopup
import com.valvavia.sly.android.bean.room.ControlApplyListBean
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.bean.room.RelayMsg
import com.valvavia.sly.android.bean.room.RoomMsgBody
import com.valvavia.sly.android.dialog.GameRoomInfoPopupV2
import com.valvavia.sly.android.dialog.room.RoomDetailGuidePopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AgoraManagerV2
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.NimMessageSender
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.view.widget.DrawableText
import com.valvavia.sly.android.util.ToastUtils
import app.http.callback.ApiRequests
import listeners.PopupActions
import java.util.Timer

/**
 * Base of the voice room screens (relay room [RoomDetailActivityV2], [PkRoomActivity] and
 * [RaceRoomActivity]): the room's layout inside the base container, the room id and sign-in data,
 * the mike seats of the current user, the voice switch, the control requests, the chat list and
 * the gift calls that the room's popups and listeners make.
 */
abstract class BaseRoomActivity : BaseStartGameActivity() {

    /** The room's own layout, put in the base container. */
    abstract fun getLayoutId(): Int

    private var loginRoomDDID: String? = null
    private var launchMode: Int = 0
    private var roomLoginInfo: JsonObject? = null
    private var roomStarted = false

    /** Players the current game takes, as [getGamePeopleCount] counts them. */
    val gamePeopleCount: Int
        @JvmName("getRoomGamePeopleCount") get() = getGamePeopleCount()

    var controlRequestAdapter: ControlRequestListAdapter? = null
    var controlApplyItems: List<ControlApplyListBean>? = null
    var guidePopup: RoomDetailGuidePopup? = null

    /** Per seat, the view that shows a playing tag; set by layouts that have one. */
    var droploadWrapperViewList: List<View>? = null

    /** The room's chat list. */
    val roomMsgAdapter: RelayRoomMsgAdapterV2 by lazy {
        val layouts = SparseIntArray()
        layouts.put(2, R.layout.room_msg_follow_item)
        layouts.put(102, R.layout.room_msg_gift_item)
        layouts.put(101, R.layout.room_msg_notice_item)
        layouts.put(0, R.layout.room_msg_item)
        layouts.put(1, R.layout.room_msg_welcome_item)
        layouts.put(100, R.layout.room_msg_default_item)
        layouts.put(104, R.layout.room_msg_default_item)
        layouts.put(103, R.layout.room_msg_default_item)
        layouts.put(2005, R.layout.room_msg_tip_item)
        layouts.put(105, R.layout.item_room_red_packets_view)
        RelayRoomMsgAdapterV2(layouts, null).also {
            it.activity = this
            it.setOnMyClickListener(RoomMsgAdapterListener(this))
        }
    }
    var lastSeenMsg: RelayMsg? = null

    var enterEffectAnimator: Animator? = null
    var giftBannerAnimator: Animator? = null
    private var followInfo: Any? = null
    private var followTimer: Timer? = null
    private var enterTime = 0L

    /**
     * Answers to a control request from the list or the prompt: 0 rejects, 1 grants main control
     * (or agrees), 2 grants sub control.
     */
    override val controlApplyList: PopupActions<Pair<ControlApplyListBean, Int>> =
        object : PopupActions<Pair<ControlApplyListBean, Int>> {
            // The play-along prompt's buttons all carry -1: the pressed one is the answer, as applyClickListener reads it.
            override fun onAction(view: View?, param: Pair<ControlApplyListBean, Int>?) = super.onAction(view, param?.copy(second =
                when (view?.id) { R.id.nrc_yes_z -> 1; R.id.nrc_yes_f -> 2; R.id.nrc_no -> 0; else -> param.second }))

            override fun onPopupAction(data: Pair<ControlApplyListBean, Int>) {
                val bean = data.first
                ApiRequests.applyControl(
                    this@BaseRoomActivity, bean.userId, Pair(bean.userId, bean.nickname), data.second,
                    gameRoomBean?.room?.roomSerial, bean.id
                )
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(getLayoutId(), activityBaseBinding.baseContainer, true)
        // The player stands in the room's layout, inflated only now (after onLoadingShown): looked up, its listeners bound.
        videoPlayer = findViewById(R.id.sly_video_player)
        initListener()
        initView()
        setupListeners()
        bindListeners()
        bindClickListeners()
        inflateMidActionStub()
        initData()
    }

    override fun onStart() {
        super.onStart()
        onRoomStart()
    }

    /** First start of the room: it is loaded once the layout is up. */
    open fun onRoomStart() {
        LogUtils.i("$logTag -> onRoomStart $sessionId")
        if (!roomStarted) {
            roomStarted = true
            refreshRoom(true)
        }
    }

    open fun initView() {
        findViewById<androidx.recyclerview.widget.RecyclerView>(com.synenix.cloudgame.R.id.room_msg_container)?.apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this@BaseRoomActivity).also {
                // Newer messages scrolled into view count down the room's new-message hint.
                addOnScrollListener(MessageScrollListener(it, this@BaseRoomActivity, kotlin.jvm.internal.Ref.IntRef()))
            }
            adapter = roomMsgAdapter
        }
    }

    override fun initData() {}
    open fun setupListeners() {}
    open fun bindListeners() {}
    open fun bindClickListeners() {
        findViewById<View>(R.id.gift_img)?.setOnClickListener { showRoomGiftPopup() }
    }

    /**
     * The room's gift button: the gift popup; its send button gives the chosen gift to the chosen seat (a backpack card
     * as a card give, a 密友 gift through the invite step), its count a picked count, its 充值 links open the room pay
     * page of their balance.
     */
    fun showRoomGiftPopup() {
        val user = AppUtil.getCurrentUser()
        val popup = com.valvavia.sly.android.dialog.room.RoomGiftPopup(this, mikeList?.mikeList, freeGift, user?.balance, user?.yoodo, false, gameRoomBean?.room?.roomSerial, isHost())
        popup.setOnMyClickListener { v ->
            if (v?.id == R.id.ayb_recharge_ll) startWebView("/roomPay?key=room_gift_coin", type = 1)
            if (v?.id == R.id.yd_recharge_ll) startWebView("/roomPay?key=room_gift_yoodo", type = 1)
            if (v?.id == R.id.select_gift_num) com.valvavia.sly.android.dialog.MyAttachListPopupV3(this, listOf("1", "10", "66", "99", "188", "520", "1314")) { _, num -> popup.setSelectedMikeUserId(num) }.showAtView(v)
            if (v?.id == R.id.send_tv && popup.isSendEnabled()) {
                val goods = popup.getSelectedGift() ?: return@setOnMyClickListener
                val toUserId = popup.getSelectedMikeUserId() ?: ""
                when (goods.giftType) {
                    3 -> ApiRequests.giveCard(this, goods.code, toUserId, 0, null, goods)
                    4 -> com.valvavia.sly.android.dialog.CloseFriendInvitePopup(this, goods.faceValue, popup.getSelectedMikeUser()).let {
                        inviteeId = toUserId
                        it.setOnMyClickListener(FriendInviteOkListener(goods, this, false, it))
                        it.showPopup()
                    }
                    else -> sendGift(false, goods, goods.giftType, toUserId, gameRoomBean?.room?.ddRid, popup.getSelectedGiftNum())
                }
            }
        }
        popup.showPopup()
    }
    /**
     * The voice room layout's actions, bound alike in the relay room and the race room (which uses its layout): the
     * user-queue list, the "more" menu, the header's close, the charm rank, the chat input and the request button.
     */
    fun bindRoomActions() {
        // The guide's targets: the user-queue button manages queue, managers and mutes; "more" holds the room's settings.
        findViewById<ImageButton>(R.id.btn_user_queue)?.setOnClickListener { showRoomListPopup(0, 0) }
        findViewById<ImageButton>(R.id.btn_more)?.setOnClickListener { com.lxj.xpopup.XPopup.Builder(this).asCustom(com.valvavia.sly.android.dialog.room.RoomMoreOperationPopup(this)).show() }
        // The header's close action (the play menu's close clicks it too): a confirmation whose OK leaves the room.
        findViewById<View>(R.id.room_header_action)?.setOnClickListener {
            val popup = com.valvavia.sly.android.dialog.GamePopup(this, "退出房间", "", "取消", "退出")
            popup.setOnMyClickListener(OkClickListener(this))
            com.lxj.xpopup.XPopup.Builder(this).asCustom(popup).show()
        }
        findViewById<View>(R.id.ll_charm_rank)?.setOnClickListener { showCharmRank() }
        // The chat input: a text sent to the room's chat room shows in the chat list.
        findViewById<TextView>(R.id.input_tv_h)?.setOnClickListener {
            val popup = com.valvavia.sly.android.dialog.room.RoomInputMessagePopup(this, gameRoomBean?.room?.userId)
            popup.mFaceClickListener = FaceSelectedCallback(this)
            popup.onFansCardChange = ChatFansCardCallback(this)
            popup.setOnMyClickListener { v ->
                val text = popup.sendMessage
                // The nameplates' 加入粉丝团: the room owner's fan team page (onFanTeamInfoLoaded).
                if (v?.id == R.id.fan_team_view) ApiRequests.getFanTeamInfo(this, getRoomOwnerId())
                if (v?.id == R.id.send_message_tv && text.isNotEmpty() && chatRoomId != null) {
                    NimMessageSender.sendChatRoomMessage(NimMessageSender.buildChatRoomTextMessage(chatRoomId!!, text)) { sendChatMessage(it) }
                    popup.clearInputAndDismiss()
                }
            }
            com.lxj.xpopup.XPopup.Builder(this).asCustom(popup).show()
        }
        findViewById<FrameLayout>(R.id.request_control).setOnClickListener {
            if (isHost()) {
                showControlManager()
            } else {
                // 按按钮当前文字决定操作
                val requestButton = findViewById<DrawableText>(R.id.btn_request_control)
                val text = requestButton.text
                // The branch is chosen by comparing the button's text with string resources. Editing those
                // strings changes which action a tap runs.
                if (text == resources.getString(R.string.relay_room_guest_request_microphone_and_relay)) {
                    ValvaviaDataHelper.onClickEvent(this, null, "接力房", "我要一起玩", "")
                    val userId = AppUtil.getCurrentUser()?.uid
                    // A user off the mike goes up first. A user already on it asks for control with the room
                    // serial.
                    if (!isUserOnMike(userId!!)) {
                        ApiRequests.mikeUp(this, sessionId, 2)
                    } else {
                        ApiRequests.applyControl(this, getRoomBean()?.room?.roomSerial, 0)
                    }
                } else if (text == resources.getString(R.string.relay_room_guest_release_control)) {
                    releaseControl()
                } else if (text == resources.getString(R.string.guest_request_mike_queue)) {
                    ApiRequests.joinMikeQueue(this, sessionId, 1)
                } else if (text?.contains("排麦") == true && text.contains("位")) {
                    showRoomPopup(4119, true)
                } else {
                    LogUtils.i(logTag + " -> btn_request_control onclick: undefine:" + requestButton.text)
                }
            }
        }
    }
    /** The room's charm rank: the rank popup; its award-rule link opens the full rank list. */
    fun showCharmRank() {
        val room = gameRoomBean ?: return
        val popup = com.valvavia.sly.android.dialog.room.RoomLiveRankPopup(this, room)
        popup.setOnMyClickListener { v -> if (v?.id == R.id.tv_award_rule) RoomRankListActivity.start(this) }
        popup.showPopup()
    }
    open fun inflateMidActionStub() {}
    open fun showRoomDetailGuide() {}
    /** The owner's room settings, opened from the more-operations popup: the room editor (the room's name, notice, password and public state), whose save updates the room. */
    open fun showRoomSetting() {
        val room = gameRoomBean?.room
        val popup = com.valvavia.sly.android.dialog.room.RoomEditPopup(this, room?.roomName ?: "", room?.announcement ?: "", room?.password ?: "", (room?.isShow ?: 1) == 1)
        popup.setOnMyClickListener(SaveRoomClickListener(popup, this))
        popup.showPopup()
    }
    /** The room special-effect popup: its row toggles the stored blockBanner and saves it, as the special-effect settings do. */
    open fun showSpecialEffect() {
        val popup = com.valvavia.sly.android.dialog.room.RoomSpecialEffectPopup(this)
        popup.mClickFastListener = object : listeners.ViewClickListener() {
            override fun onViewClick(v: View?) {
                val notify = com.blankj.utilcode.util.GsonUtils.fromJson(com.valvavia.sly.android.util.SharedPreferenceUtil.getNewMessageNotify(), com.valvavia.sly.android.bean.NewMessageNotifyBean::class.java)
                    ?: com.valvavia.sly.android.bean.NewMessageNotifyBean()
                notify.blockBanner = if (notify.blockBanner == 0) 1 else 0
                com.valvavia.sly.android.util.SharedPreferenceUtil.setNewMessageNotify(com.blankj.utilcode.util.GsonUtils.toJson(notify))
                ApiRequests.updatePushSwitch(this@BaseRoomActivity, 0, "blockBanner", notify.blockBanner)
                popup.refreshCheckState()
            }
        }
        popup.showPopup()
    }
    open fun isBottomHidden(): Boolean = false
    open fun showController(): Boolean = hasControl()
    open fun updateMicVisibility() {}
    open fun switchGiftButton(status: Boolean) {}
    open fun resumeGiftAnimation() {}
    open fun onPortraitChanged(isPortrait: Boolean) {}
    open fun onRoomStateChanged(enableNet: Boolean, hasData: Boolean, enableNetChange: Boolean) {}
    open fun onPkStateChanged(state: Int) {}
    open fun onPkProgressChanged(progress: Int) {}
    open fun onPkActiveChanged(pkActive: Boolean) {}
    open fun onPkReset() {}
    open fun onDanmakuReceived(content: String, type: Int) {
        showDanmaku(content, type)
    }
    open fun handleCustomMessage(message: IMMessage?, isHistory: Boolean) {}
    open fun onGameRoomLoaded(response: ResponseItem<GameRoomBean>, index: Int) {
        gameRoomBean = response.data
        screenGameId = getCurrentGameId() // the base screen's game (onFullscreenClick's start, the key lists, the share card) is the room's
        // The room's managers, once its owner is known (RoomManagerListCallback -> updateRoomManagerList ->
        // onBundleRestored, which shows the queue controls to the owner).
        startGame(null)
    }
    fun onRoomLoaded(response: ResponseItem<GameRoomBean>, index: Int) = onGameRoomLoaded(response, index)
    /** The detail of the room's game (GameDetailLoadedCallback); kept for the room's game views. */
    fun onRoomGameDetailLoaded(item: ResponseItem<com.valvavia.sly.android.bean.GameDetailBean>?) {
        item?.data?.let { gameDetail = it }
    }
    open fun startGameOrPlayVideo(model: com.valvavia.sly.android.bean.room.RoomOnlineInfo?, isShow: Boolean) {
        setRoomOnlineInfo(model)
        // Unless a game stream is connected (onFullscreenClick takes that one) or the video already plays (a refresh
        // leaves it alone, as the PK room's requestVideoPlay does), the room's live video plays with the answer's token and serial.
        if (videoPlayer?.isPcConnected() == true || videoPlayer?.isPgConnected() == true || videoPlayer?.isVideoPlaying() == true) return
        videoPlayer?.startPlay(com.valvavia.sly.android.sdk.bean.ConnectInfo().also { it.token = model?.token; it.serial = model?.serial; it.viewType = "rtmp"; it.rts = 0 }, this)
    }
    override fun onControlApplyLoaded(item: ResponseItem<List<ControlApplyListBean>>?) {
        updateControlRequestList(item)
    }
    open fun updateControlRequestList(item: ResponseItem<List<ControlApplyListBean>>?) {
        saveControlApplyList(item)
    }
    /** The loaded seats go to the seat list of the screen's orientation. */
    @Suppress("UNCHECKED_CAST")
    override fun refreshMikeList(item: ResponseItem<MikeListBean?>?) {
        val seats = item as ResponseItem<MikeListBean>?
        if (resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) updateLandscapeMikeList(seats)
        else updatePortraitMikeList(seats)
    }
    open fun updatePortraitMikeList(item: ResponseItem<MikeListBean>?) {}
    open fun updateLandscapeMikeList(item: ResponseItem<MikeListBean>?) {}
    open fun updateMikeAll(result: Int) {}
    open fun updateMikeLock(result: Int) {}
    open fun handleMikeUpOrDown(item: ResponseItem<JsonObject>?, action: Int) {
        if (item?.errcode == 0 && action == 3) mikeDown()
    }

    /** The mic switch of the bottom bar and of the room info popup follow [isOpen]. */
    open fun updateMicrophoneButton(isOpen: Boolean) {
        findViewById<ToggleButton>(R.id.toggle_button_room_microphone)?.isChecked = isOpen
    }

    open fun updateMicrophoneState(isOpen: Boolean) {
        AgoraManagerV2.getInstance().setMicrophoneEnabled(isOpen)
        updateMicrophoneButton(isOpen)
    }

    /** Opens or closes the current user's mic. */
    override fun toggleMicrophone(status: Boolean) {
        onMikeStateChanged(status)
    }

    override fun onMikeStateChanged(isMikeMode: Boolean) {
        updateMicrophoneState(isMikeMode)
    }

    override fun onRoomResult(response: ResponseItem<JsonObject>?, tag: Int) {
        if (response?.errcode == 0) refreshRoom() else ToastUtils.showWarning(response?.errmsg)
    }

    override fun onRoomNotice(tag: Int) {
        refreshRoom()
    }

    override fun onRoomAction(tag: Int) {
        refreshRoom()
    }

    override fun onRoomUpdated() {
        refreshRoom()
    }

    override fun onMikeChanged(isMikeMode: Boolean) {
        checkVoiceState()
    }

    override fun initRoomState() {
        lastSeenMsg = null
        controlApplyItems = null
    }

    /** Room chat messages go to the chat list. */
    override fun onMessageReceived(message: IMMessage?, isInit: Boolean) {
        message ?: return
        handleCustomMessage(message, isInit)
    }

    override fun onIdleTimeout() {
        ApiRequests.exitRoom(this)
        finish()
    }

    override fun onStatusUpdate(type: String, info: String) {
        Log.i(logTag, "onStatusUpdate $type $info")
    }

    override fun onApplyListLoadedSuccess(response: ResponseItem<List<ControlApplyListBean>>?) {
        updateControlRequestList(response)
    }

    override fun onFloatVbResponse(response: ResponseItem<JsonObject>?, message: String?) {
        if (response?.errcode != 0) ToastUtils.showWarning(message ?: response?.errmsg)
    }

    /** Loads the room: the room itself (owner, serial, mode; answered by GameRoomCallback, which then asks its managers), its info and its seats. */
    fun refreshRoom(isReEnter: Boolean = false) {
        LogUtils.i("$logTag -> refreshRoom $sessionId, reEnter:$isReEnter")
        if (sessionId.isEmpty()) return
        ApiRequests.setCaptionDefaults(this, sessionId)
        ApiRequests.loadRoomInfo(this, sessionId, 0)
        ApiRequests.fetchMikeList(this, sessionId, 0)
        ApiRequests.loadFreeGift(this, sessionId)
    }

    fun getRoomDDID(): String? = ddRid

    /** The room signed in to: its id is also the id of its chat room ([sessionId]). */
    fun setRoomDDID(roomDDID: String?) {
        ddRid = roomDDID
        chatRoomId = roomDDID
    }

    fun setLoginRoomDDID(roomDDID: String?) {
        loginRoomDDID = roomDDID
    }

    fun getLaunchMode(): Int = launchMode

    fun setLaunchMode(mode: Int) {
        launchMode = mode
    }

    /** The room login of the join: its IM account logs in, then the room's chat room is entered (loginToNim -> enterRoom). */
    fun setLoginInfo(info: JsonObject?) {
        roomLoginInfo = info
        info ?: return
        setGson(info)
        registerMessageObservers(true)
        loginToNim()
    }

    fun getRoomBean(): GameRoomBean? = gameRoomBean
    fun getCurrentGameId(): Long = gameRoomBean?.room?.gameId ?: 0L
    @JvmName("getRoomInfoPopupFn")
    fun getRoomInfoPopup(): GameRoomInfoPopupV2? = gameRoomInfoPopup
    fun getMsgAdapter(): RelayRoomMsgAdapterV2 = roomMsgAdapter
    fun getRoomContainer(): View = activityBaseBinding.baseContainer
    fun getCurrentUserId(): Long = AppUtil.getCurrentUser()?.uid ?: 0L
    fun getRoomOwnerId(): Long = gameRoomBean?.room?.userId ?: 0L

    /** The current user owns the room (the host). */
    fun isHost(): Boolean = getRoomOwnerId() != 0L && getCurrentUserId() == getRoomOwnerId()

    /** The current user's seat holds a player slot. */
    fun hasControl(): Boolean {
        val uid = getCurrentUserId()
        val type = mikeList?.mikeList?.firstOrNull { it.userId == uid }?.type
        return type != null && !type.startsWith("0")
    }

    /** Seat clicks go to the seat handler (onSeatHeadClick): a card, the own seat's 下麦, a free seat's 上麦, a locked seat's tip. */
    fun getMikeClickListener(): View.OnClickListener = View.OnClickListener { onSeatClickListener(this, it) }

    /** Tapping the game name: the game's box list for guests. */
    fun getGameBoxList(): View.OnClickListener = View.OnClickListener {
        ApiRequests.loadVoiceBoxList(this, sessionId, 0)
    }

    /** A speaking marker for the seat; the seat views come from the subclass layout. */
    fun updateSpeaker(position: Int) {
        droploadWrapperViewList?.getOrNull(position)?.visibility = View.VISIBLE
    }

    /** Marks the seat of the speaking user [uid] (seat positions are 1-based). */
    fun onUserSpeaking(info: io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo, uid: Long) {
        mikeList?.mikeList?.firstOrNull { it.userId == uid }?.let { updateSpeaker(it.position - 1) }
    }

    /** The user on the mike speaks as host; everyone else listens. */
    fun checkVoiceState() {
        val uid = getCurrentUserId()
        if (!isUserOnMike(uid) && AgoraManagerV2.getInstance().getClientRole() == "host") {
            AgoraManagerV2.getInstance().switchToAudience()
        }
    }

    fun officialMusicList() {}

    fun updateToolBar(list: List<MikeListBean.MikeBean>) {
        val onMike = list.any { it.userId == getCurrentUserId() }
        findViewById<ToggleButton>(R.id.toggle_button_room_microphone)?.visibility =
            if (onMike || isHost()) View.VISIBLE else View.GONE
    }

    fun saveControlApplyList(item: ResponseItem<List<ControlApplyListBean>>?) {
        controlApplyItems = item?.data
    }

    fun showControlManager() {
        ApiRequests.applyControl(this, sessionId, 1)
    }

    fun releaseControl() {
        ApiRequests.applyControl(this, gameRoomBean?.room?.roomSerial, 2)
    }

    /** Off the mike: the mic is closed and the user listens only. */
    fun mikeDown() {
        updateMicrophoneState(false)
        AgoraManagerV2.getInstance().switchToAudience()
        refreshRoom()
    }

    fun onControlGranted() {
        refreshRoom()
    }

    fun onBalanceNotEnough() {
        ToastUtils.showWarning("余额不足")
        startWebView("/roomPay?key=room_gift_coin", type = 1)
    }

    fun showErrorTip(message: String) {
        ToastUtils.showWarning(message)
    }

    fun showRoomPopup(code: Int, show: Boolean) {
        if (show) ApiRequests.getMikeQueueList(this, sessionId, null, code)
    }

    /** True while the room shows the cloud game rather than the live video. */
    var isGameShown = false

    fun setGameMode(isGame: Boolean) {
        isGameShown = isGame
    }

    @JvmName("getVideoPlayerFn")
    fun getVideoPlayer() = videoPlayer

    fun resetGameView() {
        videoPlayer?.visibility = View.VISIBLE
    }

    fun startConnect(detail: ConnectDetail?) {
        startConnectGame(detail)
    }

    fun setFollowInfo(info: Any?) {
        followInfo = info
    }

    fun getFollowTimer(): Timer? = followTimer

    fun refreshGiftList() {
        ApiRequests.loadGiftGoods(this, "room_gift", roomSerial = gameRoomBean?.room?.roomSerial)
    }

    fun setEnterTime(time: Long) {
        enterTime = time
    }

    /** Counts from the entry time; the room refreshes once a minute has passed. */
    fun startCountDown() {
        val left = 60_000L - (System.currentTimeMillis() - enterTime)
        activityBaseBinding.baseContainer.postDelayed({ refreshRoom() }, left.coerceAtLeast(0L))
    }

    fun openWeb(path: String) = startWebView(path)

    fun startWebView(path: String, type: Int = 0) {
        WebViewActivity.startWebView(this, ApiRequests.apiBase + path, type = type)
    }

    fun openUserCard(userId: Long) {
        sendRequestExistAvatar(userId)
    }

    /** The user card's avatar: the card user's person page. */
    override fun onRoomSeatChanged(activity: BaseStartGameActivity) = openPersonMain()

    fun sendFaceMsg(faceName: String?, faceUrl: String?) {
        sendRoomMessage(faceName, null, faceUrl)
    }

    fun updateFace(faceName: String?, faceUrl: String?) = sendFaceMsg(faceName, faceUrl)

    /** Shows a room message in the chat list and scrolls to it. */
    fun showRelayMsg(msg: RelayMsg, isHistory: Boolean = false) {
        if (msg.time == null) msg.time = System.currentTimeMillis()
        roomMsgAdapter.addData(msg)
        if (!isHistory) {
            findViewById<androidx.recyclerview.widget.RecyclerView>(com.synenix.cloudgame.R.id.room_msg_container)
                ?.scrollToPosition(roomMsgAdapter.itemCount - 1)
        }
    }

    fun showRoomMsg(body: RoomMsgBody) = showRelayMsg(RelayMsg(body, 100))

    /** Chat messages, sent or received, also go to the room's chat list. */
    override fun showRelayDanmaku(relayMsg: RelayMsg, isPreview: Boolean) {
        super.showRelayDanmaku(relayMsg, isPreview)
        showRelayMsg(relayMsg, isPreview)
    }

    /** The unseen message count on the hint; hidden at zero. */
    fun showMsgHint(hint: View?, count: Int) {
        hint ?: return
        hint.visibility = if (count > 0) View.VISIBLE else View.GONE
        (hint as? android.widget.TextView)?.text = "$count 条新消息"
    }

    fun isGiftBarShowing(): Boolean = giftBannerAnimator?.isRunning == true
    fun isGiftAnimOnTop(): Boolean = enterEffectAnimator == null

    /** The view a gift flies to: the receiver's seat, else the room header. */
    fun getReceiverAnchor(userId: Long?): View? {
        val seat = mikeList?.mikeList?.firstOrNull { it.userId == userId } ?: return findViewById(R.id.room_header_people_container)
        val ids = listOf(R.id.ci_head_p0, R.id.ci_head_p1, R.id.ci_head_p2, R.id.ci_head_p3, R.id.ci_head_p4, R.id.ci_head_p5)
        return ids.getOrNull(seat.position)?.let { findViewById(it) }
    }

    fun sendGift(flag: Boolean, goods: SectionGoodBean.GoodsBean, type: Int, toUserId: String, ddRid: String?, num: String = "1") {
        ApiRequests.sendGift(this, goods.code ?: "", num, type, toUserId, goodsBean = goods)
    }

    /** The seat user the gift panel's 密友 invite step was opened for. */
    private var inviteeId: String? = null

    fun sendIntimacyGift(flag: Boolean, goods: SectionGoodBean.GoodsBean, relationType: Int, ddRid: String? = null) {
        ApiRequests.giveGift(this, goods.code, "1", type(flag), inviteeId, relationType, goods)
    }

    private fun type(flag: Boolean) = if (flag) 1 else 0

    /** The society and games of the user whose card the room shows. */
    var userSocietyAndGame: com.valvavia.sly.android.bean.UserSocietyAndGame? = null

    fun onUserSocietyAndGameLoaded(item: ResponseItem<com.valvavia.sly.android.bean.UserSocietyAndGame>?) {
        userSocietyAndGame = item?.data
    }

    /** A notify switch was saved: reload the settings, so the special-effect popup shows them when it opens. */
    fun onNotifySettingUpdated() {
        ApiRequests.loadPushConfig(this, 0)
    }

    /** The answer to a card or gift given from the room: a success toast, else the server's reason. */
    fun onSendCardResult(response: ResponseItem<com.valvavia.sly.android.bean.nimmessage.CardGiveBean>?, info: SectionGoodBean.GoodsBean?, position: Int) {
        if (response?.isSuccess == true) ToastUtils.showSuccess("赠送成功") else showTextToast(response?.errmsg)
    }

    /** The fan team of [ownerId]: the owner sees his own team, everyone else the join page. */
    fun onFanTeamInfoLoaded(item: ResponseItem<FanTeamInfoBean>?, ownerId: Long, requestType: Int) {
        val info = item?.data ?: return
        val popup = if (ownerId == getCurrentUserId()) FanTeamMyPopup(this, info, ownerId)
        else FanTeamJoinPopup(this, info, ownerId).also { it.setOnMyClickListener(FanTeamTaskListener(it)); it.setOnRoomMyClickListener(RoomMsgAdapterListener(this)) }
        XPopup.Builder(this).asCustom(popup).show()
    }

    /**
     * The join page's tasks: 赠送礼物 (and a plan row's gift task) the gift panel, 魅力榜 the charm rank; after a successful
     * exit, and for the plan's other room tasks (live, barrage, relay), the page closes back to the room, where the task
     * lists send them (GameFloatBallManager.returnToRoom).
     */
    private inner class FanTeamTaskListener(private val popup: FanTeamJoinPopup) : listeners.ItemClickListener<com.valvavia.sly.android.bean.SignPlanListBean.Tasks> {
        override fun onItemClick(view: View?, data: com.valvavia.sly.android.bean.SignPlanListBean.Tasks) = when (data.taskType) {
            "givePaidGift", "giveGift" -> showRoomGiftPopup()
            "customOpenCharmSort" -> showCharmRank()
            else -> popup.dismiss()
        }
    }

    /** The room's info as sent in JSON: read into the room bean like [onRoomInfoLoaded]. */
    @JvmName("onRoomInfoJsonLoaded")
    fun onRoomInfoLoaded(response: ResponseItem<JsonObject>?) {
        response?.data?.let { json ->
            if (gameRoomBean == null) gameRoomBean = GameRoomBean()
            gameRoomBean?.room = com.google.gson.Gson().fromJson(json, GameRoomBean.RoomInfoBean::class.java)
        }
    }

    /** A game action of the room was done, a value of the room changed, or the room was refreshed: reload it. */
    fun onRoomActionSuccess() = refreshRoom()

    fun onValueUpdated(value: Int) {
        Log.i(logTag, "room value updated $value")
        refreshRoom()
    }

    fun onRoomRefresh(response: ResponseItem<JsonObject>?) {
        if (response?.errcode == 0) refreshRoom() else ToastUtils.showWarning(response?.errmsg)
    }

    fun onRemoveBlackSuccess() {
        ToastUtils.showSuccess("已移出黑名单")
    }

    /** The room's online state: start the game or play the video with it. */
    fun updateRoomOnline(response: ResponseItem<com.valvavia.sly.android.bean.room.RoomOnlineInfo>, isShow: Boolean) {
        startGameOrPlayVideo(response.data, isShow)
    }

    /** The live ended: its statistics open on the live-end screen and the room closes. */
    fun onLiveEnd(response: ResponseItem<com.valvavia.sly.android.bean.LiveEndCountBean>) {
        response.data?.let { RoomLiveEndActivity.startWithData(this, it) }
        finish()
    }

    /** The free gift of the room; the gift list is reloaded so it shows. */
    var freeGift: com.valvavia.sly.android.bean.FreeGiftBean? = null

    fun onFreeGiftLoaded(response: ResponseItem<com.valvavia.sly.android.bean.FreeGiftBean>?) {
        freeGift = response?.data
        refreshGiftList()
    }

    /** Gift sections of the room's gift panel. */
    var roomSectionGoods: MutableList<SectionGoodBean>? = null

    fun onSectionGoodsLoaded(item: ResponseItem<MutableList<SectionGoodBean>?>?) {
        roomSectionGoods = item?.data
    }

    /** Goods bought for the room (goodsCode); the gift list is reloaded on success. */
    fun onGoodsLoaded(item: ResponseItem<JsonObject>?, goodsCode: String?) {
        if (item?.errcode == 0) refreshGiftList() else ToastUtils.showWarning(item?.errmsg ?: "购买失败 $goodsCode")
    }

    fun onGoodsDetailSuccess(goods: com.valvavia.sly.android.bean.GoodsDetailBean?) {
        ToastUtils.showSuccess("${goods?.title ?: ""}赠送成功")
        refreshGiftList()
    }

    /** Red packets waiting in the room. */
    var roomRedPackets: com.valvavia.sly.android.bean.RoomRedPackets? = null

    fun onRedPacketsLoaded(response: ResponseItem<com.valvavia.sly.android.bean.RoomRedPackets>?, code: Int) {
        if (response?.errcode == 0) roomRedPackets = response.data else ToastUtils.showWarning(response?.errmsg)
    }

    /** The popup to send a red packet in this room, made on first use. */
    private var sendRedPacketPopup: com.valvavia.sly.android.dialog.SendRedPacketPopup? = null

    fun getSendRedPacketPopup(): com.valvavia.sly.android.dialog.SendRedPacketPopup? {
        if (sendRedPacketPopup == null) sendRedPacketPopup = com.valvavia.sly.android.dialog.SendRedPacketPopup(this)
        return sendRedPacketPopup
    }

    /** The detail of a gift asked for in the room: it becomes the gift of the red packet being sent. */
    fun onGoodsDetailResponse(result: ResponseItem<com.valvavia.sly.android.bean.GoodsDetailBean>?) {
        result?.data?.let { getSendRedPacketPopup()?.mGoodsDetailBean = it }
    }

    /** A red packet was sent: the popup closes; a refused one shows the server's reason. */
    fun onRedPacketsInfoLoaded(item: ResponseItem<com.valvavia.sly.android.bean.RedPacketsInfo>?) {
        if (item?.errcode == 0) {
            sendRedPacketPopup?.dismiss()
            ToastUtils.showSuccess("红包已发出")
        } else {
            ToastUtils.showWarning(item?.errmsg)
        }
    }

    /** The room's contribution rank: kept for the rank popup; the user's own place is in userGameRoomRank. */
    var roomRankList: com.valvavia.sly.android.bean.room.RoomRankListBean? = null

    fun onRankListResponse(response: ResponseItem<com.valvavia.sly.android.bean.room.RoomRankListBean>?) {
        if (response?.errcode == 0) roomRankList = response.data else ToastUtils.showWarning(response?.errmsg)
    }

    /** A user's state in the room: kept in the card's bundle (read again by onBundleRestored) and the user card opens with it. */
    fun onRoomUserStatusLoaded(response: ResponseItem<com.valvavia.sly.android.bean.room.RoomUserStatusBean?>?, userId: Long, extras: Bundle) {
        response?.data?.let { extras.putSerializable("currentUserStatus", it) }
        showAvatarInfoPopup(avatarInfo, response?.data)
    }

    fun onRoomInfoLoaded(response: ResponseItem<GameRoomBean.RoomInfoBean>?) {
        response?.data?.let { info ->
            if (gameRoomBean == null) gameRoomBean = GameRoomBean()
            gameRoomBean?.room = info
        }
    }

    /** The global game float ball shows over a room only while the user is not playing in it. */
    open fun isGameFloatAllowedInRoom(): Boolean = !isInGame()
}
