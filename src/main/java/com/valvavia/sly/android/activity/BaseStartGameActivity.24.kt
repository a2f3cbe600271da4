package com.valvavia.sly.android.activity

import com.google.gson.JsonObject
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent
import com.valvavia.sly.android.bean.ConnectDetail
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.bean.MyCardListBean
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.bean.room.RoomManagerConfig
import com.valvavia.sly.android.bean.room.RoomOnlineInfo
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.dialog.FastInBottomPopup
import com.valvavia.sly.android.dialog.RecommendMoreKeyPopup
import com.valvavia.sly.android.dialog.ReportBottomPopup
import com.valvavia.sly.android.dialog.StartRoomPopup
import com.valvavia.sly.android.dialog.room.ReportHorizontalPopup
import com.valvavia.sly.android.dialog.room.RoomControlSwitchPopup
import com.valvavia.sly.android.dialog.room.RoomCountDownPopup
import com.valvavia.sly.android.dialog.room.RoomListPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.KeyTryOutPopup
import com.valvavia.sly.android.view.GameRemainingTimeView
import com.valvavia.sly.android.view.TotalHookTimeView
import com.valvavia.sly.android.view.FloatBallView2
import com.tencent.mm.opensdk.openapi.IWXAPI
import android.view.View
import callback.CallbackHolder
import com.valvavia.sly.android.sdk.listener.EventObserver

/**
 * Base for game-start screens. Popups, helpers and room data are nullable fields filled later
 * through the setters, so every reader must handle null.
 */
abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver, CallbackHolder.Callback {
    companion object {
        const val STATUS_ON_MIC = 2
        const val ERROR_AUDIO_MUTE = 4115
        const val MSG_CODE_4116 = 4116
        const val MSG_CODE_4130 = 4130
        const val MSG_CODE_4131 = 4131
        const val MSG_CODE_12294 = 12294
        const val MSG_CODE_12295 = 12295
        /**
         * Both message types share the base 1 * 0x2000 = 8192, so room state is 8192 + 0x11 = 8209
         * and announce is 8192 + 0x18 = 8216.
         */
        const val MSG_TYPE_ROOM_STATE = 1 * 0x2000 + 0x11
        const val MSG_TYPE_ANNOUNCE = 1 * 0x2000 + 0x18
        const val DEFAULT_ALPHA = 0f
        const val VALUE_MINUS_8 = -8
        const val GAME_TIPS_MESSAGE = "game_tips_message"

        // 按成长等级升序比较
        private fun compareGrowthLevel(
            first: RoomManagerConfig,
            second: RoomManagerConfig
        ): Int {
            // The sign of the difference sets the order, e.g. levels 3 and 5 give -2, so level 3
            // sorts first; equal levels give 0.
            return first.growthLevel - second.growthLevel
        }
    }

    private var connectDetail: ConnectDetail? = null
    private var roomOnlineInfo: RoomOnlineInfo? = null

    private var isHostOnMic = false
    private var mikeHelper: FloatBallView2? = null

    private var autoStart = true
    private var canTryNimLogin = false
    private var userApplyQueue = false
    private var upOnMicQueue = false

    private var wxApi: IWXAPI? = null
    private var audioHelper: KeyTryOutPopup? = null
    private var audioRetryCount = 0
    private var stateCode = 0
    private var currentShareNo: String? = null

    private var currentMike: MikeListBean.MikeBean? = null
    private var startRoomPopup: StartRoomPopup? = null

    private var gameMode: String? = null
    private var gameName: String? = null
    private var currentRoomTitle: String? = null
    private var loadingPopup: TotalHookTimeView? = null
    private var bottomView: GameRemainingTimeView? = null

    private var reportHorizontalPopup: ReportHorizontalPopup? = null
    private var fastInBottomPopup: FastInBottomPopup? = null
    private var roomListPopup: RoomListPopup? = null

    private var sectionBean1: SectionImageBean.SectionBean? = null
    private val clickListener: View.OnClickListener
    private val pendingRunnable: Runnable
    private var kickOutObserver: Observer<ChatRoomKickOutEvent>
    private val innerCallback: InnerCallback
    private var roomId: Long = 0

    private var mySociety: MySocietyBean? = null

    private var keyList: List<Int>? = null
    private var gameRoomBean: GameRoomBean? = null

    private var loginData: JsonObject? = null
    private var chatRoomId: String? = null
    private var recommendMoreKeyPopup: RecommendMoreKeyPopup? = null
    private var reportBottomPopup: ReportBottomPopup? = null

    private var cardListBean: MyCardListBean? = null
    private var countDownPopup: RoomCountDownPopup? = null
    private var roomControlSwitchPopup: RoomControlSwitchPopup? = null
    private var loadProgress = 0

    fun leaveActivity() {
        this.finish()
    }

    fun getCurrentShareNo(): String? {
        return currentShareNo
    }

    fun getRoomCode(): String? {
        return gameMode
    }

    fun isHostOnMic(): Boolean {
        return isHostOnMic
    }

    fun getMikeHelper(): FloatBallView2? {
        return mikeHelper
    }

    fun getGameName(): String? {
        return gameName
    }

    fun getReportHorizontalPopup(): ReportHorizontalPopup? {
        return reportHorizontalPopup
    }

    fun getReportBottomPopup(): ReportBottomPopup? {
        return reportBottomPopup
    }

    fun getRoomControlSwitchPopup(): RoomControlSwitchPopup? {
        return roomControlSwitchPopup
    }

    fun isRoomOwner(userId: Long?): Boolean {
        // With no room loaded the left side is null, so a null userId still compares equal and
        // returns true.
        return gameRoomBean?.room?.userId == userId
    }

    // 当前用户状态为 3，且房间已上锁或未展示时返回 true
    fun isRoomRestricted(): Boolean {
        // With no current user the block is skipped and the method returns false.
        AppUtil.getCurrentUser()?.run {
            if (status == 3) {
                // A null lock flag or no loaded room counts as unlocked, since only an exact true
                // matches.
                if (gameRoomBean?.room?.isLock == true) {
                    return true
                } else if (gameRoomBean?.room?.isShow == 0) {
                    return true
                }
            }
        }
        return false
    }

    fun setRoomOnlineInfo(info: RoomOnlineInfo?) {
        roomOnlineInfo = info
    }

    fun setGson(value: JsonObject?) {
        loginData = value
    }

    fun setRoomListPopup(popup: RoomListPopup?) {
        roomListPopup = popup
    }

    fun getRoomStatus(): Int {
        return audioRetryCount
    }

    fun setRoomPassword(value: String?) {
        chatRoomId = value
    }

    fun getWxApi(): IWXAPI? {
        return wxApi
    }

    open fun onAvatarInfoLoaded(item: ResponseItem<RoomAvatarInfoBean>?, offset: Int) {}

    open fun onLeaveRoom() {}

    fun setCountDownPopup(popup: RoomCountDownPopup?) {
        countDownPopup = popup
    }

    fun setRoomControlSwitchPopup(popup: RoomControlSwitchPopup?) {
        roomControlSwitchPopup = popup
    }

    fun setMikeHelper(value: FloatBallView2?) {
        mikeHelper = value
    }

    fun showRelayRooms(item: ResponseItem<RoomRelayListBean>?, offset: Long) {
        // Nothing happens until a fast-in popup has been assigned to the field.
        fastInBottomPopup?.let {
            // A null response or data passes null rows and a total of 0 to the popup.
            it.updateVideos(item?.data?.rows, item?.data?.totalRows ?: 0)
        }
    }

}
