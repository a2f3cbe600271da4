package com.valvavia.sly.android.activity

import android.view.View
import com.google.gson.JsonObject
import com.lxj.xpopup.core.BasePopupView
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.valvavia.sly.android.bean.ConnectDetail
import com.valvavia.sly.android.bean.GameDetailBean
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.bean.HelpKFBean
import com.valvavia.sly.android.bean.MyCardListBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.room.ControlApplyListBean
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.bean.room.RoomMikeQueueBean
import com.valvavia.sly.android.bean.room.RoomMsgBody
import com.valvavia.sly.android.bean.room.RoomOnlineInfo
import com.valvavia.sly.android.dialog.CheckRoomPasswordPopup
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.FastInBottomPopup
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.dialog.GameRoomInfoPopupV2
import com.valvavia.sly.android.dialog.PlayTimeReceiveSuccessPopup
import com.valvavia.sly.android.dialog.PlayTimeWarningPopup
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.dialog.ReportBottomPopup
import com.valvavia.sly.android.dialog.WaitConnectPopup
import com.valvavia.sly.android.dialog.room.RoomAvatarInfoPopup
import com.valvavia.sly.android.dialog.room.RoomBlackListPopup
import com.valvavia.sly.android.dialog.room.RoomCountDownPopup
import com.valvavia.sly.android.dialog.room.RoomListPopup
import com.valvavia.sly.android.event.RefreshRoomListPopupEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.FloatBall
import com.valvavia.sly.android.view.FloatBallRightView
import com.valvavia.sly.android.view.InAppFloatBall
import com.valvavia.sly.android.view.RewardNoticeManager
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.tencent.mm.opensdk.openapi.IWXAPI
import app.http.callback.ApiRequests
import app.http.callback.GameApi
import listeners.PopupActions
import listeners.ViewClickListener
import callback.CallbackHolder
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ConcurrentHashMap

abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver, CallbackHolder.Callback {

    enum class DataType {
        USER_LIST,
        MIKE_LIST,
        MANAGER_LIST,
        MUTE_LIST
    }

    companion object {
        const val REQUEST_CODE_4153 = 4153
        const val REQUEST_CODE_4166 = 4166
        const val REQUEST_CODE_8197 = 8197
        const val REQUEST_CODE_8199 = 8199
        const val REQUEST_CODE_8211 = 8211
        const val REQUEST_CODE_8214 = 8214
        const val REQUEST_CODE_8215 = 8215
        const val REQUEST_CODE_8213 = 8213
        const val REQUEST_CODE_8212 = 8212
        const val REQUEST_CODE_4105 = 4105
        const val REQUEST_CODE_4118 = 4118
        const val REQUEST_CODE_4119 = 4119
        const val REQUEST_CODE_8233 = 8233
    }

    var roomId = 0L
    var roomId2 = 0L
    var chatRoomId: String? = null
    var gameName: String? = null
    var gameMode: String? = null
    var ddRid: String? = null
    var currentShareNo: String? = null
    var gameRoomBean: GameRoomBean? = null
    var connectDetail: ConnectDetail? = null
    var gameDetail: GameDetailBean? = null
    var mikeQueueResponse: ResponseItem<List<RoomMikeQueueBean>>? = null
    var controlApplyResponse: ResponseItem<List<ControlApplyListBean>>? = null
    var mikeList: MikeListBean? = null
    var joinNickname: String? = null
    var currentMicIndex = 0
    /**
     * Being a set, adding a user id that is already blocked changes nothing.
     */
    val blockedUserIds: MutableSet<String> = mutableSetOf()
    var sectionBean: SectionImageBean.SectionBean? = null
    var giftPlayTimeUseupSection: SectionImageBean.SectionBean? = null
    var giveCardSuccessSection: SectionImageBean.SectionBean? = null
    var cardListBean: MyCardListBean? = null
    var myCardList: MyCardListBean? = null
    var applyState: RoomState? = null
    var gameEntered = false
    /**
     * As an inner class, every RoomState keeps a reference to this activity.
     */
    inner class RoomState {
        var mode: Int = 0
        var userId: Long = 0L
        var name: String? = ""
        var avatar: String? = ""
    }

    var loginData: JsonObject? = null

    var commonPopup: CommonPopupV2? = null
    var commonPopupV2: CommonPopupV2? = null
    var currentPopup: BasePopupView? = null
    var wxApi: IWXAPI? = null
    var realNameAuthPopup: RealNameAuthPopup? = null
    var gameRoomInfoPopup: GameRoomInfoPopupV2? = null
    var playTimeWarningPopup: PlayTimeWarningPopup? = null
    var playTimeReceiveSuccessPopup: PlayTimeReceiveSuccessPopup? = null
    var reportBottomPopup: ReportBottomPopup? = null
    var floatSetPopup: FloatSetPopup? = null
    var roomListPopup: RoomListPopup? = null
    var fastInBottomPopup: FastInBottomPopup? = null
    var countDownPopup: RoomCountDownPopup? = null
    var avatarInfoPopup: RoomAvatarInfoPopup? = null
    var blackListPopup: RoomBlackListPopup? = null
    var roomOnlineInfo: RoomOnlineInfo? = null
    var waitConnectPopup: WaitConnectPopup? = null
    var basePopup: BasePopupView? = null
    var popupView: BasePopupView? = null

    var autoStart: Boolean = true

    var loadProgressList: List<Int>? = null

    var loadStep = 0

    var videoPlayer: SlyVideoPlayer? = null

    var videoView: InAppFloatBall? = null
    var floatView: RewardNoticeManager? = null
    var floatBallRightView: FloatBallRightView? = null
    var floatBallView: FloatBall? = null

    var checkRoomPasswordPopup: CheckRoomPasswordPopup? = null

    var enteringRoom = false

    /**
     * These lateinit listeners must be assigned before first use; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var refreshRunnable: Runnable

    var hasJoinedRoom = false

    /**
     * Created on first access. ConcurrentHashMap rejects null keys and values, and each DataType
     * holds one entry, so a new put replaces the old list.
     */
    val dataMap: ConcurrentHashMap<DataType, Any> by lazy { ConcurrentHashMap<DataType, Any>() }

    lateinit var chatRoomListener: ViewClickListener

    lateinit var clickListener: View.OnClickListener

    lateinit var chatRoomStatusObserver: Observer<ChatRoomStatusChangeData>
    lateinit var messageObserver: Observer<List<ChatRoomMessage>>

    lateinit var applyClickListener: PopupActions<Pair<ControlApplyListBean, Int>>

    /**
     * The room owner is always in mike mode whatever currentMicIndex holds; anyone else only when
     * the index is exactly 1, so the default 0 means not in mike mode.
     */
    fun isMikeMode(): Boolean {
        return isRoomOwner() || currentMicIndex == 1
    }

    /**
     * A refresh rebuilds the game start views instead of reloading room data.
     */
    override fun onRefresh() {
        initGameStartViews()
    }

    /**
     * A null sessionId never matches, even when chatRoomId is also null, because the null check
     * runs before the comparison.
     */
    fun isSessionMessage(message: ChatRoomMessage): Boolean =
        message.sessionId != null && message.sessionId == chatRoomId

    /**
     * Returns false for every listed request id, so those requests run without the loading
     * indicator, and any id not listed shows it. For example 4147 from sendQueueDetainmentGoods is
     * not listed and shows it, while 4129, 4134 and 4136 are listed and stay silent.
     */
    override fun isLoadingEnable(requestId: Int): Boolean {
        return requestId != 4098 && requestId != 4099
                && requestId != 4100 && requestId != 4103
                && requestId != 4104 && requestId != 4105
                && requestId != 4114 && requestId != 4115
                && requestId != 4116 && requestId != 4118
                && requestId != 4117 && requestId != 4120
                && requestId != 4121 && requestId != 4119
                && requestId != 4128 && requestId != 4129
                && requestId != 4130 && requestId != 4132
                && requestId != 4131 && requestId != 4133
                && requestId != 4134 && requestId != 4135
                && requestId != 4136 && requestId != 4144
                && requestId != 4145 && requestId != 4146
                && requestId != 4139 && requestId != 4140
                && requestId != 8225 && requestId != 8226
                && requestId != 8227 && requestId != 8230
                && requestId != 8231 && requestId != 8232
                && requestId != 4163 && requestId != 4165
    }

    abstract fun onMikeStateChanged(isMikeMode: Boolean)

    abstract fun onRoomResult(response: ResponseItem<JsonObject>?, tag: Int)
    abstract fun onRoomNotice(tag: Int)
    abstract fun onRoomAction(tag: Int)
    abstract fun onRoomUpdated()
    abstract fun onMikeChanged(isMikeMode: Boolean)
    open fun onMikeListLoaded(response: ResponseItem<MikeListBean>?) {
    }

    open fun onMikeListRefreshed(response: ResponseItem<MikeListBean>?) {
    }

    abstract fun initRoomState()
    open fun onGameStart() {
    }

    open fun onGameStop() {
    }

    open fun onRoomReady() {
    }

    fun refreshRoomInfo() {
        updateRoomInfo()
    }

    fun setMikeMode(mode: Int) {
        ApiRequests.loadGameDuration(this, mode)
    }

    /**
     * Sends nothing while connectDetail is null. The value is copied to a local first so a later
     * reassignment of the field cannot change it between the check and the read.
     */
    fun kickConnectDetail() {
        val detail = connectDetail
        if (detail != null) {
            val id = detail.id
            GameApi.confirmStart(this, id, 4098)
        }
    }

    open fun onRoomMsg(des: RoomMsgBody) {}

    fun sendUserIds(userIds: String) {
        // The serial is null when gameRoomBean or its room is missing; the request is still sent
        // with that null.
        val serial = gameRoomBean?.room?.roomSerial
        ApiRequests.sendUserIds(this, serial, userIds)
    }

    fun sendRemandUser(remandUserId: String) {
        val serial = gameRoomBean?.room?.roomSerial
        ApiRequests.remandUser(this, remandUserId, serial)
    }

    fun sendMikeRoomRequest(id: Long, type: Int, gm_id: Int) {
        ApiRequests.getMikeRoom(this, id, requestId = 4136)
    }

    /**
     * Request id 4129 is shared with showGiftGameCountdown and showGiftGameDialog, so a result
     * seen only by its id cannot tell these three requests apart.
     */
    fun sendMikeRequest(type: Int, id: Long) {
        ApiRequests.getCardList(this, type, id, 4129)
    }

    /**
     * Lock-all uses id 4119 and unlock-all uses 4105, matching REQUEST_CODE_4119 and
     * REQUEST_CODE_4105; both ids are in the isLoadingEnable list, so neither shows loading.
     */
    fun sendMikeLockAll() {
        refreshRoomData(4119)
    }

    fun sendMikeUnlockAll() {
        refreshRoomData(4105)
    }

    fun sendMikeAll() {
        ApiRequests.getMikeAll(this)
    }

    abstract fun onMessageReceived(message: IMMessage?, isInit: Boolean)

    fun sendMikeCancel() {
        ApiRequests.getMySociety(this, 4134)
    }

    fun sendRoomMessage(des: String?, cardId: String?, imageUrl: String?) {
        ApiRequests.oneLoginAuth(
            this,
            des,
            cardId,
            imageUrl,
            -8
        )
    }

    /**
     * The roomId parameter shadows the roomId property, so the caller's value is the one sent.
     */
    fun setRoomLock(roomId: Long, isLocked: Boolean) {
        ApiRequests.lockRoom(this, roomId, isLocked)
    }

    fun setChatRoomMute(type: Int, mute: Boolean) {
        ApiRequests.setChatRoomMute(this, chatRoomId, type, mute)
    }

    fun requestRoomBySerial() {
        ApiRequests.getRoomBySerial(this, gameRoomBean?.room?.roomSerial)
    }

    fun sendRoomInfoRequest() {
        // This local roomId shadows the roomId property. It is null when either gameRoomBean or
        // its room is missing, and that null is passed on to the request.
        val roomId = if (gameRoomBean != null && gameRoomBean!!.room != null) gameRoomBean!!.room!!.id else null
        ApiRequests.getRoomInfo(this, roomId)
    }

    fun showHelpKf(response: ResponseItem<HelpKFBean>?) {
        val kfUrl = response?.data?.kfUrl
        AppUtil.contactCustomerService(this, kfUrl)
    }

    fun showGiftGameCountdown() {
        ApiRequests.fetchSectionImages(this, "gift_game_countdown", 4129)
    }

    fun showGiftGameDialog() {
        ApiRequests.fetchSectionImages(this, "gift_game_dialog", 4129)
    }

    fun sendQueueDetainmentGoods() {
        ApiRequests.fetchSectionGoods(
            this,
            "queue_detainment_goods",
            type = 1,
            requestId = 4147
        )
    }

    // Only type 1 asks an open room list popup to refresh itself.
    fun onMikeQueueChanged(type: Int, bean: RoomMikeQueueBean?) {
        if (type == 1) {
            EventBus.getDefault().post(RefreshRoomListPopupEvent(null, 0))
        }
    }

    fun applyControlUser(
        id: Long,
        applyUser: Pair<String, String>,
        controlType: String,
        applyId: Long
    ) {

        val roomSerial = gameRoomBean?.room?.roomSerial
        ApiRequests.applyControl(
            this,
            id,
            applyUser,
            controlType,
            roomSerial,
            applyId
        )
    }
}
