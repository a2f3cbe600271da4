package com.valvavia.sly.android.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.gson.JsonObject
import com.lxj.xpopup.core.BasePopupView
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData
import com.valvavia.sly.android.bean.ConnectDetail
import com.valvavia.sly.android.bean.GameDetailBean
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.bean.MyCardListBean
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.room.ControlApplyListBean
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.bean.room.RoomMikeQueueBean
import com.valvavia.sly.android.bean.room.RoomOnlineInfo
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.dialog.CheckRoomPasswordPopup
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.CouponExpireNoticePopup
import com.valvavia.sly.android.dialog.CouponNoticePopup
import com.valvavia.sly.android.dialog.FastInBottomPopup
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.dialog.GameRoomInfoPopupV2
import com.valvavia.sly.android.dialog.PlayTimeReceiveSuccessPopup
import com.valvavia.sly.android.dialog.PlayTimeWarningPopup
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.dialog.RecommendMoreKeyPopup
import com.valvavia.sly.android.dialog.ReportBottomPopup
import com.valvavia.sly.android.dialog.StartRoomPopup
import com.valvavia.sly.android.dialog.WaitConnectPopup
import com.valvavia.sly.android.dialog.WebrtcConnectLoading
import com.valvavia.sly.android.dialog.room.ReportHorizontalPopup
import com.valvavia.sly.android.dialog.room.RoomAvatarInfoPopup
import com.valvavia.sly.android.dialog.room.RoomBlackListPopup
import com.valvavia.sly.android.dialog.room.RoomControlSwitchPopup
import com.valvavia.sly.android.dialog.room.RoomCountDownPopup
import com.valvavia.sly.android.dialog.room.RoomListPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.view.FloatBall
import com.valvavia.sly.android.view.FloatBallRightView
import com.valvavia.sly.android.view.FloatBallView2
import com.valvavia.sly.android.view.GameRemainingTimeView
import com.valvavia.sly.android.view.InAppFloatBall
import com.valvavia.sly.android.view.KeyTryOutPopup
import com.valvavia.sly.android.view.PostDetailFloat
import com.valvavia.sly.android.view.RewardNoticeManager
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.valvavia.sly.android.view.TotalHookTimeView
import com.tencent.mm.opensdk.openapi.IWXAPI
import kotlin.Pair
import listeners.ClickListenerHelper
import listeners.PopupActions
import listeners.ViewClickListener
import callback.CallbackHolder

/**
 * 启动游戏页
 */
