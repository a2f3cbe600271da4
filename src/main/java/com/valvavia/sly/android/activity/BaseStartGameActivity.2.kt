package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.TextView
import callback.CallbackHolder
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.room.ControlApplyListBean
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.bean.room.RoomManagerBean
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.dialog.BaseRoomListPopup
import com.valvavia.sly.android.dialog.FastInBottomPopup
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.dialog.GamePopup
import com.valvavia.sly.android.dialog.RecommendMoreKeyPopup
import com.valvavia.sly.android.dialog.SimpleAttachPopup
import com.valvavia.sly.android.dialog.WaitConnectPopup
import com.valvavia.sly.android.dialog.room.RoomManagerChoosePopup
import com.valvavia.sly.android.dialog.room.RoomMikeMutePopup
import com.valvavia.sly.android.dialog.room.RoomRaceMikePopup
import com.valvavia.sly.android.dialog.room.RoomUserMutePopup
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.view.FloatBallView2
import listeners.ClickListenerHelper
import listeners.ItemClickListener
import listeners.PopupActions
import listeners.ViewClickListener
import app.http.callback.ApiRequests

abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver,
CallbackHolder.Callback {

    /**
     * 当前开启快速带入弹框
     */
    var fastInBottomPopup: FastInBottomPopup? = null

    /**
     * 当前开启等待连接弹框
     */
    var waitConnectPopup: WaitConnectPopup? = null
    var isHostOnMic = false

    var mikeHelper: FloatBallView2? = null

    /**
     * 设置弹框
     */
    var floatSetPopup: FloatSetPopup? = null

    var recommendMoreKeyPopup: RecommendMoreKeyPopup? = null

    var sectionBean: SectionImageBean.SectionBean? = null
    var roomId2: Long = 0

    /**
     * All timers and countdowns run on this main-looper handler, so each case can touch views
     * directly. A case keeps running only by re-posting its own `what` code; removing those
     * messages stops it.
     */
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // 模拟进度：越接近终点步长越小
                12290 -> {
                    // The step shrinks as the value rises. For example, 6000→13000 at +20 every 50
                    // ms takes 350 ticks (17.5 s), and 13000→15000 at +10 takes 200 ticks (10 s).
                    // Between 4000 and 5999 no branch matches, so the value advances only if it is
                    // set elsewhere.
                    if (getRoomStatus() < 4000) {
                        setRoomStatus(getRoomStatus() + 20)
                    } else if (getRoomStatus() in 6000..12999) {
                        setRoomStatus(getRoomStatus() + 20)
                    } else if (getRoomStatus() in 13000..14999) {
                        setRoomStatus(getRoomStatus() + 10)
                    } else if (getRoomStatus() in 15000..16999) {
                        setRoomStatus(getRoomStatus() + 5)
                    } else if (getRoomStatus() in 17000..18999) {
                        setRoomStatus(getRoomStatus() + 2)
                    } else if (getRoomStatus() in 19000..19900) {
                        setRoomStatus(getRoomStatus() + 1)
                    }
                    // The bar always shows the status plus 400, so a status of 0 already draws as
                    // 400.
                    findViewById<SeekBar>(R.id.progress_sb).progress = getRoomStatus() + 400

                    // The loop stops only when the value equals 20000 exactly. Any other value
                    // re-posts this message after 50 ms.
                    if (getRoomStatus() == 20000) {
                        onFastInProgressDone(this@BaseStartGameActivity)
                        return
                    }
                    sendEmptyMessageDelayed(12290, 50L)
                }
                12291 -> {
                    // Each tick adds the next entry of the mike index list and moves the page
                    // counter on by one, every 50 ms. Once every entry has been added, this hands
                    // over to the stepped loop above. A null list throws here.
                    if (getCurrentPage(this@BaseStartGameActivity) < getMikeIndexList()!!.size) {
                        setRoomStatus(getRoomStatus() + getMikeIndexList()!![getCurrentPage(this@BaseStartGameActivity)])
                        findViewById<SeekBar>(R.id.progress_sb).progress = getRoomStatus() + 400
                        setCurrentPage(
                            this@BaseStartGameActivity,
                            getCurrentPage(this@BaseStartGameActivity) + 1
                        )
                        sendEmptyMessageDelayed(12291, 50L)
                    } else {
                        sendEmptyMessage(12290)
                    }
                }
                12292 -> {
                    updateRoomView(true)
                }
                12293 -> {
                    enterRoomBySerial()
                    enterRoomByCode()
                }
                12294 -> {
                    onRelayCheck(this@BaseStartGameActivity)
                }
                12295 -> {
                    onWaitConnectTimeout(this@BaseStartGameActivity)
                }
                12296 -> {
                    onRoomStateSync(this@BaseStartGameActivity)
                }
                36865 -> {
                    // Adds one minute to the shown time and re-posts every 60 000 ms. The chain
                    // ends as soon as no room adapter is returned.
                    getRoomAdapter(this@BaseStartGameActivity)?.apply {
                        updateTime(getHookMinutes() + 1)
                        sendEmptyMessageDelayed(36865, 1000L*60)
                    }
                }
                36866 -> {
                    getDialogHelper(this@BaseStartGameActivity)?.apply {
                        // Counts down by one per second. At zero or below, the timer is released
                        // instead of re-posted, so a start value of 0 ends at once.
                        if (getRemainingSeconds() <= 0) {
                            releaseFastInTimer()
                        } else {
                            updateTime(getRemainingSeconds() - 1)
                            sendEmptyMessageDelayed(36866, 1000L)
                        }
                    }
                }
                36867 -> {
                    getAudioHelper(this@BaseStartGameActivity)?.apply {
                        // When the countdown ends, the virtual keyboard is rebuilt from the
                        // current PC RTC game config. If no player is present, both calls are
                        // skipped.
                        if (getCountdown() <= 0) {
                            releaseHangUpTimer()
                            val info = getSlyVideoPlayer()?.getGameConfigInfoForPcRTC()
                            getSlyVideoPlayer()?.changeVirtualKeyboard(info)
                        } else {
                            tick()
                            sendEmptyMessageDelayed(36867, 1000L)
                        }
                    }
                }
            }
        }
    }

    val dispatcher: ClickListenerHelper = object: ClickListenerHelper {
        /**
         * 点击了单选按钮
         */
        override fun onCheckedChanged(button: CompoundButton?, z: Boolean) {
            val id = button?.id
            // Each switch exists under several view ids, some from the cloudgame resources and one
            // from this app. All ids of a switch must stay listed, or that layout's toggle does
            // nothing.
            when {
                // 麦克风开关
                id == com.synenix.cloudgame.R.id.toggle_button_room_microphone_h
                        || id == R.id.hl_toggle_button_room_microphone
                        || id == com.synenix.cloudgame.R.id.toggle_button_room_microphone_v2 -> {
                    onMikeChanged(z)
                }
                // 音频开关
                id == com.synenix.cloudgame.R.id.toggle_button_room_audio_h
                        || id == R.id.hl_toggle_button_room_audio
                        || id == com.synenix.cloudgame.R.id.toggle_button_room_audio_v2 -> {
                    setAudioEnabled(z)
                }
                // 弹幕开关
                id == com.synenix.cloudgame.R.id.hl_toggle_button_room_dm
                        || id == com.synenix.cloudgame.R.id.toggle_button_room_dm_v2 -> {
                    // The new state is passed under the key "open_dm" before the player and the
                    // view are updated.
                    CacheMemoryStaticUtils.put(
                        "open_dm",
                        z
                    )
                    getSlyVideoPlayer()?.setDmShowOrHide(z)
                    updateDmState(z)
                }
            }

        }
    }

    var currentRoomId = ""

    var canTryNimLogin = true

    /**
     * 房间状态变化监听
     */
    var chatRoomStatusObserver: Observer<ChatRoomStatusChangeData> = object : Observer<ChatRoomStatusChangeData> {
        override fun onEvent(data: ChatRoomStatusChangeData) {
            // Status events for any room other than the current session are ignored.
            if (data.roomId != sessionId) {
                LogUtils.i(String.format("%s -> onlineStatus roomId is not current room, return", this@BaseStartGameActivity))
                return
            }

            when (data.status) {
                StatusCode.CONNECTING -> LogUtils.i(String.format("%s -> onlineStatus,StatusCode.CONNECTING", this@BaseStartGameActivity))
                StatusCode.UNLOGIN -> {
                    LogUtils.i(String.format("%s -> onlineStatus,StatusCode.UNLOGIN", this@BaseStartGameActivity))
                    // The enter error code is logged only for the host-on-mic room.
                    if (isHostOnMicRoom) {
                        LogUtils.i("chat room enter error code:" + NIMClient.getService(ChatRoomService::class.java).getEnterErrorCode(sessionId))
                    }
                }
                StatusCode.NET_BROKEN -> {
                    this@BaseStartGameActivity.showToast(
                        resources.getString(
                            R.string.net_broken
                        )
                    )
                    LogUtils.i(String.format("%s -> onlineStatus,StatusCode.NET_BROKEN", this@BaseStartGameActivity))
                }
                StatusCode.LOGINING -> LogUtils.i(String.format("%s -> onlineStatus,StatusCode.LOGINING", this@BaseStartGameActivity))
                StatusCode.LOGINED -> LogUtils.i(String.format("%s -> onlineStatus,StatusCode.LOGINED", this@BaseStartGameActivity))
                else -> LogUtils.i(String.format("%s -> onlineStatus,chat room online status changed to " + data.status.name, this@BaseStartGameActivity))
            }
        }
    }

    /**
     * 被踢出房间监听
     */
    var kickOutObserver: Observer<ChatRoomKickOutEvent> = object : Observer<ChatRoomKickOutEvent> {
        override fun onEvent(chatRoomKickOutEvent: ChatRoomKickOutEvent) {
            LogUtils.i(String.format("%s -> ChatRoomKickOutEvent,：" + chatRoomKickOutEvent.reason, this@BaseStartGameActivity))
            // Hosts and blacklisted users get no toast. A kick caused by a conflicting login gets
            // its own message. The room list is refreshed in every case.
            if (!checkHostPermission() && chatRoomKickOutEvent.reason != ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED) {
                if (chatRoomKickOutEvent.reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN) {
                    showToast("sorry~您已在其它端进入房间，请先退出房间~")
                } else {
                    showToast("直播已结束\n去其它房间看看吧~")
                }
            }
            refreshRoomList(false)
        }
    }

    val refreshRunnable = Runnable {
        refreshRoomInfo(this@BaseStartGameActivity)
    }

    val refreshRunnable2 = Runnable {
        reloadRoomUserList(this@BaseStartGameActivity)
    }



    /**
     * 公共点击监听器
     */
    val clickListener: View.OnClickListener = View.OnClickListener { view ->
        onRoomClick(this@BaseStartGameActivity, view)
    }

    /**
     * 列表item点击监听
     */
    val messageListener: ItemClickListener<MikeListBean.MikeBean>
            = object: ItemClickListener<MikeListBean.MikeBean> {
        override fun onItemClick(view: View?, mikeOut: MikeListBean.MikeBean) {
            // Several branches below choose an action by the button's label text. Changing those
            // strings changes which request is sent.
            when (view?.id) {
                com.synenix.cloudgame.R.id.tv_remove_mike -> {
                    // A hard cast: this throws if the view is not a TextView. Later branches use a
                    // safe cast instead.
                    val tv = view as TextView
                    // The force action uses the mike entry's id. The request path below uses the
                    // user id instead.
                    if (tv.text.equals("移麦") || tv.text == "移除裁判") {
                        ApiRequests.forceMikeAction(
                            this@BaseStartGameActivity,
                            1,
                            mikeOut.id.toString()
                        )
                    } else {
                        // Room type 2 opens the race-mike popup with the current mike list and
                        // player count. Other types send a plain mike request.
                        if (getGameRoomBean()?.room?.type == 2) {
                            closeDialog2()
                            val roomPlayMikePopup = RoomRaceMikePopup(
                                this@BaseStartGameActivity,
                                mikeOut.userId,
                                getSlyVideoPlayer()?.isFullScreen == true
                            )
                            roomPlayMikePopup.setMMikeList(getMikeListBean()?.mikeList)
                            roomPlayMikePopup.setMGamePeople(getGamePeopleCount())
                            roomPlayMikePopup.setMClickFastListener(
                                RaceMikeClickListener(roomPlayMikePopup, this@BaseStartGameActivity)
                            )
                            roomPlayMikePopup.showWithCallback()
                        } else {
                            ApiRequests.requestMikeAction(
                                this@BaseStartGameActivity,
                                sessionId, mikeOut.userId.toString()
                            )
                        }
                    }
                }
                com.synenix.cloudgame.R.id.tv_disable_mike -> {
                    val tv = view as TextView
                    // "禁麦" opens the duration popup keyed by mike id. Any other label sends force
                    // action 3 directly.
                    if (tv.text == "禁麦") {
                        val remarkDB = RemarkDatabase.getInstance()
                        val remark =
                            remarkDB?.getRemarkName(mikeOut.userId, mikeOut.nickname)
                        val roomMikeMutePopup = RoomMikeMutePopup(
                            this@BaseStartGameActivity,
                            Pair(mikeOut.id.toLong(), remark)
                        )
                        roomMikeMutePopup.setMClickFastListener(getClickFastListener())
                        roomMikeMutePopup.showMutePopup()
                    } else {
                        ApiRequests.forceMikeAction(
                            this@BaseStartGameActivity,
                            3,
                            mikeOut.id.toString()
                        )
                    }
                }
                com.synenix.cloudgame.R.id.tv_disable_send_msg -> {
                    val tv = view as? TextView
                    // "禁言" opens the duration popup keyed by user id. Any other label sends state
                    // 0 for that user.
                    if (tv?.text == "禁言") {
                        val remarkDB = RemarkDatabase.getInstance()
                        val remark: String? =
                            remarkDB?.getRemarkName(mikeOut.userId, mikeOut.nickname)
                        val roomUserMutePopup =
                            RoomUserMutePopup(this@BaseStartGameActivity,
                                Pair(mikeOut.userId, remark)
                            )
                        roomUserMutePopup.setMClickFastListener(getClickFastListener())
                        roomUserMutePopup.showPopup()
                    } else {
                        ApiRequests.updateMikeState(
                            this@BaseStartGameActivity,
                            sessionId, mikeOut.userId.toString(), 0
                        )
                    }
                }
                com.synenix.cloudgame.R.id.tv_change_switch -> {
                    val tv = view as? TextView
                    // The match is case-insensitive and uses contains, so any label holding "回收控制"
                    // reclaims control.
                    if (tv?.text?.contains("回收控制", true) == true) {
                        reclaimControl()
                    } else {
                        // A null user id ends the click without any request.
                        val fromUserId = mikeOut.userId ?: return
                        val remark = RemarkDatabase.getInstance()
                            ?.getRemarkName(mikeOut.userId, mikeOut.nickname)
                        applyToJoinRoom(fromUserId.toString(),
                            null,
                            Pair(
                                mikeOut.userId?.toString() ?: "",
                                remark
                            ),
                            "3"
                        )
                    }
                }
                com.synenix.cloudgame.R.id.tv_black_list -> {
                    showBlacklistDialog(mikeOut.userId.toString())
                }
                com.synenix.cloudgame.R.id.tv_black_list_remove -> {
                    showUserInRoom(mikeOut.userId.toString())
                }
                com.synenix.cloudgame.R.id.tv_report -> {
                    reportUser(this@BaseStartGameActivity, mikeOut.userId.toString())
                }
                R.id.room_user_kickout -> {
                    // The user id is read from the view tag stored under key Int.MAX_VALUE. An
                    // empty or missing tag sends nothing.
                    val userId = view?.getTag(Int.MAX_VALUE)
                    if (ConvertUtils.isEmptyOrNullString(userId?.toString())) return
                    // The room owner kicks with type 2 and everyone else with type 1.
                    val kickType = if (isRoomOwner(this@BaseStartGameActivity)) 2 else 1
                    ApiRequests.setRangeTextDefaults(
                        this@BaseStartGameActivity,
                        sessionId, userId!!.toString(), kickType
                    )
                }
            }
        }
    }


    /**
     * 列表item点击监听
     */
    val applyClickListener: PopupActions<Pair<ControlApplyListBean, Int?>>
            = object : PopupActions<Pair<ControlApplyListBean, Int?>> {
        override fun onAction(view: View?, param: Pair<ControlApplyListBean, Int?>?) {
            // The three buttons map to 1, 2 and 0. Any other view falls back to the int carried in
            // the pair, and a missing one becomes -1, which is rejected below.
            val acceptedClick:Int = when {
                view?.id == R.id.nrc_yes_z -> 1
                view?.id == R.id.nrc_yes_f -> 2
                view?.id == R.id.nrc_no -> 0
                else -> param?.second ?: -1
            }
            if (acceptedClick < 0 || param == null || param.first == null) {
                Log.e("OnClickFastListener2", "unknown operation. param=${param}, acceptedClick=${acceptedClick}")
                return
            }
            // toLongOrNull means a non-numeric user id only gives a null lookup key here. The
            // toLong() calls below throw on it instead.
            var remark = RemarkDatabase.getInstance()?.getRemarkName(param.first?.userId?.toLongOrNull(), param.first?.nickname)
            // Only acceptance 1 outside mode 4 goes through the mike request. Every other case,
            // including refusal 0, goes through the control request.
            if (acceptedClick == 1) {
                if ((getGameRoomBean()?.room?.mode != 4)) {
                    applyMikeRequest(this@BaseStartGameActivity, Pair(param.first!!.userId!!.toLong(), remark), acceptedClick.toString())
                    return
                }
            }
            applyControlUser(param.first!!.id, Pair(param.first!!.userId!!, remark), acceptedClick.toString(), 0L)
        }
    }

    val mRoomList by lazy { ArrayList<GameRoomBean>() }


    var currentMicIndex: Int = -1

    /**
     * 直播间消息监听
     */
    var messageObserver: Observer<List<ChatRoomMessage>> = object : Observer<List<ChatRoomMessage>> {
        override fun onEvent(chatRoomMessages: List<ChatRoomMessage>?) {
            // Null or empty batches are dropped before any handling.
            if (chatRoomMessages == null || chatRoomMessages.isEmpty()) return
            handleRoomMessages(chatRoomMessages)
        }
    }

    /**
     * 点击监听
     */
    val chatRoomListener: ViewClickListener = object : ViewClickListener() {
        override fun onViewClick(v: View?) {
            when (v?.id) {
                R.id.btn_request_mike_queue -> {
                    // A free seat index above 0 applies for that seat directly. Index 0 or below
                    // counts as no free seat, so the user joins the queue (type 1) instead.
                    if (getFreeMikeIndex() > 0) {
                        ApiRequests.applyQuantityDefaults(this@BaseStartGameActivity,
                            sessionId, 1, getFreeMikeIndex().toString()
                        )
                    } else {
                        ApiRequests.updateMikeQueue(this@BaseStartGameActivity,
                            sessionId, 1
                        )
                    }
                }
                R.id.btn_open_mike_queue -> {
                    // Only a user with host permission can open the queue.
                    if (checkHostPermission()) {
                        basePopupAlt = GamePopup(
                            this@BaseStartGameActivity,
                            "开启排麦",
                            "开启排麦后，玩家可以有序排队上麦，确定开启吗？", "取消", "确定"
                        )
                        if (basePopupAlt is GamePopup) {
                            (basePopupAlt as GamePopup).setOnMyClickListener(OpenQueueClickListener(this@BaseStartGameActivity))
                        }
                        XPopup.Builder(this@BaseStartGameActivity).asCustom(basePopupAlt).show()
                    }
                }
                R.id.tv_guest_cancel_mike_queue -> {
                    ApiRequests.updateMikeQueue(this@BaseStartGameActivity,
                        sessionId, 2
                    )
                }
                R.id.tv_clear_queue -> {
                    ActivityUtils.getTopActivity()?.apply {
                        ValvaviaDataHelper.onClickEvent(this, null, "接力房", "用户管理", "清空排麦")
                    }
                    basePopupAlt = GamePopup(
                        this@BaseStartGameActivity,
                        "清空列表", "清空排麦列表后，正在排麦的玩家将被移出排麦队列，确定清空吗？", "取消", "确定"
                    )
                    (basePopupAlt as GamePopup).setOnMyClickListener(ClearQueueClickListener(this@BaseStartGameActivity))
                    XPopup.Builder(this@BaseStartGameActivity).asCustom(basePopupAlt).show()
                }
                R.id.tv_close_queue -> {
                    if (checkHostPermission()) {
                        ActivityUtils.getTopActivity()?.apply {
                            ValvaviaDataHelper
                                .onClickEvent(this, null, "接力房", "用户管理", "关闭排麦")
                        }
                        basePopupAlt = GamePopup(
                            this@BaseStartGameActivity,
                            "关闭排麦",
                            "关闭排麦后，正在排麦的玩家将被踢出排麦队列，确定关闭吗？", "取消", "确定"
                        )
                        (basePopupAlt as GamePopup).setOnMyClickListener(ConfirmClickListener(this@BaseStartGameActivity))
                        XPopup.Builder(this@BaseStartGameActivity).asCustom(basePopupAlt).show()
                    }
                }
                R.id.gift -> {
                    val imgGift = this@BaseStartGameActivity.findViewById<LottieAnimationView>(
                        R.id.gift_img
                    )
                    imgGift?.callOnClick()
                }
                R.id.room_explanation -> {
                    // The popup is anchored to the view's window rectangle. For example, a 50×30
                    // view at (100, 200) gives (100, 200, 150, 230), and the popup is placed at
                    // left − SizeUtils.dp2px(1f) and bottom − SizeUtils.dp2px(12f).
                    val pos = IntArray(2) {0}
                    v!!.getLocationInWindow(pos)
                    val rect = Rect(pos[0], pos[1], pos[0] + v.measuredWidth, pos[1] + v.measuredHeight)
                    var remark: String? = null
                    // A stored value under "room_user_list_explanation" takes precedence, and the
                    // bundled string is used only when none is stored.
                    val json: String? = SPStaticUtils.getString("room_user_list_explanation", null)
                    if (json != null) {
                        remark = json
                    } else {
                        remark = getString(R.string.room_user_list_explanation)
                    }
                    SimpleAttachPopup(
                        this@BaseStartGameActivity,
                        remark,
                        rect.left - SizeUtils.dp2px(1f),
                        rect.bottom - SizeUtils.dp2px(12f),
                        maxWidth = SizeUtils.dp2px(280f),
                    ).showAttached()

                }
                R.id.room_manager -> {
                    // Mode 8 opens its own manager screen. All other modes open the manager list
                    // with argument 1.
                    when(getGameRoomBean()?.room?.mode) {
                        8 -> { openRoomManagerForMode() }
                        else -> { openRoomManager(1) }
                    }
                }
                R.id.room_user_manager -> {
                    // The tag holds "userId,type". If either part is missing, no request is sent.
                    val info: String? = v?.getTag(Int.MAX_VALUE) as? String
                    val infoList: List<String>? = info?.split(",")
                    if (infoList != null) {
                        val userId = infoList.getOrNull(0) ?: return
                        val type = infoList.getOrNull(1) ?: return
                        ApiRequests.updateRoomManagers(this@BaseStartGameActivity, sessionId, type, userId)
                    }
                }
                R.id.room_user_mute_ok -> {
                    // The tag holds "userId,duration". If either part is missing, nothing is
                    // tracked or sent.
                    val info: String? = v?.getTag(Int.MAX_VALUE) as? String
                    val infoList: List<String>? = info?.split(",")
                    if (infoList != null) {
                        val userId = infoList.getOrNull(0) ?: return
                        val duration = infoList.getOrNull(1) ?: return
                        ActivityUtils.getTopActivity()?.apply {
                            ValvaviaDataHelper.onClickEvent(this, null, "接力房", "用户管理", "禁言用户")
                        }
                        ApiRequests.updateMikeState(
                            this@BaseStartGameActivity,
                            sessionId, userId, 1, duration
                        )
                    }
                }
                R.id.room_mike_mute_ok -> {
                    // The tag holds "mikeId,duration", and force action 2 applies that duration.
                    val info: String? = v?.getTag(Int.MAX_VALUE) as? String
                    val infoList: List<String>? = info?.split(",")
                    if (infoList != null) {
                        val mikeId = infoList.getOrNull(0) ?: return
                        val duration = infoList.getOrNull(1) ?: return
                        ActivityUtils.getTopActivity()?.apply {
                            ValvaviaDataHelper.onClickEvent(this, null, "接力房", "用户管理", "禁麦用户")
                        }
                        ApiRequests.forceMikeAction(this@BaseStartGameActivity, 2, mikeId, duration)
                    }
                }
                R.id.room_user_report -> {
                    val userId = v?.getTag(Int.MAX_VALUE)
                    if (ConvertUtils.isEmptyOrNullString(userId?.toString())) return
                    reportUser(this@BaseStartGameActivity, userId!!.toString())
                }
                R.id.room_user_kickout -> {
                    val userId = v?.getTag(Int.MAX_VALUE)
                    if (ConvertUtils.isEmptyOrNullString(userId?.toString())) return
                    val kickType = if (isRoomOwner(this@BaseStartGameActivity)) 2 else 1
                    ApiRequests.setRangeTextDefaults(
                        this@BaseStartGameActivity,
                        sessionId, userId!!.toString(), kickType
                    )
                }
                R.id.room_manager_remove -> {
                    val userId = v?.getTag(Int.MAX_VALUE)
                    if (ConvertUtils.isEmptyOrNullString(userId?.toString())) return
                    // Type "0" removes the manager role from the tagged user.
                    ApiRequests.updateRoomManagers(
                        this@BaseStartGameActivity,
                        sessionId, "0", userId!!.toString()
                    )
                }
                R.id.room_manager_add -> {
                    ActivityUtils.getTopActivity()?.apply {
                        ValvaviaDataHelper.onClickEvent(this, null, "接力房", "用户管理", "添加房管")
                    }
                    // The portrait flag must be set before the popup is built, and it follows the
                    // player's fullscreen state.
                    BaseRoomListPopup.setPortrait(!(getSlyVideoPlayer()?.isFullScreen == true))
                    val builder = XPopup.Builder(this@BaseStartGameActivity)
                        .shadowBgColor(resources.getColor(R.color.black_60))
                    val managerPopup = RoomManagerChoosePopup(
                        this@BaseStartGameActivity,
                        sessionId!!,
                        getRoomManagerLimit()
                    )
                    getGameRoomBean()?.room?.let {
                        managerPopup.setMRoomHostId(it.userId)
                    }
                    val managerIds = ArrayList<String>()
                    // 当前房管列表未缓存时不弹出
                    val managers = getDataMap()[DataType.MANAGER_LIST] as? MutableList<RoomManagerBean> ?: return
                    // Managers without a user id are skipped, so the popup gets only non-null ids.
                    for (manager in managers) {
                        val userId = manager.userId ?: continue
                        managerIds.add(userId.toString())
                    }
                    managerPopup.setMRoomManagers(managerIds)
                    builder.asCustom(managerPopup).show()
                }
                R.id.room_mute_remove -> {
                    val userId = v?.getTag(Int.MAX_VALUE)
                    if (ConvertUtils.isEmptyOrNullString(userId?.toString())) return
                    ApiRequests.updateMikeState(
                        this@BaseStartGameActivity,
                        sessionId, userId!!.toString(), 0
                    )
                }
                R.id.room_control_ok -> {
                    val info: String? = v?.getTag(Int.MAX_VALUE) as? String
                    // The tag is colon-separated as "toUserId:fromUserId". For example, ":42"
                    // splits into "" and "42" and accepts control for 42, while "7:42" transfers
                    // control from 42 to 7. A tag without a colon has no second part and returns.
                    val infoList: List<String>? = info?.split(":")
                    if (infoList != null) {
                        val toUserId = infoList.getOrNull(0)
                        val fromUserId = infoList.getOrNull(1) ?: return
                        Log.i(
                            this@BaseStartGameActivity.getLogTag(),
                            "toUserId=$toUserId, fromUserId=$fromUserId"
                        )
                        if (toUserId != null && ConvertUtils.isEmptyOrNullString(toUserId)) {
                            this@BaseStartGameActivity.acceptControl(fromUserId)
                        } else if (toUserId != null) {
                            transferControl(toUserId, fromUserId)
                        }
                    }
                }
            }
        }
    }


    /**
     * Held as a set, so a repeated id is kept once.
     */
    val blockedUserIds = mutableSetOf<String>()

    /**
     * 房间内的数据类型
     */
    enum class DataType {
        // These are keys for the room data map. MANAGER_LIST must hold a
        // MutableList<RoomManagerBean>, or the add-manager popup is not shown.
        USER_LIST, MIKE_LIST, MANAGER_LIST, MUTE_LIST
    }

    inner class RoomState {
        var mode: Int = 0

        var userId: Long = 0

        var name: String? = ""

        var avatar: String? = ""
    }

    companion object {
        const val REQUEST_CODE_GAME_SETTING = 4103
        const val REQUEST_CODE_ROOM_SETTING = 4116
        const val REQUEST_CODE_ROOM_MANAGER = 4118
    }

}
