package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.http.callback.ApiRequests
import callback.CallbackHolder
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lxj.xpopup.core.BasePopupView
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.bean.PLayTimeReceiveBean
import com.valvavia.sly.android.bean.PreSortBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.User
import com.valvavia.sly.android.bean.UserProfile
import com.valvavia.sly.android.bean.room.RelayMsg
import com.valvavia.sly.android.bean.room.RoomMsgBody
import com.valvavia.sly.android.bean.room.RoomParamBean
import com.valvavia.sly.android.dialog.CloseFriendInvitePopup
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.FastInBottomPopup
import com.valvavia.sly.android.dialog.GameRoomInfoPopupV2
import com.valvavia.sly.android.dialog.MinorPopup
import com.valvavia.sly.android.dialog.PlayTimeReceiveSuccessPopup
import com.valvavia.sly.android.dialog.PlayTimeWarningPopup
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.dialog.StartRelayPopup
import com.valvavia.sly.android.dialog.WaitConnectPopup
import com.valvavia.sly.android.dialog.room.RoomControlSwitchPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.FloatBall
import com.valvavia.sly.android.view.GameRemainingTimeView
import com.valvavia.sly.android.view.KeyTryOutPopup
import com.valvavia.sly.android.view.TotalHookTimeView
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import listeners.ViewClickListener

abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver, CallbackHolder.Callback {

    companion object {
        const val REQUEST_CODE_PRE_SORT = 4146
        const val REQUEST_CODE_PRE_SORT_UPDATE = 4147
        const val MODE_ROOM_RELAY = 1
        const val REQUEST_CODE_FROM_FLOAT = 4148
        const val MODE_ROOM_ENTER = 3
    }

    @JvmField
    var loadProgressList: List<Int>? = null

    @JvmField
    var roomControlSwitchPopup: RoomControlSwitchPopup? = null

    @JvmField
    var commonPopup: CommonPopupV2? = null

    @JvmField
    var currentPage: Int = 0

    @JvmField
    var fastInBottomPopup: FastInBottomPopup? = null

    @JvmField
    var loadProgress: Int = 0

    @JvmField
    var tipPopup: BasePopupView? = null

    @JvmField
    var waitConnectPopup: WaitConnectPopup? = null

    @JvmField
    var playTimeWarningPopup: PlayTimeWarningPopup? = null

    @JvmField
    var playTimeReceiveSuccessPopup: PlayTimeReceiveSuccessPopup? = null

    @JvmField
    var gameRoomInfoPopup: GameRoomInfoPopupV2? = null

    @JvmField
    var currentPopup: BasePopupView? = null

    @JvmField
    var wxApi: IWXAPI? = null

    @JvmField
    var floatBall: FloatBall? = null

    @JvmField
    var wxBroadcast: BhuWxBroadcast? = null

    @JvmField
    var gameRoomBean: GameRoomBean? = null

    @JvmField
    var sectionBean: SectionImageBean.SectionBean? = null

    @JvmField
    var giftPlayTimeUseupSection: SectionImageBean.SectionBean? = null

    @JvmField
    var loadingPopup: TotalHookTimeView? = null

    @JvmField
    var sectionBean2: SectionImageBean.SectionBean? = null

    @JvmField
    var enteringRoom: Boolean = false

    @JvmField
    var chatRoomId: String? = null

    @JvmField
    var bottomView: GameRemainingTimeView? = null

    @JvmField
    var audioHelper: KeyTryOutPopup? = null

    @JvmField
    var startState: Int = 0

    @JvmField
    var audioRetryCount: Int = 0

    @JvmField
    val handler: Handler

    lateinit var currentRoomId: String

    lateinit var chatRoomStatusObserver: Observer<ChatRoomStatusChangeData>

    lateinit var kickOutObserver: Observer<ChatRoomKickOutEvent>

    @JvmField
    val pendingRunnable: Runnable

    @JvmField
    val lazyDelegate: Lazy<*>

    @JvmField
    var counter: Int = 0

    lateinit var messageObserver: Observer<List<ChatRoomMessage>>

    fun showOfflinePopup(message: String) {
        LogUtils.i("BaseStartGameActivity -> showOfflinePopup")
        // Open popups are closed first so the offline notice is the only one showing.
        if (waitConnectPopup?.isShow == true) {
            LogUtils.i("BaseStartGameActivity -> showOfflinePopup 2")
            waitConnectPopup?.dismiss()
        }

        if (commonPopup?.isShow == true) {
            commonPopup?.dismiss()
        }

        if (currentPopup?.isShow == true) {
            currentPopup?.dismiss()
        }

        commonPopup = CommonPopupV2(this, "温馨提示", message, "", getString(R.string.i_know))

        // Back press and outside taps are disabled, so the user has to use the button to close it.
        XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(commonPopup)
                .show()
    }

    fun dispatchSectionImage(resp: ResponseItem<SectionImageBean>?, section: String) {
        // Section names are matched ignoring case, and only the first image is kept. A null
        // response stores null and passes null to the popup; unknown sections are ignored.
        if (section.equals("gift_game_dialog", true)) {
            sectionBean = resp?.data?.images?.firstOrNull()
            fastInBottomPopup?.updateGiftTop(sectionBean)
        } else if (section.equals("gift_playtime_useup", true)) {
            giftPlayTimeUseupSection = resp?.data?.images?.firstOrNull()
            playTimeWarningPopup?.showGiftImage(giftPlayTimeUseupSection)
        } else if (section.equals("gift_game_countdown", true)) {
            sectionBean2 = resp?.data?.images?.firstOrNull()
            waitConnectPopup?.showGiftImage(sectionBean2)
        }
    }

    fun exitChatRoom2() {
        try {
            // The flag is reset before the exit call, so it is cleared even if exitChatRoom
            // throws.
            enteringRoom = false
            Log.d(getLogTag(), "exitChatRoom " + chatRoomId + ", " + this)
            val roomService = NIMClient.getService(ChatRoomService::class.java)
            roomService.exitChatRoom(chatRoomId)
        } catch (e: Exception) {
            Log.e(getLogTag(), "exitChatRoom", e)
        }
    }

    fun registerMessageObservers(register: Boolean) {
        try {
            LogUtils.i(String.format("%s -> registerMessageObservers,$register", this))
            // The same call registers or unregisters depending on the flag, so each register needs
            // a matching false call with the same observer.
            NIMClient.getService(ChatRoomServiceObserver::class.java).observeReceiveMessage(messageObserver, register)
        } catch (e: Exception) {
            LogUtils.i(String.format("%s -> registerMessageObservers, exception:%s", this, e.printStackTrace()))
        }
    }

    fun applyToJoinRoom(applyUserId: String, userName: String?, requestMsg: Pair<String, String>?, ship: String?) {
        // The room serial is null until gameRoomBean and its room are set.
        val room = gameRoomBean?.room?.roomSerial

        ApiRequests.sendJoinRoomApply(this, applyUserId, userName, room, requestMsg, ship)
    }

    fun setViewsVisible(visible: Boolean) {
        if (visible) {
            loadingPopup?.setVisible(View.VISIBLE)
            bottomView?.setVisible(View.VISIBLE)
            audioHelper?.setPopupVisibility(View.VISIBLE)
        } else {
            // GONE rather than INVISIBLE, so hidden views take no layout space.
            loadingPopup?.setVisible(View.GONE)
            bottomView?.setVisible(View.GONE)
            audioHelper?.setPopupVisibility(View.GONE)
        }
    }

    fun showCloseFriendInvite(resp: ResponseItem<JsonObject>?) {
        resp?.data?.let {
            // Only status 0 shows the popup. Each key read below must be present; a missing one
            // makes the following asInt, asLong or asString call throw.
            val status = it["status"].asInt

            if (0 != status) {
                return
            }

            val inviteId = it["id"].asLong
            val invite = it["user"].asJsonObject
            val user = UserProfile()
            user.id = invite["id"].asLong
            user.setAvatar(invite["avatar"].asString)
            user.displayName = invite["display_name"].asString
            val intimateShip = it["ship"].asInt
            val reverse = it["reverse"].asInt

            val popup = CloseFriendInvitePopup(this, intimateShip, user, reverse, true)
            popup.setOnMyClickListener(object : ViewClickListener() {
                override fun onViewClick(view: View?) {
                    when (view?.id) {
                        R.id.ok_tv -> {
                            // Both buttons pass the invite id, not the inviter's user id; they
                            // differ only in the boolean.
                            setUserMuted(inviteId, true)
                        }
                        R.id.cancel_tv -> {
                            setUserMuted(inviteId, false)
                        }
                        else -> {}
                    }
                }
            })

            popup.showPopup()
        }
    }

    fun handleRoomParamResponse(resp: ResponseItem<RoomParamBean>) {
        when (resp.errcode) {
            0 -> {
                val startRelay = StartRelayPopup(this, resp.data?.roomName)
                startRelay.setOnMyClickListener(object : ViewClickListener() {
                    override fun onViewClick(view: View?) {
                        startRelay.dismiss()
                    }
                })
                // autoDismiss(false) keeps the popup open until its own click listener dismisses
                // it.
                val popup = XPopup.Builder(this).autoDismiss(false)
                        .asCustom(startRelay)
                popup.show()
            }
            20150 -> {
                // Popups for these codes are built on the top activity, which need not be this
                // one.
                val minorPopup = RealNameAuthPopup(ActivityUtils.getTopActivity())
                minorPopup.showPopup()
            }
            20151, 20152, 20153 -> {
                val minorPopup = MinorPopup(ActivityUtils.getTopActivity(), 0, resp.data?.msg, resp.data?.remark)
                minorPopup.showPopup()
            }
            // Face certification runs only when the top activity is a SlyActivity; otherwise
            // nothing is shown for these codes.
            20156, 20157 -> {
                (ActivityUtils.getTopActivity() as? SlyActivity)?.showFaceCertify(resp.errcode, "gameRelay")
            }
            else -> {
                ToastUtils.showWarning(resp.errmsg)
            }
        }
    }

    fun registerNIMObservers(register: Boolean) {
        try {
            NIMClient.getService(ChatRoomServiceObserver::class.java).observeOnlineStatus(chatRoomStatusObserver, register)
        } catch (e: Exception) {
            Log.e(getLogTag(), "registerNIMObservers onlineStatus", e)
        }
        // Separate try blocks let the kick-out observer change even if the status observer call
        // throws.
        try {
            NIMClient.getService(ChatRoomServiceObserver::class.java).observeKickOutEvent(kickOutObserver, register)
        } catch (e: Exception) {
            Log.e(getLogTag(), "registerNIMObservers kickOutObserver", e)
        }
    }

    fun showPlayTimeReceiveSuccess(preSort: PLayTimeReceiveBean) {
        playTimeReceiveSuccessPopup = PlayTimeReceiveSuccessPopup(this, preSort)

        val popup = XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(playTimeReceiveSuccessPopup)

        popup.show()
    }

    fun handlePreSortResult(resp: ResponseItem<PreSortBean>?, requestCode: Int) {
        if (requestCode == REQUEST_CODE_FROM_FLOAT) {
            // The float flag defaults to false when unset. Data is passed on even when null here,
            // while the other branch ignores a null body.
            val isFromFloat = CacheMemoryStaticUtils.get("is_from_float", false)
            showQueueExitPopup(isFromFloat, resp?.data)
        } else {
            resp?.data?.let {
                getFastInBottomPopup()?.updatePreSort(it)
            }
        }
    }

    fun updateLoadProgress(progress: Int) {
        // Pending messages of both codes are dropped first, so a schedule from an earlier call
        // cannot run alongside the new list.
        handler.removeMessages(12290)
        handler.removeMessages(12291)

        loadProgress = progress
        currentPage = 0

        // The remaining progress is split into 20 equal steps; any remainder becomes one extra step
        if ((loadProgress - audioRetryCount) % 20 == 0) {
            // For example, with progress 47 and audioRetryCount 0 the remainder is 7 and each step
            // is (47 - 7) / 20 = 2, so the list holds twenty 2s and then 7, adding back up to 47.
            val spaceProgress = (progress - audioRetryCount) / 20
            LogUtils.iTag("StartGame", "FAST_LOAD  spaceProgress:$spaceProgress")
            loadProgressList = mutableListOf<Int>().apply {
                (0 until 20).forEach {
                    add(spaceProgress)
                }
            }
        } else {
            val modelProgress = (loadProgress - audioRetryCount) % 20
            val spaceProgress = (progress - audioRetryCount - modelProgress) / 20
            LogUtils.iTag("StartGame", "FAST_LOAD  spaceProgress:$spaceProgress, modelProgress:$modelProgress")
            loadProgressList = mutableListOf<Int>().apply {
                (0 until 20).forEach {
                    add(spaceProgress)
                }
                add(modelProgress)
            }
        }

        // This is sent only after loadProgressList and currentPage are reset, so the handler
        // always starts from step 0 of the new list.
        handler.sendEmptyMessage(12291)
    }

    fun initWxApi() {
        // Both steps run at most once while their fields stay set, so repeated calls do nothing.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
            wxApi?.registerApp("YOUR_WECHAT_APP_ID")
        }

        if (wxBroadcast == null) {
            registerWxBroadcast()
        }
    }

    fun dismissLoadingPopup(msg: String?) {
        // The pending message is removed so it cannot fire after the loading view is gone.
        handler.removeMessages(36865)
        loadingPopup?.removeFromParent()
        loadingPopup = null
        // A null message closes the view without a toast.
        if (msg != null) {
            ToastUtils.showSuccess(msg)
        }
    }

    fun enterFromBundle(bundle: Bundle?) {
        var isLogin = checkEnterRoomAllowed()
        if (isLogin) {
            startGame(bundle)
        }

        // A null bundle or a missing key gives 0, which goes to plain bundle entry.
        val navUid = bundle?.getLong("queryUserId") ?: 0L
        if (navUid > 0) {
            enterByUserQuery(navUid, bundle)
        } else {
            enterRoomWithBundle(bundle = bundle)
        }
    }

    fun setNoticeMessage(message: String, gameId: Long) {
        // The message text is stored as the current room id before the request is sent.
        currentRoomId = message
        sendMikeRequest(2, gameId)
    }

    fun sendEnterRoomMessage(response: ResponseItem<JsonObject>?) {
        val user: User? = AppUtil.getCurrentUser()
        if (user != null && !isRoomRestricted()) {
            val regularFollowsName = SharedPreferenceUtil.getFollowsNickNameCurrent()
            val roomMsg = RoomMsgBody()
            val animIdObj = response?.data?.get("entryAnimation")
            // Gson's asInt on an array succeeds only when it holds exactly one element. Any other
            // shape, or a value that is not numeric, throws and leaves the animation id null.
            val animId = if (animIdObj is JsonArray || animIdObj is JsonPrimitive) {
                try {
                    (animIdObj as JsonElement).asInt
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            roomMsg.setEnterRoomAnimID(animId)
            // JsonElement.toString() gives JSON text, so only a string value comes back wrapped in
            // quotes and is unwrapped. Numbers, objects and JSON null yield null here, and a
            // missing key skips this block; both end as "".
            val shipName = response?.data?.get("shipName")?.run {
                val strShipName = toString()
                if (strShipName.length > 1 && strShipName.first() == '"' && strShipName.last() == '"') {
                    strShipName.substring(1, strShipName.length - 1)
                } else {
                    null
                }
            } ?: ""
            roomMsg.setEnterRoomShipName(shipName)
            // A stored follows nickname makes this a type 2 message naming a second user (B). The
            // nickname is then cleared, so it is used for one entry only.
            if (!TextUtils.isEmpty(regularFollowsName)) {
                roomMsg.setUserId(user.uid)
                // Throws if the current user has no display name.
                roomMsg.userName = user.display_name!!
                roomMsg.setUserAvatar(user.avatar)
                roomMsg.setUserAvatarFrame(user.avatar_frame)
                // The follows id must be a numeric string whenever the nickname is set; a null or
                // non-numeric id throws here.
                val idB = SharedPreferenceUtil.getFollowsIdCurrent()!!.toLong()
                roomMsg.setUserIdB(idB)
                roomMsg.setUserNameB(regularFollowsName)
                roomMsg.setNameplate(user.nameplate)
                roomMsg.setSocietyNameplate(user.society?.nameplate)
                roomMsg.setSocietyLevel(user.society?.level ?: -1)
                roomMsg.setBadge(user.badge)
                roomMsg.setStatus(user.status)
                roomMsg.setMember_using(user.member_info?.using)
                roomMsg.setGrowthLevel(user.growth_level)
                roomMsg.setDresses(user.dresses)

                val relayMsg = RelayMsg(roomMsg, 2)
                showRelayDanmaku(relayMsg)

                SharedPreferenceUtil.setFollowsNickNameCurrent("")
            } else {
                roomMsg.setUserId(user.uid)
                roomMsg.userName = user.display_name!!
                roomMsg.setUserAvatar(user.avatar)
                roomMsg.setUserAvatarFrame(user.avatar_frame)
                roomMsg.setNameplate(user.nameplate)
                roomMsg.setSocietyNameplate(user.society?.nameplate)
                roomMsg.setSocietyLevel(user.society?.level ?: -1)
                roomMsg.setBadge(user.badge)
                roomMsg.setStatus(user.status)
                roomMsg.setMember_using(user.member_info?.using)
                roomMsg.setGrowthLevel(user.growth_level)
                roomMsg.setDresses(user.dresses)
                val relayMsg = RelayMsg(roomMsg, 1)
                showRelayDanmaku(relayMsg)
            }
            onRoomMsg(roomMsg)
        }
        // The follows id is cleared on every call, even when no message was sent because the user
        // is null or the room is restricted.
        SharedPreferenceUtil.setFollowsIdCurrent("")
    }
}