abstract class BaseStartGameActivity : MyBaseActivity(), CallbackHolder.Callback, EventObserver {
    companion object {
        const val NO_VALUE = -1

        const val MSG_GAME_READY = 0x1001
        const val MSG_GAME_LOAD = 0x1002
        const val REQUEST_CODE_ENTER_LIVE_FLOAT = 0x1003
        const val REQUEST_CODE_CONFIRM_START = 0x1004
        const val CODE_REQUEST_CROP = 0x1005
        const val MSG_LOAD_GAME = 0x1006
        const val MSG_GAME_ERROR = 0x1007
        const val MSG_GAME_WAIT = 0x1008
        const val MSG_ROOM_AVATAR = 0x1009
        /**
         * Written in decimal but continuing the hex blocks: 4112 is 0x1010, 4128 is 0x1020 and
         * 4160 is 0x1040, so this group follows the 0x1001–0x1009 block above. Keep new values
         * distinct from every constant here.
         */
        const val REQUEST_CODE_4112 = 4112
        const val CODE_GAME_DURATION = 4113
        const val CODE_4114 = 4114
        const val ERROR_LOADING_GAME = 4115
        const val REQUEST_CODE_CAMERA = 4116
        const val ERROR_ROOM_STATUS = 4117
        const val CODE_4118 = 4118
        const val CODE_4119 = 4119
        const val CODE_4120 = 4120
        const val CODE_4121 = 4121
        const val CODE_4128 = 4128
        const val REQUEST_CODE_RELOAD_WEB = 4129
        const val CODE_4130 = 4130
        const val CODE_4131 = 4131
        const val REQUEST_BLACKLIST = 4132
        const val CODE_4133 = 4133
        const val CODE_4134 = 4134
        const val CODE_4135 = 4135
        const val CODE_4136 = 4136
        const val CODE_4139 = 4139
        const val CODE_4140 = 4140
        const val REQUEST_CODE_ALT = 4141
        const val CODE_4144 = 4144
        const val CODE_LIVE_END_COUNT = 4145
        const val REQUEST_CODE_FLOAT_ROOM = 4146
        const val REQUEST_CODE_PLAY_TIME = 4147
        const val REQUEST_CODE_FROM_FLOAT = 4148
        const val CODE_4149 = 4149
        const val REQUEST_CODE_GAME_END = 4150
        const val REQUEST_CODE_LIVE_END = 4151
        const val REQUEST_CODE_ROOM_STATUS = 4152
        const val REQUEST_ENTER_ROOM = 4153
        const val REQUEST_CODE_SHARE_VK = 4160
        const val REQUEST_CODE_TRY_OUT = 4161
        const val CODE_REQUEST_CARD = 4162
        const val REQUEST_KEY_CONFIG = 4163
        const val REQUEST_DISCUSS_PUBLISH = 4165
        const val CODE_4166 = 4166

        /**
         * This group sits in the 0x2000 range: 8194 is 0x2002, 8208 is 0x2010 and 8224 is 0x2020.
         * The entries are not in numeric order, so CODE_MIKE_QUEUE (8208) and CODE_MIKE_UPDATE
         * (8195) fall inside this block. Check the whole list before adding a value.
         */
        const val CODE_8194 = 8194
        const val CODE_8197 = 8197
        const val REQUEST_CODE_ROOM_START = 8198
        const val REQUEST_CODE_ROOM_RELAY = 8199
        const val REQUEST_CODE_MIKE_LIST = 8211
        const val CODE_8214 = 8214
        const val CODE_MIKE_QUEUE = 8208
        const val CODE_MIKE_UPDATE = 8195
        const val CODE_8215 = 8215
        const val CODE_8210 = 8210
        const val CODE_8213 = 8213
        const val CODE_8212 = 8212
        const val MSG_TYPE_ANNOUNCE = 8216
        const val MSG_TYPE_ROOM_STATE = 8209
        const val REQUEST_COUPON_GUIDE = 8217
        const val REQUEST_CODE_HOOK_END = 8224
        const val ERROR_ARCHIVE_LIST = 8225
        const val REQUEST_SOCIETY_INFO = 8226
        const val REQUEST_VB_CONFIG = 8227
        const val REQUEST_DELETE_KEY = 8228
        const val REQUEST_CODE_FLOAT_VB = 8229
        const val REQUEST_ROOM_OPEN = 8230
        const val CODE_8231 = 8231
        const val MSG_FAST_GAME = 8232
        const val CODE_8233 = 8233

        /**
         * This group is the 0x3000 range: 12290 is 0x3002 and 12296 is 0x3008.
         */
        const val MSG_CONFIRM_START = 12290
        const val MSG_PLAY_TIME = 12291
        const val CODE_ROOM_ROOM = 12292
        const val EVENT_RECYCLE_CONTROL = 12293
        const val ACTION_RECYCLE = 12294
        const val ACTION_RELEASE = 12295
        const val CODE_12296 = 12296

        /**
         * Decimal 1000 lies outside all of the hex-range blocks, so it cannot collide with them.
         */
        const val REQUEST_PLAY_GAME = 1000

        const val GAME_TIPS_KEY = "game_tips"
        const val GAME_TIPS_MESSAGE_KEY = "game_tips_message"

        const val NO_SEAT = -8
        /**
         * Equal to FLOAT_MIN, so the default alpha is fully transparent within the 0f..1f range
         * bounded by FLOAT_MIN and FLOAT_MAX.
         */
        const val DEFAULT_ALPHA = 0f
        const val FLOAT_MAX = 1f
        const val FLOAT_MIN = 0f

        const val MODE_ROOM_RELAY = 1
        const val STATUS_ON_MIC = 2
        const val MODE_ROOM_ENTER = 3
        const val CODE_DEFAULT = 99

        /**
         * The largest value in this object is 0x9003, which is 36867, so every code fits in 16
         * bits. This matters for any code passed as an activity request code, because androidx
         * only accepts the lower 16 bits.
         */
        const val REQUEST_SETTINGS = 0x9001
        const val MSG_FAST_IN_TIMER = 0x9002
        const val MSG_HANG_UP_TIMER = 0x9003

        const val TAG = "BaseStartGameActivity"
    }

    /**
     * 房间状态
     */
    inner class RoomState {
        /**
         * The default 0 matches none of MODE_ROOM_RELAY (1), STATUS_ON_MIC (2) or MODE_ROOM_ENTER
         * (3). A fresh RoomState therefore reads as no mode set.
         */
        var mode = 0
        var userId: Long = 0
        /**
         * Nullable, yet starting as "" rather than null, so callers must handle both an empty
         * value and null.
         */
        var name: String? = ""
        var avatar: String? = ""
    }

    private var gameType = 0

    private var audioHelper: KeyTryOutPopup? = null

    private var bottomView: GameRemainingTimeView? = null

    /**
     * Held as a Long with 0 as the unset value, separate from the String currentRoomId.
     */
    private var roomId: Long = 0

    private var loadProgress = 0

    var gameDetail: GameDetailBean? = null

    var commonPopup: CommonPopupV2? = null

    private var fastInBottomPopup: FastInBottomPopup? = null

    private var popupView: BasePopupView? = null
    private var basePopup: BasePopupView? = null

    private var waitConnectPopup: WaitConnectPopup? = null

    private var playTimeWarningPopup: PlayTimeWarningPopup? = null

