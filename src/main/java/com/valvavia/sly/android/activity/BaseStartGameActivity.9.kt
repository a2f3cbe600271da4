package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.os.Handler
import android.util.Log
import android.view.View
import app.http.callback.ApiRequests
import callback.CallbackHolder
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.lxj.xpopup.core.BasePopupView
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.NotificationType
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.bean.MyCardListBean
import com.valvavia.sly.android.bean.RecommendShareVk
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.bean.room.RelayMsg
import com.valvavia.sly.android.bean.room.RoomMikeQueueBean
import com.valvavia.sly.android.bean.room.RoomMsgBody
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.db.UserProfileUtil
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.dialog.GameToolPopup
import com.valvavia.sly.android.dialog.WaitConnectPopup
import com.valvavia.sly.android.dialog.WebViewPopup
import com.valvavia.sly.android.dialog.WebViewPopupV2
import com.valvavia.sly.android.dialog.room.ReportHorizontalPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.GameConfigInfo
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.util.NotificationTextUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.view.FloatBall
import com.valvavia.sly.android.view.FloatBallRightView
import com.valvavia.sly.android.view.FloatBallView2
import com.valvavia.sly.android.view.GameRemainingTimeView
import com.valvavia.sly.android.view.KeyTryOutPopup
import listeners.ClickListener
import listeners.ViewClickListener
import push.getId
import push.getTimestamp

abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver, CallbackHolder.Callback {

    var chatRoomId: String? = null

    var basePopup: BasePopupView? = null
    var popupView: BasePopupView? = null

    lateinit var handler: Handler

    lateinit var kickOutObserver: Observer<ChatRoomKickOutEvent>
    lateinit var messageListener: PopupClickListener

    //房主游戏详情
    var gameRoomBean: GameRoomBean? = null

    var reportHorizontalPopup: ReportHorizontalPopup? = null

    var floatSetPopup: FloatSetPopup? = null

    var bottomView: GameRemainingTimeView? = null


    var floatBallView: FloatBall? = null

    var floatBallRightView: FloatBallRightView? = null

    var mikeHelper: FloatBallView2? = null

    var audioHelper: KeyTryOutPopup? = null

    var waitConnectPopup: WaitConnectPopup? = null

    var mikeList: MikeListBean? = null

    var mikeQueueResponse: ResponseItem<MutableList<RoomMikeQueueBean>>? = null

    inner class RoomState {
        var mode = 0
        var userId: Long = 0
        var name: String? = ""
        var avatar: String? = ""
    }

    /**
     * Only messages passing isSessionMessage are handled. Of those, types other than text,
     * notification and custom are ignored.
     */
    fun handleRoomMessages(messages: List<ChatRoomMessage>, isHistory: Boolean) {
        for (message in messages) {
            if (isSessionMessage(message)) {
                LogUtils.i("BaseStartGameActivity -> onIncomingRoomMessage: message.msgType:"+message.msgType)
                if (message.msgType == MsgTypeEnum.text || message.msgType == MsgTypeEnum.notification || message.msgType == MsgTypeEnum.custom) {
                    if (message.msgType == MsgTypeEnum.text) {
                        LogUtils.i("BaseStartGameActivity -> onIncomingRoomMessage: MsgTypeEnum.text, attachStr:"+message.attachStr)
                        LogUtils.i("BaseStartGameActivity -> onIncomingRoomMessage: MsgTypeEnum.text, remoteExtension:"+message.remoteExtension)
                        try {
                            val id = message.remoteExtension?.getId() ?: return
                            UserProfileUtil.getInstance().loadProfile(id,
                                message.remoteExtension?.getTimestamp() ?: 0L,
                                message.uuid,
                                callback = IncomingRoomMessageCallback(id, message, this, isHistory))
                        } catch (e: Exception) {
                            LogUtils.e("BaseStartGameActivity -> onIncomingRoomMessage: exception:"+e.message)
                        }
                    } else if (message.msgType == MsgTypeEnum.notification) {
                        val notity = message.attachment as NotificationAttachment
                        LogUtils.i("BaseStartGameActivity -> onIncomingRoomMessage: notity.type:"+notity.type)
                        LogUtils.i("BaseStartGameActivity -> onIncomingRoomMessage: MsgTypeEnum.notification, attachStr:"+message.attachStr)
                        // Member in/exit, queue, temp-mute and blacklist notifications are not
                        // shown. Every other notification type is formatted and shown as a
                        // danmaku.
                        if (notity.type != NotificationType.ChatRoomMemberIn && notity.type != NotificationType.ChatRoomMemberExit && notity.type != NotificationType.ChatRoomQueueChange
                            && notity.type != NotificationType.ChatRoomMemberTempMuteAdd && notity.type != NotificationType.ChatRoomMemberBlackAdd
                            && notity.type != NotificationType.ChatRoomMemberBlackRemove) {
                            LogUtils.i("BaseStartGameActivity -> onIncomingRoomMessage: MsgTypeEnum.notification, showMessage")
                            val msgBody = RoomMsgBody()
                            msgBody.content = NotificationTextUtil.format(message.attachment as ChatRoomNotificationAttachment)
                            val relayMsg = RelayMsg(msgBody, 100)
                            // Uses the message's own time, so history entries keep their original
                            // time.
                            relayMsg.time = message.time
                            showRelayDanmaku(relayMsg, isHistory)
                        }
                    } else if (message.msgType == MsgTypeEnum.custom) {
                        LogUtils.i("BaseStartGameActivity -> onIncomingRoomMessage: MsgTypeEnum.custom, attachStr:"+message.attachStr)
                        onMessageReceived(message, isHistory)
                    }
                }
            } else {
                LogUtils.i("BaseStartGameActivity -> onIncomingRoomMessage: message is not mine")
            }
        }
    }

    /**
     * Created only once, so repeated calls keep the first view and its listener.
     */
    fun initToolButton() {
        if (mikeHelper != null) {
            return
        }
        mikeHelper = FloatBallView2(this)

        mikeHelper?.setOnMyClickListener(object : ViewClickListener() {
            override fun onClick(view: View?) {
                // 个人方案取方案ID, 否则按类型取 -1 / -2
                val conn: Long? = getSlyVideoPlayer()?.getGameConfigInfoForPcRTC()?.currentUseKey?.let {
                    val group = it.split("_")
                    if (group[0].startsWith("personal")) {
                        group[2].toLong()
                    } else {
                        if (group[1].toInt() == 1) {
                            -1L
                        } else {
                            -2L
                        }
                    }
                }

                val roomId: Long = getRoomId()
                setBasePopupAlt( GameToolPopup(this@BaseStartGameActivity, roomId, conn,
                    getConnectDetail()?.connectInfo?.supportGamePad ?: false))
                (getBasePopupAlt() as GameToolPopup).mOnGameToolClickListener =
                    GameToolListener(this@BaseStartGameActivity)
                (getBasePopupAlt() as GameToolPopup).showPopup()
            }
        })
    }

    fun showWaitConnectPopup(roomId: Long, gameName: String, type: Int) {
        basePopup?.dismiss()
        hideAllPopups()
        // If the popup is already showing, only its type is updated and no second popup is
        // stacked. The other popups above are still dismissed on this path.
        waitConnectPopup.let {
            if (it?.isShow == true) {
                it.updateFastStatus(type)
                return
            }
        }
        waitConnectPopup = WaitConnectPopup(this, roomId, gameName, type)
        waitConnectPopup!!.setOnMyClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                when {
                    view != null && view.id == com.synenix.cloudgame.R.id.sure -> {
                        if (getCurrentPopup()?.isShow == true) {
                            getCurrentPopup()?.dismiss()
                        }
                        GameManager.getInstance().showBattleConfirm()
                        ActivityUtils.getTopActivity()?.let {
                            ValvaviaDataHelper.onClickEvent(it, null, "游戏详情页", "进入游戏页面", "")
                        }
                    }
                    view != null && view.id == com.synenix.cloudgame.R.id.cancel -> {
                        GameManager.getInstance().startOnlineGame()
                    }
                    view != null && view.id == com.synenix.cloudgame.R.id.tv_gift_top -> {
                        openGiftDetail(this@BaseStartGameActivity, getSectionBeanC())
                    }
                }
            }
        })

        // The popup is not destroyed on dismiss, so the kept waitConnectPopup can later be checked
        // with isShow and updated in place.
        XPopup.Builder(this)
            .isDestroyOnDismiss(false)
            .hasShadowBg(false)
            .asCustom(waitConnectPopup)
            .show()
        showGiftGameCountdown()
    }

    fun handleUserInfoResponse(res: ResponseItem<JsonObject>?, code: Int) {
        // The user is saved only when data is present. The recommend tag request is sent even for
        // a null or empty response.
        res?.data?.let {
            Log.i(logTag, "updateUserInfo before enter")
            SharedPreferenceUtil.setUser(it.toString())
        }

        ApiRequests.loadRoomRecommendTag(this, requestCode = 4105)
    }

    /**
     * Returns the position field of the first seat with no user and status 0, not the list index.
     * Returns -1 when there is no list, it is empty, or no seat is free.
     */
    fun getFreeMikeIndex(): Int {
        val mikelist = mikeList?.mikeList
        var index = -1
        mikelist?.let {
            if (it.size <= 0) {
                return@let
            }
            for (mike in it) {
                if (mike.userId == null && mike.status == 0) {
                    index = mike.position
                    break
                }
            }
        }
        return index
    }

    companion object {
        const val RECORD_CODE = 4133

        const val CODE_USER_LIST = 4099
        const val CODE_MIKE_JOIN = 4097
        const val CODE_MIKE_QUEUE = 8208
    }

    fun enterRoomByCode() {
        // No mike list request is made without a chat room id.
        if (chatRoomId.isNullOrEmpty()) {
            return
        }
        ApiRequests.fetchMikeList(this, chatRoomId, 4115)
    }

    fun onMikeQueueLoaded(res: ResponseItem<MutableList<RoomMikeQueueBean>>?, code: Int, isTaken: Boolean) {
        // The queue response is always stored. The queue view refreshes only when isTaken, and
        // getRecordCode runs in both cases.
        this.mikeQueueResponse = res
        if (isTaken) {
            refreshMikeQueue()
        }
        getRecordCode(false)
    }

    fun handleMyCardList(response: MyCardListBean?, code: Int) {
        // Only the first card is activated. A null or empty list does nothing.
        response?.data?.firstOrNull()?.let {
            ApiRequests.activateUserCard(this, it.id, code, 4129)
        }
    }

    /**
     * The first call creates the view and requests the section image. Later calls only update the
     * countdown.
     */
    fun showCountdown(countDown: Int, getRemainTime: Long) {
        val bean = bottomView
        if (bean == null) {
            bottomView = GameRemainingTimeView(this, countDown, getRemainTime)
            ApiRequests.loadSectionImage(this, 8225)
        } else {
            bean.updateTime(countDown)
        }
        // Dropping any pending 36866 first keeps at most one tick queued, however often this is
        // called.
        handler.removeMessages(36866)
        handler.sendEmptyMessageDelayed(36866, 1000)
    }

    /**
     * Mode 4 rooms count as 0 people. A missing room bean or missing people count gives 1.
     */
    fun getGamePeopleCount(): Int {
        val roomInfoBean = gameRoomBean
        if (roomInfoBean?.room?.mode == 4) {
            return 0
        }
        return gameRoomBean?.game?.people ?: 1
    }

    fun getOccupiedMikeCount(): Int {
        // Inside run the receiver is the MikeListBean, so the inner mikeList is the bean's seat
        // list, not this activity's field. Returns 1 when no MikeListBean is loaded, but 0 when
        // the bean has no seat list.
        return mikeList?.run {
            var count = 0
            mikeList?.let {
                for (mike in it) {
                    if (mike.userId != null) {
                        count++
                    }
                }
            }
            count
        } ?: 1
    }

    fun showWebViewPopup(url: String?, title: String, type: Int) {
        // The old popup is dismissed before the field is replaced, so it is not left showing. A
        // positive type selects WebViewPopupV2.
        popupView?.let {
            if (it.isShow) {
                it.dismiss()
            }
        }
        if (type > 0) {
            popupView = WebViewPopupV2(this, url, title, type)
        } else {
            popupView = WebViewPopup(this, url, title)
        }

        XPopup.Builder(this)
            .isDarkTheme(false)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .isDestroyOnDismiss(true)
            .hasShadowBg(true)
            .asCustom(popupView)
            .show()
    }

    fun onVirtualKeyboardChanged(it: GameConfigInfo?) {
        LogUtils.i(String.format("%s -> virtualKeyboardChanged ->${it?.isKeyIcon}, ${it?.isKeyExplain}", this))
        it?.let {

            // 选择的Key
            val conn: String? = it.currentUseKey
            conn?.run {
                if (conn.startsWith("official")) {
                    getSlyVideoPlayer()?.changeVirtualKeyboard(it)
                } else {
                    // A non-official key with no stored config for itself is sent to the server
                    // first, keyed by its third "_" part as a Long. Only keys that already have a
                    // config switch the keyboard straight away.
                    if (it.configMap?.get(conn).isNullOrEmpty()) {
                        val group = conn.split("_")
                        ApiRequests.updateGameConfig(this@BaseStartGameActivity, group[2].toLong(), it)
                    } else {
                        getSlyVideoPlayer()?.changeVirtualKeyboard(it)
                    }
                }
            }
        }
    }

    fun showRecommendShare(vk: RecommendShareVk) {
        // The popup and its click handler are built once. Only the recommendation is replaced on
        // later calls.
        if (audioHelper == null) {
            audioHelper = KeyTryOutPopup(this, object : ViewClickListener() {
                override fun onClick(view: View?) {
                    if (view?.id == com.valvavia.sly.android.R.id.get_key_tv) {
                        getAudioHelper(this@BaseStartGameActivity)?.recommendation?.let {
                            requestShareVk(this@BaseStartGameActivity, it, 4162)
                        }
                    } else if (view?.id == com.valvavia.sly.android.R.id.cancel_tv) {
                        this@BaseStartGameActivity.releaseHangUpTimer()
                        val info = getSlyVideoPlayer()?.gameConfigInfoForPcRTC
                        getSlyVideoPlayer()?.changeVirtualKeyboard(info)
                    }
                }
            })
        }
        audioHelper?.setRecommendation(vk)
        // As with 36866, only one pending 36867 message is kept, due one second after the latest
        // call.
        handler.removeMessages(36867)
        handler.sendEmptyMessageDelayed(36867, 1000)
    }

    /**
     * Returns the seat's id, not its position. Returns -1 when the user holds no seat or no list
     * is loaded.
     */
    fun getMikeIdByUserId(userIdIn: Long): Int {
        return mikeList?.let { list ->
            list.mikeList?.let {
                for (mike in it) {
                    if (mike.userId == userIdIn) {
                        return mike.id
                    }
                }
            }
            return -1
        } ?: -1
    }
}
