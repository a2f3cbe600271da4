package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.view.View
import app.http.callback.ApiRequests
import org.greenrobot.eventbus.EventBus
import callback.CallbackHolder
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.lxj.xpopup.enums.PopupAnimation
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.activity.room.RaceRoomActivity
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.bean.GameDetailBean
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.bean.room.RelayMsg
import com.valvavia.sly.android.bean.room.RoomMsgBody
import com.valvavia.sly.android.bean.room.RoomParamBean
import com.valvavia.sly.android.bean.society.RowX
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.dialog.FastInBottomPopup
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.dialog.GameControlPopup
import com.valvavia.sly.android.dialog.GameRoomInfoPopupV2
import com.valvavia.sly.android.dialog.StartRoomPopup
import com.valvavia.sly.android.dialog.WebrtcConnectLoading
import com.valvavia.sly.android.dialog.room.RoomListPopup
import com.valvavia.sly.android.event.RefreshGiftPopupEvent
import com.valvavia.sly.android.event.RefreshRoomListPopupEvent
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.SlySdk
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.view.GameRemainingTimeView
import com.valvavia.sly.android.view.SlyVideoPlayer
import listeners.ViewClickListener
import push.getFaceUrl

abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver, CallbackHolder.Callback {

    companion object {
        const val REQUEST_CODE_MIKE_LIST = 8211
        const val REQUEST_CODE_ROOM_START = 8198
        const val REQUEST_CODE_ROOM_RELAY = 8199

        /**
         * Sentinel for an unset int value.
         */
        const val NO_VALUE = -1
    }

    open var gameDetail: GameDetailBean? = null

    // 快速入场弹窗
    var fastInBottomPopup: FastInBottomPopup? = null

    open var gameRoomInfoPopup: GameRoomInfoPopupV2? = null

    var mikeList: MikeListBean? = null

    var floatSetPopup: FloatSetPopup? = null

    var currentRoomTitle: String? = null

    val blockedUserIds: Set<String> = mutableSetOf()

    open var videoPlayer: SlyVideoPlayer? = null

    open var joinNickname: String? = null

    // 房间列表
    var roomListPopup: RoomListPopup? = null

    var startRoomPopup: StartRoomPopup? = null

    fun showStartRoomPopup(startMode: Int, gameId: Long, roomParamBean: RoomParamBean?) {
        // Only start mode 264 stops the video before the popup opens; every other mode leaves
        // playback running.
        if (startMode == 264) {
            videoPlayer?.stopPlayback()
        }
        startRoomPopup = StartRoomPopup(this, startMode, gameId, roomParamBean)
        startRoomPopup?.setOnMyClickListener(object : ViewClickListener() {
            override fun onClick(view: View?) {
                if (view != null && view.id == com.synenix.cloudgame.R.id.start_relay) {
                    val selectedGameId = startRoomPopup?.selectedGameId ?: 0
                    // A missing popup or no selection yields 0, so the click does nothing.
                    if (selectedGameId > 0) {
                        ActivityUtils.getTopActivity()?.let {
                            ValvaviaDataHelper.onClickEvent(
                                it, null,
                                "游戏详情页", "创建房间", ""
                            )
                        }
                        val gameFloatBean = GameFloatBallManager.getInstance().getGameFloatBean()
                        val onlineGame = gameFloatBean?.onlineGame
                        // Creating the room directly is allowed only when the game reported online
                        // is the one picked in the popup. Any other online game falls through to a
                        // fresh launch.
                        val hasGame = gameFloatBean != null && onlineGame != null
                                && onlineGame.isHasGameOnline()
                        if (hasGame) {
                            val onlineGame = gameFloatBean?.onlineGame
                            val hasThisGame = onlineGame != null && onlineGame.gameId == selectedGameId
                            if (hasThisGame) {
                                // 所选游戏已在运行，直接用它建房
                                this@BaseStartGameActivity.createRoom(selectedGameId,
                                    this@BaseStartGameActivity.startRoomPopup?.roomType ?: 0,
                                    this@BaseStartGameActivity.startRoomPopup?.roomMode ?: 2,
                                    this@BaseStartGameActivity.startRoomPopup?.roomName ?: "",
                                    this@BaseStartGameActivity.startRoomPopup?.password ?: "",
                                    this@BaseStartGameActivity.startRoomPopup?.isPublicRoom ?: true)
                                return
                            }
                        }
                        // launchGame gets only the game id and flags, so the room settings are
                        // carried by these cache keys. Mode and type are stored without a fallback
                        // and may be null.
                        CacheDiskStaticUtils.put("room_name", startRoomPopup?.roomName ?: "")
                        CacheDiskStaticUtils.put("start_mode", startRoomPopup?.roomMode)
                        CacheDiskStaticUtils.put("room_type", startRoomPopup?.roomType)
                        CacheDiskStaticUtils.put("room_password", startRoomPopup?.password ?: "")
                        CacheDiskStaticUtils.put(
                            "room_public",
                            startRoomPopup?.isPublicRoom ?: true
                        )

                        // Modes 265 and 272 take the seven-argument launch with only the last flag
                        // true. All other modes set the sixth flag instead.
                        if (startMode != 265 && startMode != 272) {
                            GameManager.getInstance().launchGame(selectedGameId, false, false, false, false, true)
                            startRoomPopup?.dismiss()
                        } else {
                            GameManager.getInstance().launchGame(selectedGameId, false, false, false, false, false, true)
                            startRoomPopup?.dismiss()
                        }
                    }
                } else if (view != null && view.id == com.synenix.cloudgame.R.id.tv_switch) {
                    SwitchGameActivity.starter.start(
                        this@BaseStartGameActivity,
                        startRoomPopup?.roomMode
                    )
                }
            }
        })
        startRoomPopup?.showPopup()

    }

    var connectLoading: WebrtcConnectLoading? = null

    var bottomView: GameRemainingTimeView? = null

    /**
     * The response is not inspected; the loading view is hidden and the serial entry runs for any
     * result, including null.
     */
    fun onJoinResult(it: ResponseItem<JsonObject?>?) {
        hideConnectLoading()
        enterRoomBySerial()
    }

    /**
     * action is compared with the current user's uid. Status 1 looks up the mike slot, status 2
     * marks a visitor, and any other status sets neither.
     */
    fun onMikeStateChanged(action: Long, status: Int, mikeBean: MikeListBean.MikeBean, blackStatu: Boolean) {
        val isRoomOwner = AppUtil.getCurrentUser()?.uid == action
        var mikeOn = false
        var isVisitor = false

        if (status == 1) {
            if (isUserOnMike(action)) {
                LogUtils.d("RoomDetailActivityV2 -> onMike")
                // Mutates the caller's bean so the popup shows the slot id held by this user.
                mikeBean.id = getMikeIdByUserId(action)
                mikeOn = true
            } else {
                LogUtils.d("RoomDetailActivityV2 -> not onMike")
            }
        } else {
            if (status == 2) {
                isVisitor = true
            }
        }
        showMikeUserPopup(isRoomOwner, mikeBean, mikeOn, isRoomHost(), isVisitor, blackStatu)
    }

    open fun onMikeListLoaded(it: ResponseItem<MikeListBean?>?) {
        // Stored before the refreshes and events so anything reading mikeList sees the new data; a
        // null response clears it.
        mikeList = it?.data
        refreshMikeList(it)

        refreshMikeUsers(it)

        sendMikeLockAll()

        EventBus.getDefault().post(RefreshGiftPopupEvent(RoomDetailActivityV2::class.java))
        EventBus.getDefault().post(RefreshGiftPopupEvent(PkRoomActivity::class.java))
        EventBus.getDefault().post(RefreshGiftPopupEvent(RaceRoomActivity::class.java))
        // A hidden room info popup is skipped.
        if (gameRoomInfoPopup?.isShow == true) gameRoomInfoPopup?.updateMikeList(mikeList)
        EventBus.getDefault().post(RefreshRoomListPopupEvent(null, 0))
    }

    // 快速入场
    fun onFastInResult(result: Int) {
        // Result 2 only refreshes user info, and 3 also updates the queue. Other values are
        // ignored.
        when (result) {
            2 -> {
                EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))
            }
            3 -> {
                showTips(resources.getString(R.string.fast_in_card_use_success), R.mipmap.icon_tips_success)
                EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))
                if (this is GameDetailActivity) {
                    if (fastInBottomPopup?.isShow == true) {
                        fastInBottomPopup?.fast = 1
                        // waitNum goes through toString, so a non-numeric value gives null and the
                        // clamp is skipped.
                        val count = fastInBottomPopup?.mPreSortBean?.waitNum?.toString()?.toLongOrNull()
                        // Sort position never exceeds the wait count, e.g. sort 10 with waitNum 4
                        // becomes 4.
                        if (count != null && getFastInPopup()!!.sort > count) {
                            getFastInPopup()?.sort = count
                        }
                        fastInBottomPopup?.refreshSortInfo()
                    }
                    GameFloatBallManager.getInstance().refreshFloatBall()
                    updateQueueState(3)
                }
            }
        }
    }

    // 快速入场
    fun onFastInReceived(it: ResponseItem<JsonObject>?) {
        // Same steps as result 3 of onFastInResult, except the queue state is not updated.
        showTips(resources.getString(R.string.fast_in_receive_success), R.mipmap.icon_tips_success)
        EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))
        if (this is GameDetailActivity) {
            if (fastInBottomPopup?.isShow == true) {
                fastInBottomPopup?.fast = 1
                val count = fastInBottomPopup?.mPreSortBean?.waitNum?.toString()?.toLongOrNull()
                if (count != null && getFastInPopup()!!.sort > count) {
                    getFastInPopup()?.sort = count
                }
                fastInBottomPopup?.refreshSortInfo()
            }
            GameFloatBallManager.getInstance().refreshFloatBall()
        }
    }

    open fun showControlMessage(message: String) {
        // Full screen uses a popup that back press and outside touches cannot close. Otherwise a
        // plain tip is shown.
        if(videoPlayer?.isFullScreen() == true) {
            val controlPopup = GameControlPopup(
                this,
                message,
                2,
                R.drawable.other_get_control_image
            )
            XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(controlPopup)
                .show()
        } else {
            showTips(message, R.mipmap.icon_tips_success)
        }
    }

    override fun onLoadingShown() {
        super.onLoadingShown()
        setLogTag("BaseStartGameActivity")
        // Looked up after super.onLoadingShown so the layout holding the player exists.
        videoPlayer = findViewById(R.id.sly_video_player)
        videoPlayer?.mGameNetworkDelayView?.setDelayVisible(
            SlySdk.getGlobalGameConfig()?.keyboardText ?: true
        )
        initFloatBall()
    }

    fun sendChatMessage(message: IMMessage) {
        val currentUser = AppUtil.getCurrentUser()
        // Without a current user the message is dropped and no danmaku is shown.
        if (currentUser != null) {
            val msg = RoomMsgBody()
            msg.userName = currentUser.getDisplay_name()
            msg.userId = currentUser.getUid()
            msg.content = message.content
            msg.userAvatar = currentUser.getAvatar()
            msg.userAvatarFrame = currentUser.getAvatar_frame()
            msg.member_using = currentUser.getMember_info()?.using
            msg.growthLevel = currentUser.getGrowth_level()
            msg.nameplate = currentUser.getNameplate()
            msg.societyNameplate = currentUser.getSociety()?.nameplate
            // -1 marks a user with no society.
            msg.societyLevel = currentUser.getSociety()?.level ?: -1
            msg.badge = currentUser.getBadge()
            msg.status = currentUser.getStatus()
            msg.dresses = currentUser.getDresses()

            var isRoomOwner = false
            val game = getGameRoomBean()
            if (game != null && game.room != null
                && game.room?.userId == currentUser.getUid()
            ) {
                isRoomOwner = true
            }
            // Encoded as 1 or 0 for the message body.
            msg.isOwner = if (isRoomOwner) 1 else 0
            msg.level = getGameRoomBean()?.level ?: 0
            msg.fansCard = getGameRoomBean()?.fansCard
            msg.faceUrl = getFaceUrl(message.remoteExtension)
            val relayMsg = RelayMsg(msg, 0)
            relayMsg.time = message.time
            showRelayDanmaku(relayMsg, false)
        }
    }

    var pageIndex = 1
    fun requestZoneInfo(pageIndex: Int) {
        // With no game detail the request is not sent and pageIndex keeps its old value.
        gameDetail?.let {
            val zone_id = it.zone_id
            this.pageIndex = pageIndex
            ApiRequests.setStartDefaults(this, zone_id)
        }
    }


    fun selectRoom(index:Int) {
        // The old popup is dismissed and dropped before showRoomListPopup runs with the new index.
        roomListPopup?.dismiss()
        roomListPopup = null

        showRoomListPopup(index)
    }

    fun onFloatSetLoaded(it: ResponseItem<RowX>?) {
        if (it != null) {
            val data = it.data
            if (data != null) {
                getFloatSetPopup()?.updateArchiveHeader(data)
            }
        }
    }

    // 显示弹幕
    open fun showDanmaku(content: String, danmakuType: Int) {
        // Danmaku are shown only in full screen, and sending one forces danmaku display on.
        if(videoPlayer?.isFullScreen() == true) {
            videoPlayer?.dmShowOrHide = true
            videoPlayer?.sendDanmaku(content, true, danmakuType)
        }
    }

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var kickOutObserver: Observer<ChatRoomKickOutEvent>

}