    private var playTimeReceiveSuccessPopup: PlayTimeReceiveSuccessPopup? = null

    var gameRoomInfoPopup: GameRoomInfoPopupV2? = null

    private var countDownPopup: RoomCountDownPopup? = null

    private var enteringRoom: Boolean = false

    var floatBallView: FloatBall? = null
    var floatBallRightView: FloatBallRightView? = null
    var videoView: InAppFloatBall? = null

    private var floatSetPopup: FloatSetPopup? = null

    private var videoPlayer: SlyVideoPlayer? = null

    private var gameStatusJson: JsonObject? = null

    private var floatView: RewardNoticeManager? = null

    private var mikeHelper: FloatBallView2? = null

    private var loadingPopup: TotalHookTimeView? = null

    var postDetailFloat: PostDetailFloat? = null

    private var loadStep = 0

    private var loadProgressList: List<Int>? = null

    private var audioRetryCount = 0

    private var currentPage = 0

    var connectDetail: ConnectDetail? = null

    var startTime: Long = 0

    /**
     * Defaults to true, so starting happens unless this is cleared first.
     */
    var autoStart = true

    private var roomOnlineInfo: RoomOnlineInfo? = null

    private var gameMode: String? = null

    private var currentShareNo: String? = null

    private var gameName: String? = null

    private var checkRoomPasswordPopup: CheckRoomPasswordPopup? = null

    private var applyState: RoomState? = null

    var currentPopup: BasePopupView? = null

    var mikeList: MikeListBean? = null

    var controlApplyResponse: ResponseItem<List<ControlApplyListBean>>? = null

    var gameRoomBean: GameRoomBean? = null

    private var blackListPopup: RoomBlackListPopup? = null

    private var roomListPopup: RoomListPopup? = null

    private var reportBottomPopup: ReportBottomPopup? = null

    private var reportHorizontalPopup: ReportHorizontalPopup? = null

    private var commonPopupV2Alt: CommonPopupV2? = null

    var realNameAuthPopup: RealNameAuthPopup? = null

    private var mikeQueueResponse: ResponseItem<List<RoomMikeQueueBean>>? = null

    private var avatarInfoPopup: RoomAvatarInfoPopup? = null

    private var startRoomPopup: StartRoomPopup? = null

    var mySociety: MySocietyBean? = null

    private var gameStatus: String? = null

    private var couponNoticePopup: CouponNoticePopup? = null

    private var couponExpireNoticePopup: CouponExpireNoticePopup? = null

    var connectLoading: WebrtcConnectLoading? = null

    private var recommendMoreKeyPopup: RecommendMoreKeyPopup? = null

    /**
     * Starts at 1, while currentPage and pageIndex start at 0. Do not treat these as
     * interchangeable indexes.
     */
    var tabIndex = 1

    /**
     * Bound to the main looper, so posted runnables and messages always run on the UI thread. That
     * holds even when they are posted from an SDK callback thread, which lets them touch popups
     * and views.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    lateinit var dispatcher: ClickListenerHelper

    private var giftPlayTimeUseupSection: SectionImageBean.SectionBean? = null
    private var sectionBean: SectionImageBean.SectionBean? = null
    private var sectionBean2: SectionImageBean.SectionBean? = null

    private var cardListBean: MyCardListBean? = null
    private var cardListBean2: MyCardListBean? = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException. The same
     * holds for every lateinit field below, including the observers and dispatcher.
     */
    lateinit var currentRoomId: String

    private lateinit var refreshRunnable: Runnable

    private var loginData: JsonObject? = null

    private var canTryNimLogin = false

    var isFollowed = false

    var ddRid: String? = null

    private var isRoomReady = false

    lateinit var chatRoomStatusObserver: Observer<ChatRoomStatusChangeData>

    lateinit var kickOutObserver: Observer<ChatRoomKickOutEvent>

    private lateinit var refreshRunnable2: Runnable

    private lateinit var clickListener: View.OnClickListener

    private val eventCallback = object {}

    private lateinit var applyClickListener: PopupActions<Pair<ControlApplyListBean, Int>>

    private var roomControlSwitchPopup: RoomControlSwitchPopup? = null

    private lateinit var lazyValue: Lazy<*>

    private var pageIndex = 0

    lateinit var messageObserver: Observer<List<ChatRoomMessage>>

    private lateinit var chatRoomListener: ViewClickListener

    private var isHostOnMic = false

    private var currentMike: MikeListBean.MikeBean? = null

    /**
     * Nullable on purpose: null is a third state, separate from false, so test it with == true or
     * == false rather than assuming a default.
     */
    var hookEnabled: Boolean? = null

    private var isMikeMuted = false

    private var isAnonymousMike = false

    var avatarInfo: RoomAvatarInfoBean? = null

    var isRewardVideo = false

    var wxApi: IWXAPI? = null

    var wxBroadcast: BhuWxBroadcast? = null

    var joinNickname: String? = null
    var channel: String? = null

    lateinit var blockedUserIds: Set<String>
}
