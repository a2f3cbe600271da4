package com.valvavia.sly.android.activity

import androidx.annotation.DrawableRes
import android.app.Activity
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
import com.valvavia.sly.android.view.GameToolButtonView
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
import com.lxj.xpopup.XPopup
import android.graphics.Rect
import android.os.Message
import android.util.Log
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.room.RoomManagerBean
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.dialog.BaseRoomListPopup
import com.valvavia.sly.android.dialog.GamePopup
import com.valvavia.sly.android.dialog.SimpleAttachPopup
import com.valvavia.sly.android.dialog.room.RoomManagerChoosePopup
import com.valvavia.sly.android.dialog.room.RoomMikeMutePopup
import com.valvavia.sly.android.dialog.room.RoomRaceMikePopup
import com.valvavia.sly.android.dialog.room.RoomUserMutePopup
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.ValvaviaDataHelper
import listeners.ItemClickListener
import app.http.callback.ApiRequests
import android.content.IntentFilter
import android.text.TextUtils
import android.widget.ToggleButton
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.geetest.onelogin.OneLoginHelper
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.api.CustomAttachment
import com.valvavia.sly.android.api.ShareGameAttachment
import com.valvavia.sly.android.api.ShareRoomAttachment
import com.valvavia.sly.android.bean.FloatWindowRoomInfo
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.event.UnRegisterWXBDEvent
import com.valvavia.sly.android.event.nim.DoNimLoginEvent
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.FloatWindowManager
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import com.valvavia.sly.android.bean.PLayTimeReceiveBean
import com.valvavia.sly.android.bean.PreSortBean
import com.valvavia.sly.android.bean.User
import com.valvavia.sly.android.bean.UserProfile
import com.valvavia.sly.android.bean.room.RelayMsg
import com.valvavia.sly.android.bean.room.RoomMsgBody
import com.valvavia.sly.android.bean.room.RoomParamBean
import com.valvavia.sly.android.dialog.CloseFriendInvitePopup
import com.valvavia.sly.android.dialog.MinorPopup
import com.valvavia.sly.android.dialog.StartRelayPopup
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ToastUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import android.widget.FrameLayout
import com.blankj.utilcode.util.Utils
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.activity.room.RoomLiveEndActivity
import com.valvavia.sly.android.bean.LiveEndCountBean
import com.valvavia.sly.android.bean.room.RoomBlackListBean
import com.valvavia.sly.android.dialog.ModifyWhitePopup
import com.valvavia.sly.android.event.GameStatusEvent
import com.valvavia.sly.android.sdk.bean.GameFileBean
import com.valvavia.sly.android.util.ShareHelper
import listeners.ClickListener
import router.PageRouter
import java.util.ArrayList
import com.blankj.utilcode.util.KeyboardUtils
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.bean.RecommendShareVk
import com.valvavia.sly.android.bean.ShareVkConfig
import com.valvavia.sly.android.bean.ShareVkList
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.sdk.bean.VbConfig
import com.valvavia.sly.android.util.ImagesUtil
import com.valvavia.sly.android.util.NimMessageSender
import com.sunfusheng.marqueeview.MarqueeView
import app.http.callback.GameApi
import com.valvavia.sly.android.activity.room.RaceRoomActivity
import com.valvavia.sly.android.activity.society.SocietyCreationActivity
import com.valvavia.sly.android.bean.community.group.CommunityGroup
import com.valvavia.sly.android.event.LoginSuccessEvent
import com.valvavia.sly.android.event.QuitRoomByAppEvent
import com.valvavia.sly.android.sdk.bean.GameConfigInfo
import com.valvavia.sly.android.sdk.bean.VbBean
import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.valvavia.sly.android.bean.society.RowX
import com.valvavia.sly.android.dialog.GameControlPopup
import com.valvavia.sly.android.event.RefreshGiftPopupEvent
import com.valvavia.sly.android.event.RefreshRoomListPopupEvent
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.sdk.SlySdk
import push.getFaceUrl
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.NotificationType
import com.valvavia.sly.android.db.UserProfileUtil
import com.valvavia.sly.android.dialog.GameToolPopup
import com.valvavia.sly.android.dialog.WebViewPopup
import com.valvavia.sly.android.dialog.WebViewPopupV2
import com.valvavia.sly.android.util.NotificationTextUtil
import push.getId
import push.getTimestamp
import android.widget.Toast
import com.geetest.onelogin.listener.AbstractOneLoginListener
import com.google.gson.internal.LinkedTreeMap
import com.lxj.xpopup.util.XPopupUtils
import com.valvavia.sly.android.bean.room.RoomUserStatusBean
import com.valvavia.sly.android.dialog.AddAccountPopup
import com.valvavia.sly.android.dialog.FollowsPopupView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.json.JSONException
import org.json.JSONObject
import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import android.widget.LinearLayout
import com.airbnb.lottie.LottieCompositionFactory
import com.valvavia.sly.android.adapter.LoadGameBannerAdapter
import com.valvavia.sly.android.bean.nimmessage.P2PUserInfo
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.dialog.ChooseFollowHorizontalPopup
import com.valvavia.sly.android.dialog.ChooseFollowPortraitPopup
import com.valvavia.sly.android.event.QuitActivityEvent
import com.valvavia.sly.android.view.widget.AnimViewWrapper
import com.youth.banner.Banner
import kotlin.jvm.internal.Ref
import com.valvavia.sly.android.bean.society.SocietyArchiveList
import com.valvavia.sly.android.dialog.room.RoomUserItem
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.util.AgoraManagerV2
import io.agora.rtc.IRtcEngineEventHandler
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.valvavia.sly.android.bean.CouponNoticeBean
import com.valvavia.sly.android.bean.GiveGoodBean
import com.valvavia.sly.android.bean.room.RoomManagerConfig
import com.valvavia.sly.android.event.MainActDialogEvent
import com.valvavia.sly.android.sdk.bean.CustomKeyBean
import com.valvavia.sly.android.util.StringUtil
import com.valvavia.sly.android.dialog.room.RoomHostOperPopup
import com.valvavia.sly.android.event.RefreshStartGameButtonEvent
import android.annotation.SuppressLint
import com.synenix.cloudgame.R as CloudGameR
import com.valvavia.sly.android.bean.GameControl
import com.valvavia.sly.android.bean.GameStatusBean
import com.valvavia.sly.android.bean.outfit.Dress
import com.valvavia.sly.android.common.NoviceGuideFactory
import com.valvavia.sly.android.view.GameFileTipView
import android.content.Intent
import android.content.res.Configuration
import com.valvavia.sly.android.db.AccountDBManager
import com.valvavia.sly.android.db.MyAccountDBInfo
import com.valvavia.sly.android.dialog.SelectAccountPopup
import com.valvavia.sly.android.event.ActivityRoomEvent
import com.valvavia.sly.android.service.GlobalFloatBallService
import com.valvavia.sly.android.util.DateUtil
import org.xutils.ex.DbException
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.event.AgoraVolumeEvent
import com.valvavia.sly.android.event.ClosePayPageEvent
import com.valvavia.sly.android.event.ExitGameEvent
import com.valvavia.sly.android.event.FinishActivityEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.MicrophoneEvent
import com.valvavia.sly.android.event.NoticeBalanceChangeEvent
import com.valvavia.sly.android.event.StartRoomSwitchGameEvent
import com.valvavia.sly.android.sdk.view.ShowVirtualKeyView
import com.blankj.utilcode.util.SPUtils
import com.netease.nimlib.sdk.auth.AuthService
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.common.WebSocketHandler
import com.valvavia.sly.android.sdk.bean.UseArchiveTypeBean
import com.valvavia.sly.android.util.UserDataManager
import android.Manifest
import android.graphics.Color
import android.widget.ImageButton
import com.blankj.utilcode.util.SpanUtils
import com.google.gson.JsonParser
import com.valvavia.sly.android.dialog.GameSortQueueExitPopup
import com.valvavia.sly.android.dialog.MemberPopup
import com.valvavia.sly.android.bean.room.AgoraChannelBean
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.transformer.AlphaPageTransformer
import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.geetest.onelogin.config.AuthRegisterViewConfig
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.auth.OnlineClient
import com.valvavia.sly.android.activity.society.ClubArchiveActivity
import com.valvavia.sly.android.bean.room.RoomMuteBean
import com.valvavia.sly.android.event.RefreshClubArchiveEvent
import com.umeng.socialize.UMShareConfig
import helper.StartGameHelper
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.bean.HelpKFBean
import java.util.concurrent.ConcurrentHashMap
import android.content.BroadcastReceiver
import com.valvavia.sly.android.dialog.GiveUpPayADPopup
import com.valvavia.sly.android.dialog.WheelToolbarInfoPopup
import com.umeng.socialize.UMAuthListener

/**
 * 启动游戏页
 */
abstract class BaseStartGameActivity : MyBaseActivity(), CallbackHolder.Callback, EventObserver {
    companion object {

        // The float-ball menu calls these on the class with the screen as first argument.
        fun showFloatBall(activity: BaseStartGameActivity) = activity.showFloatBall()

        /** Using a shared key layout from the menu: the screen's own share handling. */
        fun useShareVk(activity: BaseStartGameActivity, bean: RecommendShareVk, requestCode: Int) =
            activity.handleRecommendShare(bean, requestCode)

        fun handleCustomKey(activity: BaseStartGameActivity, bean: CustomKeyBean) {
            activity.videoPlayer?.setCustomKey(bean)
        }

        fun applyGameConfig(activity: BaseStartGameActivity, config: GameConfigInfo?) {
            activity.videoPlayer?.changeVirtualKeyboard(config)
        }

        fun updatePlayState(activity: BaseStartGameActivity, state: Int) {
            activity.playTimeState = state
        }

        /** Saving to an archive slot goes to the running game, which reports back through the observer. */
        fun handleArchiveSave(activity: BaseStartGameActivity, popup: FloatSetPopup?, slot: Int, requestCode: Int, serial: String?) {
            activity.videoPlayer?.saveArchive(slot.toLong())
        }

        fun handleArchiveSlotSave(activity: BaseStartGameActivity, popup: FloatSetPopup?, slot: Int, requestCode: Int, serial: String?) {
            activity.videoPlayer?.saveArchive(slot.toLong())
        }

        fun showVipPrivilegeTip(activity: BaseStartGameActivity, message: String) {
            CommonPopupV2(activity, "会员特权", message, "取消", "开通会员").apply {
                setOnPopupClickListener { v -> if (v?.id == com.synenix.cloudgame.R.id.btn_ok) activity.openVipCenter() }
            }.showPopup()
        }

        fun showHangUpTimeTip(activity: BaseStartGameActivity) {
            activity.showToast(activity.getString(R.string.hang_up_time_short))
        }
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

        const val REQUEST_CODE_GAME_SETTING = 4103

        const val REQUEST_CODE_ROOM_SETTING = 4116

        const val REQUEST_CODE_ROOM_MANAGER = 4118

        const val CODE_ROOM_CLOSE = 4149

        const val REQUEST_CODE_PRE_SORT = 4146

        const val REQUEST_CODE_PRE_SORT_UPDATE = 4147

        const val CODE_WEB_VIEW = 4100

        const val REQUEST_CODE_APPLY_VK = 0x1042

        const val REQUEST_LOGIN = 0x2002

        const val RECORD_CODE = 4133

        const val CODE_USER_LIST = 4099

        const val CODE_MIKE_JOIN = 4097

        const val REQUEST_SEAT_ACTION = 4101

        const val REQUEST_CODE_8210 = 8210

        const val REQUEST_CODE_4102 = 4102

        const val REQUEST_CODE_4103 = 4103

        const val REQUEST_CODE_4104 = 4104

        const val REQUEST_CODE_4113 = 4113

        const val REQUEST_CODE_8217 = 8217

        const val REQUEST_CODE_8224 = 8224

        const val ERROR_AUDIO_MUTE = 4115

        /**
         * Passed to checkRoomConnection so its reply can be told apart from other requests.
         */
        const val REQUEST_CODE_CONFIG = 4105

        const val CODE_4129 = 4129

        const val CODE_8232 = 8232

        const val CODE_12291 = 12291

        /**
         * 4096 * 3 + 4 is 12292.
         */
        const val REQUEST_CODE_ROOM = 4096 * 3 + 4

        const val REQUEST_KICK = 0x1026

        const val REQUEST_GAME_CODE = 1000

        const val REQUEST_BIND_PHONE = 0x1027

        const val REQUEST_CODE_START = 4139

        const val CODE_MIKE_LEAVE = 0x1002

        private fun onThirdLoginButtonRegistered(context: Context){
            LogUtils.i("initThirdLogin:动态注册的其他按钮")
        }

        fun refreshGameDetail(a : BaseStartGameActivity){
            ApiRequests.enterRoom(a, a.gameMode, a.ddRid, a.gameName, -8)
        }

        fun onSeatClickListener(a : BaseStartGameActivity,v :View){
            a.onSeatHeadClick(v)
        }

        fun onMarqueeClick(a : BaseStartGameActivity,v :View){
            // Each click moves the marquee on to its next item.
            a.findViewById<MarqueeView<*>>(R.id.marquee_tip).showNext()
        }

        fun onMikeDisabled(a : BaseStartGameActivity){
            a.onMikeChanged(false)
        }

        fun dismissStartRoomPopup(a : BaseStartGameActivity){
            a.startRoomPopup?.dismiss()
        }

        const val MSG_CODE_4116 = 4116

        const val MSG_CODE_4130 = 4130

        const val MSG_CODE_4131 = 4131

        const val MSG_CODE_12294 = 12294

        const val MSG_CODE_12295 = 12295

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

        /**
         * These codes are told apart only by value, so each one must stay distinct.
         */
        const val REQUEST_CODE_LOCATION = 0x1014

        const val REQUEST_CODE_ALBUM = 0x1025

        const val REQUEST_CODE_CROP = 0x3008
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

    var gameType: Int = 0

    @JvmField
    var audioHelper: KeyTryOutPopup? = null

    @JvmField
    var bottomView: GameRemainingTimeView? = null

    var roomId: Long = 0

    @JvmField
    var loadProgress: Int = 0

    var gameDetail: GameDetailBean? = null

    /** The detail screen's name for [gameDetail]. */
    var mGameDetail: GameDetailBean?
        get() = gameDetail
        set(value) {
            gameDetail = value
        }

    var commonPopup: CommonPopupV2? = null

    /**
     * 当前开启快速带入弹框
     */
    var fastInBottomPopup: FastInBottomPopup? = null

    var popupView: BasePopupView? = null

    var basePopup: BasePopupView? = null

    /**
     * 当前开启等待连接弹框
     */
    var waitConnectPopup: WaitConnectPopup? = null

    @JvmField
    var playTimeWarningPopup: PlayTimeWarningPopup? = null

    @JvmField
    var playTimeReceiveSuccessPopup: PlayTimeReceiveSuccessPopup? = null

    var gameRoomInfoPopup: GameRoomInfoPopupV2? = null

    var countDownPopup: RoomCountDownPopup? = null

    var enteringRoom = false

    var floatBallView: FloatBall? = null

    var floatBallRightView: FloatBallRightView? = null

    var videoView: InAppFloatBall? = null

    /** The in-app float ball added to this screen; null once it is taken away. */
    fun bindFloatBall(ball: InAppFloatBall?) {
        videoView = ball
    }

    /**
     * 设置弹框
     */
    var floatSetPopup: FloatSetPopup? = null

    /** The detail screen's name for [floatSetPopup]. */
    var mFloatSetPopup: FloatSetPopup?
        get() = floatSetPopup
        set(value) {
            floatSetPopup = value
        }

    open var videoPlayer: SlyVideoPlayer? = null // 播放器实例对象

    var gameStatusJson: JsonObject? = null

    var floatView: RewardNoticeManager? = null

    var mikeHelper: GameToolButtonView? = null

    @JvmField
    var loadingPopup: TotalHookTimeView? = null

    var postDetailFloat: PostDetailFloat? = null

    var loadStep = 0

    @JvmField
    var loadProgressList: List<Int>? = null

    @JvmField
    var audioRetryCount: Int = 0

    @JvmField
    var currentPage: Int = 0

    var connectDetail: ConnectDetail? = null

    var startTime: Long = 0

    /**
     * Defaults to true, so starting happens unless this is cleared first.
     */
    var autoStart = true

    open var roomOnlineInfo: RoomOnlineInfo? = null

    var gameMode: String? = null

    var currentShareNo: String? = null

    var gameName: String? = null

    var checkRoomPasswordPopup: CheckRoomPasswordPopup? = null

    var applyState: RoomState? = null

    var currentPopup: BasePopupView? = null

    var mikeList: MikeListBean? = null

    var controlApplyResponse: ResponseItem<List<ControlApplyListBean>>? = null

    var gameRoomBean: GameRoomBean? = null

    @JvmField
    var blackListPopup: RoomBlackListPopup? = null

    var roomListPopup: RoomListPopup? = null

    var reportBottomPopup: ReportBottomPopup? = null

    var reportHorizontalPopup: ReportHorizontalPopup? = null

    var commonPopupV2Alt: CommonPopupV2? = null

    var realNameAuthPopup: RealNameAuthPopup? = null

    var mikeQueueResponse: ResponseItem<MutableList<RoomMikeQueueBean>>? = null

    var avatarInfoPopup: RoomAvatarInfoPopup? = null

    var startRoomPopup: StartRoomPopup? = null

    var mySociety: MySocietyBean? = null

    private var gameStatus: String? = null

    var couponNoticePopup: CouponNoticePopup? = null

    var couponExpireNoticePopup: CouponExpireNoticePopup? = null

    var connectLoading: WebrtcConnectLoading? = null

    var recommendMoreKeyPopup: RecommendMoreKeyPopup? = null

    /**
     * Starts at 1, while currentPage and pageIndex start at 0. Do not treat these as
     * interchangeable indexes.
     */
    private var tabIndex = 1

    /**
     * All timers and countdowns run on this main-looper handler, so each case can touch views
     * directly. A case keeps running only by re-posting its own `what` code; removing those
     * messages stops it.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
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
                MSG_FAST_IN_TIMER -> {
                    getDialogHelper(this@BaseStartGameActivity)?.apply {
                        // Counts down by one per second. At zero or below, the timer is released
                        // instead of re-posted, so a start value of 0 ends at once.
                        if (getRemainingSeconds() <= 0) {
                            releaseFastInTimer()
                        } else {
                            updateTime(getRemainingSeconds() - 1)
                            sendEmptyMessageDelayed(MSG_FAST_IN_TIMER, 1000L)
                        }
                    }
                }
                MSG_HANG_UP_TIMER -> {
                    getAudioHelper(this@BaseStartGameActivity)?.apply {
                        // When the countdown ends, the virtual keyboard is rebuilt from the
                        // current PC RTC game config. If no player is present, both calls are
                        // skipped.
                        if (countdown <= 0) {
                            releaseHangUpTimer()
                            val info = getSlyVideoPlayer()?.getGameConfigInfoForPcRTC()
                            getSlyVideoPlayer()?.changeVirtualKeyboard(info)
                        } else {
                            tick()
                            sendEmptyMessageDelayed(MSG_HANG_UP_TIMER, 1000L)
                        }
                    }
                }
            }
        }
    }

    // What the handler's cases reach: the loading bar's end, the timer views, and steps the room
    // screens fill (12292 after the controller shows, 12294 a retry, 12295 a wait, 12296 the gift replay).
    private fun onFastInProgressDone(activity: BaseStartGameActivity) = activity.showGame()
    private fun getRoomAdapter(activity: BaseStartGameActivity): TotalHookTimeView? = activity.loadingPopup
    private fun getDialogHelper(activity: BaseStartGameActivity): GameRemainingTimeView? = activity.bottomView
    private fun getAudioHelper(activity: BaseStartGameActivity): KeyTryOutPopup? = activity.audioHelper
    open fun updateRoomView(hideController: Boolean) {}
    open fun onRelayCheck(activity: BaseStartGameActivity) {}
    open fun onWaitConnectTimeout(activity: BaseStartGameActivity) {}
    open fun onRoomStateSync(activity: BaseStartGameActivity) {}

    // Room steps the listeners below reach.
    fun setAudioEnabled(open: Boolean) = setAudioMute(open, isGameOwner(), true)
    fun updateDmState(open: Boolean) = onDanmuStatusChanged(open)
    fun checkHostPermission(): Boolean = AppUtil.getCurrentUser()?.uid.let { isRoomOwner(it) || isRoomManager(it) }
    fun isRoomOwner(activity: BaseStartGameActivity): Boolean = activity.isRoomOwner(AppUtil.getCurrentUser()?.uid)
    fun refreshRoomList(isReEnter: Boolean) = refreshRoom()
    private fun reloadRoomUserList(activity: BaseStartGameActivity) = activity.updateRoomListPopup()
    private fun onRoomClick(activity: BaseStartGameActivity, view: View?) = activity.chatRoomListener.onClick(view)
    fun getClickFastListener(): ViewClickListener = chatRoomListener
    /** Takes an applicant onto the mike (type "1" answers the apply). */
    private fun applyMikeRequest(activity: BaseStartGameActivity, user: Pair<Long, String?>, type: String) =
        ApiRequests.inviteMike(activity, activity.gameRoomBean?.room?.roomSerial, user.first.toString(), null, type.toIntOrNull())
    // The queue confirmations: their ok_tv switches the mike queue (3 open, 4 close, 5 clear).
    private fun queueAction(a: BaseStartGameActivity, action: Int) = ClickListener { v ->
        if (v?.id == R.id.ok_tv) ApiRequests.updateMikeQueue(a, a.sessionId, action)
    }
    private fun OpenQueueClickListener(a: BaseStartGameActivity) = queueAction(a, 3)
    private fun ConfirmClickListener(a: BaseStartGameActivity) = queueAction(a, 4)
    private fun ClearQueueClickListener(a: BaseStartGameActivity) = queueAction(a, 5)
    fun setRoomEntered(entered: Boolean) {
        isRoomReady = entered
    }
    /** A room screen being rebuilt (re-entry) reloads the room instead of leaving on an entry failure. */
    open fun isRecycling(): Boolean = false
    fun reloadRoomInfo() = refreshRoomData()
    /** True with a signed-in user; without one the login screen opens. */
    fun checkUserState(): Boolean = (AppUtil.getCurrentUser() != null).also { if (!it) goToLogin() }
    fun checkEnterRoomAllowed(): Boolean = checkUserState()
    /** A room text message: [IncomingRoomMessageHandler] shows it once its sender's profile is loaded. */
    private fun IncomingRoomMessageCallback(id: Long, message: ChatRoomMessage, activity: BaseStartGameActivity, isHistory: Boolean): (com.valvavia.sly.android.db.UserProfileEntity?) -> Unit =
        { profile -> profile?.let(IncomingRoomMessageHandler(id, message, activity, isHistory)) }
    private fun openGiftDetail(activity: BaseStartGameActivity, section: SectionImageBean.SectionBean?) = activity.openSection(section)
    private fun getSectionBeanC(): SectionImageBean.SectionBean? = giftGameCountdownSection
    /** The mike list and its users, the queue and the record: the room screens draw them. */
    open fun refreshMikeList(item: ResponseItem<MikeListBean?>?) {}
    open fun refreshMikeUsers(item: ResponseItem<MikeListBean?>?) {}
    fun refreshMikeQueue() = updateRoomListPopup()
    open fun getRecordCode(refresh: Boolean) {}
    open fun updateQueueState(state: Int) {}
    private fun enterRoomByType(activity: BaseStartGameActivity, type: String, ddRid: String?) =
        AppUtil.openRoomByType(activity, type.toInt(), null, ddRid)
    /** Joins another room of the given type ("2" relay), as the rank lists do from here. */
    fun enterRoom(type: String, ddRid: String?) = enterRoomByType(this, type, ddRid)
    /** The third-login bind: the link (room title) and name it carries; an empty link binds plainly. */
    @get:JvmName("shareLinkOf")
    private val shareLink: String? get() = currentRoomTitle
    private val shareUrlAlt: String? get() = joinNickname
    fun getShareLink(): String? = shareLink
    private val isLoggingEnable: Boolean get() = Log.isLoggable(className, Log.INFO)
    fun isRoomRace(): Boolean = gameRoomBean?.room?.type == 2
    private var lastClickTime = 0L
    // The avatar card's buttons: follow, private chat, and the avatar itself (the room screens open it).
    private fun onRoomAvatarAction(activity: BaseStartGameActivity) = activity.onFollowClick()
    private fun onRoomEvent(activity: BaseStartGameActivity) = activity.openP2PMessage()
    open fun onRoomSeatChanged(activity: BaseStartGameActivity) {}
    /** One-login's token signs in; without one the login screen opens. */
    private fun applyAction(processId: String, token: String, authCode: String) =
        ApiRequests.oneLogin(this, processId, token, authCode, 99)
    private fun updateRoomSetting() = goToLogin()
    private fun getJoinSource(): String? = ddRid
    /** Event "2": the user left the room it played in. */
    fun reportRoomEvent(event: String, ddRid: String?) = GameApi.exitRoom(this)
    fun openRoomManagerForMode() {
        gameRoomBean?.room?.roomSerial?.let { ApiRequests.openRoomManagerList(this, it) }
    }
    fun openRoomManager(listType: Int) = showRoomListPopup(0, listType)
    /** After the avatar loads: a queried user's room status is asked for the card (RoomUserStatusCallback), else the room is entered by its serial. */
    private fun enterByUserQuery(userId: Long, bundle: Bundle?) = ApiRequests.getRoomUserStatus(this, sessionId, userId, extras = bundle ?: Bundle())
    private fun enterRoomWithBundle(bundle: Bundle?) = enterRoomBySerial()
    // Game control in the room: taking it from a user, handing it to another, taking it back.
    fun acceptControl(fromUserId: String) =
        ApiRequests.applyControl(this, 0L, Pair(fromUserId, ""), "1", gameRoomBean?.room?.roomSerial, 0L)
    fun transferControl(toUserId: String, fromUserId: String) =
        ApiRequests.applyControl(this, 0L, Pair(toUserId, fromUserId), "3", gameRoomBean?.room?.roomSerial, 0L)
    fun reclaimControl() = ApiRequests.applyControl(this, gameRoomBean?.room?.id, 2, app.http.callback.StartGameStringCallback(this, 0, ""))
    private fun handleActionResult(activity: BaseStartGameActivity, processId: String, token: String, authCode: String) =
        activity.bindPhoneWithToken(processId, token, authCode)
    /** Creates a room on the game already running (its type is kept by the popup, not sent). */
    fun createRoom(gameId: Long, roomType: Int, roomMode: Int, roomName: String, roomPw: String, isPublic: Boolean) =
        ApiRequests.requestCreateRoom(this, gameId, roomMode, roomName, "", roomPw, !isPublic)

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

    @JvmField
    var giftPlayTimeUseupSection: SectionImageBean.SectionBean? = null

    var sectionBean: SectionImageBean.SectionBean? = null

    @JvmField
    var giftGameCountdownSection: SectionImageBean.SectionBean? = null

    @JvmField
    var cardListBean: MyCardListBean? = null

    private var cardListBean2: MyCardListBean? = null

    var currentRoomId = ""

    private val refreshRunnable = Runnable {
        refreshRoom()
    }

    // 用户登陆信息
    var loginData: JsonObject? = null

    var canTryNimLogin = true

    var isFollowed = false

    var ddRid: String? = null

    private var isRoomReady = false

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
                    if (isHostOnMic) {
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

    val reloadRoomUserListRunnable = Runnable {
        reloadRoomUserList(this@BaseStartGameActivity)
    }

    /**
     * 公共点击监听器
     */
    val clickListener: View.OnClickListener = View.OnClickListener { view ->
        onRoomClick(this@BaseStartGameActivity, view)
    }

    private val eventCallback = object {}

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
            applyControlUser(param.first!!.id, Pair(param.first!!.userId!!, remark ?: ""), acceptedClick.toString(), 0L)
        }
    }

    @JvmField
    var roomControlSwitchPopup: RoomControlSwitchPopup? = null

    private lateinit var lazyValue: Lazy<*>

    var pageIndex = 1

    /**
     * 直播间消息监听
     */
    var messageObserver: Observer<List<ChatRoomMessage>> = object : Observer<List<ChatRoomMessage>> {
        override fun onEvent(chatRoomMessages: List<ChatRoomMessage>?) {
            // Null or empty batches are dropped before any handling.
            if (chatRoomMessages == null || chatRoomMessages.isEmpty()) return
            handleRoomMessages(chatRoomMessages, false)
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
                        maxW = SizeUtils.dp2px(280f),
                    ).showAttachPopup()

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
                    showReportUserPopup(userId!!.toString())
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
                        managerPopup.mRoomHostId = it.userId
                    }
                    val managerIds = ArrayList<String>()
                    // 当前房管列表未缓存时不弹出
                    val managers = getDataMap()[DataType.MANAGER_LIST] as? MutableList<RoomManagerBean> ?: return
                    // Managers without a user id are skipped, so the popup gets only non-null ids.
                    for (manager in managers) {
                        val userId = manager.userId ?: continue
                        managerIds.add(userId.toString())
                    }
                    managerPopup.mRoomManagers = managerIds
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

    var isHostOnMic = false

    var currentMike: MikeListBean.MikeBean? = null

    /**
     * Nullable on purpose: null is a third state, separate from false, so test it with == true or
     * == false rather than assuming a default.
     */
    var hookEnabled: Boolean? = null

    private var isMikeMuted = false

    var isAnonymousMike: Boolean = false

    var avatarInfo: RoomAvatarInfoBean? = null

    var isRewardVideo = false

    var wxApi: IWXAPI? = null

    var wxBroadcast: BhuWxBroadcast? = null

    var joinNickname: String? = null

    var channel: String? = null

    /**
     * Held as a set, so a repeated id is kept once.
     */
    val blockedUserIds = mutableSetOf<String>()

    var screenGameId: Long = 0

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
                            closeDialogWithDefaultPermission()
                            val roomPlayMikePopup = RoomRaceMikePopup(
                                this@BaseStartGameActivity,
                                mikeOut.userId,
                                getSlyVideoPlayer()?.isFullScreen == true
                            )
                            roomPlayMikePopup.mMikeList = getMikeListBean()?.mikeList
                            roomPlayMikePopup.mGamePeople = getGamePeopleCount()
                            roomPlayMikePopup.setMClickFastListener(
                                RoomRaceYesClickListener(roomPlayMikePopup, this@BaseStartGameActivity)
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
                        roomMikeMutePopup.showPopup()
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
                    showReportUserPopup(mikeOut.userId.toString())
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

    val mRoomList by lazy { ArrayList<GameRoomBean>() }

    var currentMicIndex: Int = -1

    /**
     * Keys for dataMap; a missing key means that list has no data.
     */
    enum class DataType {
        USER_LIST,
        MIKE_LIST,
        MANAGER_LIST,
        MUTE_LIST
    }

    open var chatRoomId: String? = null// nim 聊天室ID

    inner class ItemInfo {
        var type: Int = 0
        var id: Long = 0L
        var title: String? = ""
        var desc: String? = ""
    }

    fun onWeChatLoginClick(view: View?) {
        LogUtils.i("initThirdLogin:微信登录")
        val umShareAPI = UMShareAPI.get(this)
        if (!umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            showToast("未发现\"微信客户端\"，请安装后重试")
            return
        }
        // Privacy consent is checked after the client check, so a missing client is reported
        // first.
        if (!OneLoginHelper.with().isPrivacyChecked()) {
            showToast("请先同意服务协议")
            return
        }
        // Both activity classes are told to drop their WeChat binding before a fresh login is
        // started, so only one handles the result.
        EventBus.getDefault().post(UnRegisterWXBDEvent(BaseStartGameActivity::class.java))
        EventBus.getDefault().post(UnRegisterWXBDEvent(BaseActivity::class.java))
        initWxApi()
        sendWxAuthRequest()
    }

    fun onQqLoginClick(view: View?) {
        LogUtils.i("initThirdLogin:qq登录")
        val umShareAPI = UMShareAPI.get(this)
        val qq = SHARE_MEDIA.QQ
        if (!umShareAPI.isInstall(this, qq)) {
            showToast("未发现\"QQ客户端\"，请安装后重试")
            return
        }

        if (!OneLoginHelper.with().isPrivacyChecked()) {
            showToast("请先同意服务协议")
            return
        }
        authorizeThirdParty(qq)
        // The one-click login page is closed only after the QQ login has been started.
        OneLoginHelper.with().dismissAuthActivity()
    }

    private fun refreshGameDetail() {
        if (this is GameDetailActivity) {
            refreshDetail()
        }
    }

    fun onFullscreenClick(view: View?) {
        val topActivity = ActivityUtils.getTopActivity()
        if (topActivity != null) {
            ValvaviaDataHelper.onClickEvent(topActivity, null, "接力房", "全屏观看", "")
        }
        // Only a live PC or PG connection goes straight to fullscreen; otherwise the game is
        // started first, except for identity 4, which only toggles the player's fullscreen state.
        if (videoPlayer?.isPcConnected() == true || videoPlayer?.isPgConnected() == true) {
            if (this is GameDetailActivity) {
                val gameFloatBean = GameFloatBallManager.instance.getGameFloatBean()
                val onlineRoomId = gameFloatBean?.onlineRoom?.ddRid

                // No online room on the float ball means this user is not in a shared room, so
                // control is granted and any stale room identity is dropped.
                if (TextUtils.isEmpty(onlineRoomId)) {
                    videoPlayer?.setPcRTCHasControl(true)
                    roomOnlineInfo = null
                } else {
                    // Identity 2 watches without control, so the hang-up timer is released to keep
                    // an idle spectator from being timed out.
                    videoPlayer?.setPcRTCHasControl(roomOnlineInfo?.getIdentity() != 2)
                    if (roomOnlineInfo?.getIdentity() == 2) {
                        // 清空挂机计时器
                        releaseHangUpTimer()
                    }
                }
            } else {
                videoPlayer?.setPcRTCHasControl(roomOnlineInfo?.getIdentity() != 2)
                // 清空挂机计时器
                if (roomOnlineInfo?.getIdentity() == 2) {
                    releaseHangUpTimer()
                }
            }
            videoPlayer?.enterFullScreen()
        } else {
            if (roomOnlineInfo?.getIdentity() == 4) {
                if (videoPlayer?.isFullScreen() == true) {
                    videoPlayer?.exitFullScreen()
                } else {
                    videoPlayer?.enterFullScreen()
                }
                return
            }
            // Identity 3 starts as a room member only inside a room screen; everywhere else the
            // game starts in fullscreen.
            if (this is BaseRoomActivity && roomOnlineInfo?.getIdentity() == 3) {
                GameManager.instance.startGame(screenGameId, isRoomMember = true)
            } else {
                GameManager.instance.startGame(screenGameId, isFullscreen = true)
            }
        }
    }

    // 逐个发送，每条之间间隔 50ms，完成后回到主线程提示
    fun sendShareMessages(
        list: List<RoomAvatarInfoBean>?,
        shareMode: Int,
        cardGiveBean: CardGiveBean,
    ) {
        // A null list throws here. Each recipient gets its own P2P message, so n recipients make n
        // sends.
        for (userProfileBean in list!!) {
            val account = userProfileBean.userProfile?.id
            // The sender account is read from the cache once per recipient; if no login info is
            // cached it is null.
            val fromAccount = (CacheMemoryStaticUtils.get("nim_login_account") as LoginInfo?)?.account
            val userProfilePath =
                AppUtil.getChatAccount(account.toString(), fromAccount)

            val customAttachment: CustomAttachment
            // Mode 0 shares the game card tied to screenGameId; any other mode sends a room invite
            // built from gameRoomBean.
            if (shareMode == 0) {
                customAttachment = ShareGameAttachment(
                    cardGiveBean.title,
                    cardGiveBean.description,
                    cardGiveBean.image,
                    screenGameId.toString(),
                    "game"
                ).apply {
                    this.associated_type = cardGiveBean.associatedType.toString()
                }
            } else {
                customAttachment = ShareRoomAttachment(
                    cardGiveBean.url,
                    cardGiveBean.title,
                    cardGiveBean.description,
                    gameRoomBean
                )
            }
            val messInstance = MessageBuilder.createCustomMessage(
                userProfilePath,
                SessionTypeEnum.P2P,
                cardGiveBean.title,
                customAttachment
            )

            sendImMessage(userProfilePath, messInstance, null)

            // Blocks the calling thread 50 ms per recipient, so 10 recipients take at least 500 ms
            // before the tip appears.
            Thread.sleep(50)
        }
        // The tip is posted to the main thread whichever thread ran the loop.
        runOnUiThread {
            showShareSuccessTip(shareMode)
        }
    }

    fun showShareSuccessTip(shareMode: Int) {
        // Without a bound phone no tip is shown, though the messages were still sent.
        if (AppUtil.hasBoundPhone()) {
            if (shareMode == 0) {
                showTipsToast(
                    "分享成功",
                    R.mipmap.icon_tips_success
                )
            } else {
                showTipsToast(
                    "邀请成功",
                    R.mipmap.icon_tips_success
                )
            }
        }
    }

    fun setAudioStatus(audioStatus: Boolean) {
        // The toggle may be missing from the current layout, so the update is skipped then; the
        // room info popup is kept in step when it exists.
        val toggleButton: ToggleButton? = findViewById(R.id.toggle_button_room_audio)
        toggleButton?.isChecked = audioStatus
        if (gameRoomInfoPopup != null) {
            gameRoomInfoPopup?.setAudioStatus(audioStatus)
        }
    }

    fun updateFloatWindowRoomInfo(avatar: String?) {
        LogUtils.i("BaseStartGameActivity -> FloatWindowManager.getInstance(this).roomInfo = floatWindowRoomInfo")
        val floatWindowRoomInfo = FloatWindowRoomInfo()
        // Throws if ddRid has not been set yet.
        floatWindowRoomInfo.setDdRid(ddRid!!)
        floatWindowRoomInfo.setMode("2")
        floatWindowRoomInfo.setAvatar(avatar)
        FloatWindowManager.getInstance(applicationContext)
            .setRoomInfo(floatWindowRoomInfo)
    }

    private fun refreshRoom() {
        if (this is BaseRoomActivity) {
            refreshRoomInfo()
        }
    }

    fun showExitGameDialog(view: View?) {
        val exitGamePop =
            GamePopup(
                this,
                "退出提示",
                getResources()
                    .getString(R.string.exit_game_message),
                "取消",
                "确定"
            )
        // Kept as currentPopup so other code can reach the dialog while it is shown.
        currentPopup = exitGamePop
        exitGamePop.setOnMyClickListener(object : ViewClickListener() {
            override fun onClick(v: View?) {
                when (v?.id) {
                    // Only the confirm button acts; the exit uses CODE_ROOM_CLOSE and also stops
                    // any game still loading.
                    R.id.ok_tv -> {
                        exitGame(code = CODE_ROOM_CLOSE)
                        getSlyVideoPlayer()?.exitLoadingGame()
                    }
                }
            }
        })
        XPopup.Builder(this)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .asCustom(currentPopup)
            .show()
    }

    override fun initListener() {
        super.initListener()
        // If the player is not yet created here, these click listeners are never attached.
        videoPlayer?.mFullscreenImg?.setOnClickListener { view -> onFullscreenClick(view) }
        videoPlayer?.mGameNetworkDelayView?.setOnMyClickListener(object : ViewClickListener() {
            override fun onClick(v: View?) {
                when (v?.id) {
                    R.id.keyboard_tv -> getSlyVideoPlayer()?.showKeyboard()
                    R.id.text_tv -> getSlyVideoPlayer()?.showTextInput()
                }
            }
        })
    }

    /***
     * 进入房间
     */
    fun enterRoom() {
        Log.d(logTag, "enterRoom $chatRoomId")
        // Cleared before the request so a later entry attempt is not blocked by this one.
        enteringRoom = false
        val data = EnterChatRoomData(chatRoomId)
        NIMClient.getService(ChatRoomService::class.java).enterChatRoomEx(data, 1)
            .setCallback(object : RequestCallback<EnterChatRoomResultData> {
                override fun onSuccess(result: EnterChatRoomResultData) {
                    LogUtils.i(String.format("%s -> enterRoom: onSuccess", this@BaseStartGameActivity))
                    resetRoomState()
                    setRoomEntered(true)
                    ApiRequests.getUserProfile(this@BaseStartGameActivity, 4105)
                }

                override fun onFailed(code: Int) {
                    LogUtils.e(String.format("%s -> enterRoom： onFailed, e=%d", this@BaseStartGameActivity, code))
                    when (code) {
                        // While recycling, these codes reload room info and return without
                        // leaving; otherwise a NIM re-login is requested and the screen closes.
                        302, 1000 -> {
                            if (isRecycling()) {
                                reloadRoomInfo()
                                return
                            } else {
                                showToast("进入房间异常，请重试一次")
                                EventBus.getDefault().post(DoNimLoginEvent(MainActivity::class.java))
                            }
                        }
                        // 13003 --> 成员已被拉黑
                        13003 -> {
                            showToast("你已被拉入黑名单，不能再进入")
                        }
                        404 -> {
                            showToast("房间不存在")
                        }
                        else -> {
                            showToast("进入房间失败, code=$code")
                        }
                    }
                    // Every failure path except the recycling reload ends here and leaves the
                    // activity.
                    leaveActivity()
                }

                override fun onException(exception: Throwable) {
                    LogUtils.e(
                        String.format(
                            "%s -> enterRoom： exception, e=%s",
                            this@BaseStartGameActivity,
                            exception.message
                        )
                    )
                    // Mirrors the 302/1000 handling in onFailed: reload while recycling, else
                    // re-login and leave.
                    if (isRecycling()) {
                        reloadRoomInfo()
                    } else {
                        showToast("进入房间异常，请重试一次")
                        EventBus.getDefault().post(DoNimLoginEvent(MainActivity::class.java))
                        leaveActivity()
                    }
                }
            })
    }

    fun registerWxBroadcast() {
        // The receiver is created once and the same instance is registered on each call.
        if (wxBroadcast == null) {
            wxBroadcast = BhuWxBroadcast()
        }
        val filter = IntentFilter()
        filter.addAction("wx_login")
        LocalBroadcastManager.getInstance(this).registerReceiver(wxBroadcast!!, filter)
    }

    @JvmField
    var tipPopup: BasePopupView? = null

    @JvmField
    var floatBall: FloatBall? = null

    @JvmField
    var startState: Int = 0

    @JvmField
    var counter: Int = 0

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
            giftGameCountdownSection = resp?.data?.images?.firstOrNull()
            waitConnectPopup?.showGiftImage(giftGameCountdownSection)
        }
    }

    fun exitCurrentChatRoom() {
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

    fun applyToJoinRoom(applyUserId: String, userName: String?, requestMsg: Pair<String, String?>?, ship: String?) {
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
            user.avatar = invite["avatar"].asString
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
                            ApiRequests.requestFriendApprove(this@BaseStartGameActivity, inviteId, true, null, null)
                        }
                        R.id.cancel_tv -> {
                            ApiRequests.requestFriendApprove(this@BaseStartGameActivity, inviteId, false, null, null)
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
            roomMsg.enterRoomAnimID = animId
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
            roomMsg.enterRoomShipName = shipName
            // A stored follows nickname makes this a type 2 message naming a second user (B). The
            // nickname is then cleared, so it is used for one entry only.
            if (!TextUtils.isEmpty(regularFollowsName)) {
                roomMsg.userId = user.uid
                // Throws if the current user has no display name.
                roomMsg.userName = user.display_name!!
                roomMsg.userAvatar = user.avatar
                roomMsg.userAvatarFrame = user.avatar_frame
                // The follows id must be a numeric string whenever the nickname is set; a null or
                // non-numeric id throws here.
                val idB = SharedPreferenceUtil.getFollowsIdCurrent()!!.toLong()
                roomMsg.userIdB = idB
                roomMsg.userNameB = regularFollowsName
                roomMsg.nameplate = user.nameplate
                roomMsg.societyNameplate = user.society?.nameplate
                roomMsg.societyLevel = user.society?.level ?: -1
                roomMsg.badge = user.badge
                roomMsg.status = user.status
                roomMsg.member_using = user.member_info?.using
                roomMsg.growthLevel = user.growth_level
                roomMsg.setDresses(user.dresses)

                val relayMsg = RelayMsg(roomMsg, 2)
                showRelayDanmaku(relayMsg, false)

                SharedPreferenceUtil.setFollowsNickNameCurrent("")
            } else {
                roomMsg.userId = user.uid
                roomMsg.userName = user.display_name!!
                roomMsg.userAvatar = user.avatar
                roomMsg.userAvatarFrame = user.avatar_frame
                roomMsg.nameplate = user.nameplate
                roomMsg.societyNameplate = user.society?.nameplate
                roomMsg.societyLevel = user.society?.level ?: -1
                roomMsg.badge = user.badge
                roomMsg.status = user.status
                roomMsg.member_using = user.member_info?.using
                roomMsg.growthLevel = user.growth_level
                roomMsg.setDresses(user.dresses)
                val relayMsg = RelayMsg(roomMsg, 1)
                showRelayDanmaku(relayMsg, false)
            }
            onRoomMsg(roomMsg)
        }
        // The follows id is cleared on every call, even when no message was sent because the user
        // is null or the room is restricted.
        SharedPreferenceUtil.setFollowsIdCurrent("")
    }

    var myCardList: MyCardListBean? = null

    fun isUserVoiceBanned(userId: Long): Boolean {
        val mikeBean = mikeList ?: return false
        val list = mikeBean.mikeList
        if (list != null && list.size > 0) {
            for (mike in list) {
                if (mike.userId != null && mike.userId == userId) {
                    return mike.isBanVoice == 1
                }
            }
        }
        return false
    }

    /**
     * The response is stored in gameStatusJson and passed to floatSetPopup before any check. The
     * tip and hook handling run only while the player is full screen.
     */
    open fun onAvailableTimeResponse(
        response: ResponseItem<JsonObject>,
        requestCode: Int,
    ) {
        val data = response.data
        gameStatusJson = data
        floatSetPopup?.setAvailableTime(data)
        var isFullScreen = false
        videoPlayer?.let {
            isFullScreen = it.isFullScreen()
        }
        if (isFullScreen) {
            // Only request code 4114 shows the entry tip; a missing "type" or one outside 1 to 4
            // shows nothing.
            if (requestCode == 4114) {
                when (gameStatusJson?.get("type")?.asInt) {
                    1 -> {
                        showTip(
                            resources.getString(R.string.free_game_toast_msg),
                        )
                    }
    
                    2 -> {
                        showIconTip(
                            resources.getString(R.string.member_game_toast_msg),
                            R.drawable.member_game_toast,
                        )
                    }
    
                    3 -> {
                        showIconTip(
                            resources.getString(R.string.pick_night_message),
                            R.drawable.free_by_game,
                        )
                    }
    
                    4 -> {
                        showIconTip(
                            resources.getString(R.string.pick_day_message),
                            R.drawable.free_day_game,
                        )
                    }
                }
            }
            
            // 挂机时长
            val onHook: Boolean = gameStatusJson?.get("hook")?.asInt == 1
            // In full screen, a missing "hook" field or any value other than 1 (no hang-up
            // running) removes the hang-up banner; the game goes on.
            if (onHook) {
                // 挂机计时消息，每分钟刷新一次
                handler.removeMessages(36865)
                val loadingPopup = this.loadingPopup
                // A missing "onHookDuration" counts as 0 minutes.
                val onHookDuration: Int = gameStatusJson?.get("onHookDuration")?.asInt ?: 0
                // The hook popup is created once and then only updated, so repeated responses
                // reuse the same view.
                if (loadingPopup == null) {
                    this.loadingPopup = TotalHookTimeView(this@BaseStartGameActivity, onHookDuration)
                } else {
                    loadingPopup.updateTime(onHookDuration)
                }
                handler.sendEmptyMessageDelayed(36865, 60 * 1000L)
            } else {
                dismissLoadingPopup(null)
            }
        }

        // 关闭快速进入计时的view
        if (bottomView != null) {
            val availableTime: Int = gameStatusJson?.get("durationMin")?.asInt ?: 0
            // The fast-in countdown is released only above 10 minutes. Exactly 10, or a missing
            // "durationMin" read as 0, keeps it running.
            if (availableTime > 10) {
                releaseFastInTimer()
            }
        }
    }

    /**
     * A null response or null data drops the USER_LIST entry. PkRoomActivity never updates the
     * audio channel. selectRoom gets 0 when there is no data.
     */
    open fun updateBlackList(
        list: ResponseItem<RoomBlackListBean>?,
        isResponseToSelect: Boolean,
    ) {
        if (list?.data != null) {
            dataMap[DataType.USER_LIST] = list.data!!
            if (this !is PkRoomActivity) {
                updateAudioChannel(list.data!!.totalRows)
            }
        } else {
            dataMap.remove(DataType.USER_LIST)
        }
        if (isResponseToSelect) {
            selectRoom(list?.data?.totalRows ?: 0)
        }
    }

    fun showStartGameFailed(
        canSwitchArchive: Boolean,
        list: ArrayList<GameFileBean>?,
        code: Int,
    ) {
        // Code 8194 closes the float ball and finishes at once, without showing the failure popup.
        if (code == 8194) {
            GameFloatBallManager.getInstance().closeBall(finishGame = true)
            finish()
            return
        }
        // Drop the queued 12290 and 12291 messages so they cannot run after the failure popup
        // appears.
        handler.removeMessages(12290)
        handler.removeMessages(12291)

        // Dismiss the popup already showing so that currentPopup always refers to the one on
        // screen.
        currentPopup?.let {
            if (it.isShow) {
                it.dismiss()
            }
        }
        currentPopup = ModifyWhitePopup(
            this@BaseStartGameActivity, if (canSwitchArchive) {
                "游戏启动失败，请选择其他存档或者稍后进行重试"
            } else {
                "游戏启动失败，请稍后重试或提交反馈"
            },
            if (canSwitchArchive) "切换存档" else "重试",
            findViewById<FrameLayout>(R.id.load_game_fl).visibility == View.GONE
        )
        (currentPopup as ModifyWhitePopup).setOnMyClickListener(
            FloatMenuClickListener(
                canSwitchArchive, this@BaseStartGameActivity, list ?: arrayListOf()
            )
        )
        (currentPopup as ModifyWhitePopup).showPopup()
    }

    /**
     * This can run more than once. Once bottomView is null, only the message removal has any
     * effect.
     */
    fun releaseFastInTimer() {
        handler.removeMessages(MSG_FAST_IN_TIMER)
        bottomView?.removeFromParent()
        bottomView = null
    }

    fun showPlayTimeWarning(gameId: Long) {
        val popup = PlayTimeWarningPopup(this@BaseStartGameActivity, myCardList, currentRoomId)
        playTimeWarningPopup = popup
        popup.setOnMyClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                // Each button that opens another page calls toggleOrientation first when the
                // player is full screen.
                if (v != null && v.id == com.synenix.cloudgame.R.id.btn_ok) {
                    Log.i("PlayTime", "showPlayTimeWarningPopup")
                    if (videoPlayer?.isFullScreen() == true) {
                        videoPlayer?.toggleOrientation()
                        Log.i("PlayTime", "showPlayTimeWarningPopup 强制横屏")
                    }
                    val path = "/newFastPay?key=shop_time_useup_yoodo&gameId=$gameId"
                    val activity = ActivityUtils.getTopActivity()
                    if (activity != null) {
                        // The analytics event is sent only when a top activity exists. The web
                        // page opens either way.
                        ValvaviaDataAPI.sharedInstance().onEvent(
                            activity, null, "付费", "click",
                            "时长不足时油豆充值", PageRouter.buildPageProperties(path)
                        )
                    }
                    showWebViewPopup(path, "", 2)
                    val topActivity = ActivityUtils.getTopActivity()
                    if (topActivity != null) {
                        ValvaviaDataHelper.onClickEvent(topActivity, null, "游戏详情页", "充值油豆页面", "")
                    }
                } else if (v != null && v.id == com.synenix.cloudgame.R.id.ll_gift_top) {
                    if (videoPlayer?.isFullScreen() == true) {
                        videoPlayer?.toggleOrientation()
                        Log.i("PlayTime", "showPlayTimeWarningPopup 强制竖屏")
                    }
                    openSection(sectionBean)
                } else if (v != null && v.id == com.synenix.cloudgame.R.id.iv_card_btn_use) {
                    handleMyCardList(myCardList, 2)
                } else if (v != null && v.id == com.synenix.cloudgame.R.id.tv_fast_in_card_more) {
                    if (videoPlayer?.isFullScreen() == true) {
                        videoPlayer?.toggleOrientation()
                        Log.i("PlayTime", "showPlayTimeWarningPopup 强制竖屏")
                    }
                    handleMyCardList(cardListBean, 3)
                }
                // GameStatusEvent is posted after every click, including a null view and ids not
                // handled above.
                EventBus.getDefault().post(GameStatusEvent())
            }
        })
        XPopup.Builder(this@BaseStartGameActivity).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(playTimeWarningPopup).show()
        hideFloatBall()
    }

    fun updateFloatSetTime(popup: FloatSetPopup?, time: Int, requestCode: Int) {
        popup?.setStandbyTime(time)
        // Request code 4099 updates the standby time without showing the success tip.
        if (requestCode == 4099) return
        showSuccessTip(
            "已为您切换${AppUtil.getStandbyMinutes(time)}分钟待机时长",
            R.mipmap.icon_tips_success
        )
    }

    fun refreshRoomIfNeeded() {
        // 需要刷新房间信息
        if (this is BaseRoomActivity) {
            refreshRoom(true)
        }
    }

    /**
     * Nothing opens for identity 3, or for identity 1 while full screen. All other cases open the
     * game, including a null roomOnlineInfo.
     */
    fun checkRoomJoin(gameId: Long) {
        videoPlayer?.let {
            if (it.isFullScreen() && roomOnlineInfo?.identity == 1) {
                return
            }
        }
        if (roomOnlineInfo?.identity == 3) return
    
        PageRouter.openGame(this@BaseStartGameActivity, gameId)
    }

    fun showShareDialog(response: ResponseItem<JsonObject>?, requestCode: Int) {
        // 是否有公会
        val hasSociety: Boolean = mySociety?.existSociety ?: false
        val data = response?.data as JsonObject
        // The response must carry "links", "title", "description" and "gameLogo".
        val links: String = data.get("links").asString
        val shareTitle = data.get("title").asString
        val shareDescription = data.get("description").asString
        val gameLogo = data.get("gameLogo").asString
        ShareHelper.showMessageShareBoard(
            this@BaseStartGameActivity, links, shareTitle, shareDescription, gameLogo,
            ShareConfirmCallback(data, this@BaseStartGameActivity, requestCode), hasSociety
        )
    }

    fun handleLiveEndCount(
        requestCode: Int,
        response: ResponseItem<LiveEndCountBean>,
    ) {
        val data = response.data
        // The live-end screen opens only when data is present. The request-code handling below
        // runs either way.
        if (data != null) {
            RoomLiveEndActivity.startWithData(this@BaseStartGameActivity, data)
        }
        // 4103 keeps this activity open. 4113 leaves the room instead of finishing. Any other code
        // finishes.
        if (requestCode == 4103) {
            return
        }
        if (requestCode == 4113) {
            onLeaveRoom()
            return
        }
    
        finish()
    }

    /**
     * This stops the hang-up timer and drops its popup, so a later call finds nothing to dismiss.
     */
    fun releaseHangUpTimer() {
        handler.removeMessages(MSG_HANG_UP_TIMER)
        audioHelper?.dismiss()
        audioHelper = null
    }

    fun showRealNamePopup() {
        LogUtils.i("BaseStartGameActivity -> showRealNamePopup")

        // Close every earlier hint or auth popup so that the new prompt is the only one shown.
        commonPopup?.let {
            if (it.isShow) {
                it.dismiss()
            }
        }
        commonPopupV2Alt?.let {
            if (it.isShow) {
                it.dismiss()
            }
        }
        realNameAuthPopup?.let {
            if (it.isShow()) {
                it.dismiss()
            }
        }
        commonPopupV2Alt = CommonPopupV2(
            this@BaseStartGameActivity,
            Utils.getApp().resources.getString(R.string.friendly_hint),
            "即将进入游戏，游戏体验需完成实名认证哦~",
            "",
            "好的"
        )
        commonPopupV2Alt!!.setOnPopupClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                // The real-name popup is rebuilt on each OK press and stored in realNameAuthPopup,
                // so a later call can dismiss it.
                if (v != null && v.id == com.synenix.cloudgame.R.id.btn_ok) {
                    realNameAuthPopup = RealNameAuthPopup(this@BaseStartGameActivity, false)
                    realNameAuthPopup!!.setOnMyClickListener(GiveUpClickListener(this@BaseStartGameActivity))
                    realNameAuthPopup!!.showPopup()
                }
            }
        })
        XPopup.Builder(this@BaseStartGameActivity).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(commonPopupV2Alt).show()
    }

    fun handleGameStatusResponse(response: ResponseItem<JsonObject>?) {
        // A missing "status" reads as 0 and takes the finish path. The toast shows "offlineMsg",
        // which may be null.
        val status: Int = response?.data?.get("status")?.asInt ?: 0
        if (status == 0 || status == 10) {
            finish()
            ToastUtils.showWarning(response?.data?.get("offlineMsg")?.asString)
        } else {
            onLeaveRoom()
        }
    }

    var roomFlag = false

    fun showUserInRoom(userId: String) {
        // Only BaseRoomActivity shows a card; other subclasses do nothing.
        when (this) {
            is BaseRoomActivity -> {
                this.openUserCard(userId.toLong())
            }
        }
    }

    fun openUserCard(){
        if(isHostOnMic){
            showAvatarInfoPopup(avatarInfo, null)
        }else{
            // Anonymous mikes and an empty current mike send a null id, so queryUserId falls back
            // to 0.
            val queryId = if(isAnonymousMike || currentMike == null) null else currentMike?.userId?.toString()
            val args = Bundle()
            args.putBoolean("userCard", true)
            args.putLong("queryUserId", queryId?.toLong() ?: 0)
            ApiRequests.getUserInfo(this, 4119, queryId, false, args, 1)
        }
    }

    fun sendImMessage(toUserId: String?, message: IMMessage, society: Society?, notifyPlayer : Boolean = false) {
        // A null or empty recipient returns before push info is attached, so nothing is sent.
        if (TextUtils.isEmpty(toUserId)) {
            return
        }

        NimMessageSender.attachPushInfo(message, society)
        NimMessageSender.sendSessionMessage(message, ShareResultCallback(notifyPlayer, this))
    }

    fun showRecommendMorePopup(gameId:Long) {
        val recommendMorePopupView = RecommendMoreKeyPopup(this, gameId)
        recommendMoreKeyPopup = recommendMorePopupView
        recommendMorePopupView.setOnRecommendMoreVkClickListener(object : RecommendMoreKeyPopup.OnVkClickListener {
            override fun onVkClick(state: Int, vk: ShareVkList.Row?) {
                // A null row ignores every state, including state 3.
                if (vk == null) return
                when (state) {
                    1 -> {
                        // 试用
                        CacheMemoryStaticUtils.put(
                            "key_try_out_vk",
                            RecommendShareVk(
                                vk.getGameId(),
                                vk.getGetMethod(),
                                vk.getGetStatus(),
                                vk.getMode(),
                                vk.getName(),
                                vk.getShare(),
                                vk.getShareId(),
                                vk.getShareTime(),
                                vk.getSnapshot(),
                                vk.getUserId()
                            )
                        )
                        // The snapshot is written under "key_try_out_vk" before the try-out
                        // request is issued.
                        ApiRequests.requestTryOutVk(this@BaseStartGameActivity, vk.getShareId(), REQUEST_CODE_TRY_OUT)
                    }
                    2 -> {
                        // 分享
                        val recommendVk = RecommendShareVk(
                            vk.getGameId(),
                            vk.getGetMethod(),
                            vk.getGetStatus(),
                            vk.getMode(),
                            vk.getName(),
                            vk.getShare(),
                            vk.getShareId(),
                            vk.getShareTime(),
                            vk.getSnapshot(),
                            vk.getUserId()
                        )
                        handleRecommendShare(recommendVk, REQUEST_CODE_SHARE_VK)
                    }
                    3 -> {
                        ApiRequests.setChapterDefaults(this@BaseStartGameActivity, roomId, vk?.shareId, 0)

                    }
                }
            }
        })
        // The field is assigned before showing, so later code that reaches recommendMoreKeyPopup
        // gets this instance.
        recommendMoreKeyPopup?.showPopup()
    }

    fun showSectionTitles(response: ResponseItem<SectionImageBean>?) {
        val stringBuffer = StringBuffer()
        response?.data?.let {
            it.images?.forEach {
                // Ten spaces follow each title so they read as separate entries in one line, e.g.
                // "A" and "B" give "A          B          ".
                stringBuffer.append("${it.title}          ")
            }
        }
        // With no images the current text stays as it was.
        if (!TextUtils.isEmpty(stringBuffer)) {
            bottomView?.showMessage(stringBuffer.toString())
        }
    }

    fun applyVkConfig(response: ResponseItem<ShareVkConfig>?) {
        response?.data?.let {
            // Config id and version are fixed to 0 here, e.g. mode 2 gives "personal_2_0_0".
            val prefix = String.format("%s_%s_%s_%s", "personal", it.mode, 0, 0)
            CacheMemoryStaticUtils.put("try_out_use_key", prefix)
            CacheMemoryStaticUtils.put("try_out_use_config", it.getConfig())
            getSlyVideoPlayer()?.applyKeyConfig(it.getMode(), it.getConfig())
        }
    }

   /**
    * isHorizontal picks which popup's images are uploaded. The report is sent after the upload and
    * the captcha (Report*ImagesCallback, Report*GeetestCallback).
    */
   private inner class ReportUserListener(private val queryId: String?, private val isHorizontal: Boolean) : ClickListener {
       override fun onClick(v: View?) {
           when (v?.id) {
               R.id.report_btn -> {
                   if (isHorizontal) {
                       ImagesUtil.uploadImages(this@BaseStartGameActivity, this@BaseStartGameActivity.reportHorizontalPopup?.getUploadImages(), ReportUserImagesCallback(this@BaseStartGameActivity, queryId ?: ""))
                       // The !! requires the popup to still be set and throws otherwise.
                       KeyboardUtils.hideSoftInput(this@BaseStartGameActivity.reportHorizontalPopup!!)
                   } else {
                       ImagesUtil.uploadImages(this@BaseStartGameActivity, this@BaseStartGameActivity.reportBottomPopup?.uploadImages, ReportBottomImagesCallback(this@BaseStartGameActivity, queryId ?: ""))
                       KeyboardUtils.hideSoftInput(this@BaseStartGameActivity.reportBottomPopup!!)
                   }
               }
           }
       }
   }

    fun showMarqueeTips(response: ResponseItem<MutableList<String>>) {
        // Null or empty data hides the whole tip bar.
        if ((response.data?.size ?: 0) > 0) {
            findViewById<FrameLayout>(R.id.marquee_fl).visibility = View.VISIBLE
            val list: MutableList<String>? = response.data
            // A single tip hides the divider and the next-page button.
            if (list != null && list.size == 1) {
                findViewById<View>(R.id.line_view).visibility = View.GONE
                findViewById<TextView>(R.id.next_page).visibility = View.GONE
            } else {
                findViewById<View>(R.id.line_view).visibility = View.VISIBLE
                findViewById<TextView>(R.id.next_page).visibility = View.VISIBLE
            }
            // This button hides the whole tip frame rather than moving to another tip.
            findViewById<TextView>(R.id.next_page).setOnClickListener {
                findViewById<FrameLayout>(R.id.marquee_fl).visibility = View.GONE
            }
            findViewById<MarqueeView<String>>(R.id.marquee_tip).startWithList(response.data)
        } else {
            findViewById<FrameLayout>(R.id.marquee_fl).visibility = View.GONE
        }
    }

   fun applyVbConfig(response: ResponseItem<VbConfig>?) {
       response?.data?.let { data ->
           val bean = getSlyVideoPlayer()?.getGameConfigInfoForPcRTC()
           bean?.let {
               // For example, mode 1, configId 7 and version 3 give "personal_1_7_3".
               val prefix = String.format("%s_%s_%s_%s", "personal", data.mode, data.configId, data.version)
               bean.setCurrentUseKey(prefix)
           }
           // The new config is stored under the key just set. With no bean nothing is stored, but
           // the update calls below still run.
           bean?.getConfigMap()?.let { map -> map.put(bean.currentUseKey, data.config)}
           getSlyVideoPlayer()?.updateGameConfigInfo(bean)
           getFloatSetPopup()?.refreshConfig(bean)
       }
   }

   fun isVideoPlayingInRoomDetail(): Boolean {
       // True only in RoomDetailActivityV2 while its player is playing.
       return this is RoomDetailActivityV2 && videoPlayer?.isPlaying() == true
   }

    fun showReportUserPopup(queryId: String?) {
        // While video plays the horizontal popup is used. Any earlier popup of that kind is
        // dismissed and replaced, so only one is open.
        if (videoPlayer?.isPlaying() == true) {
            reportHorizontalPopup?.dismiss()
            reportHorizontalPopup = null

            reportHorizontalPopup = ReportHorizontalPopup(this@BaseStartGameActivity)
            reportHorizontalPopup?.darkTheme = 1
            reportHorizontalPopup?.setOnMyClickListener(ReportUserListener(queryId, true))
            XPopup.Builder(this@BaseStartGameActivity).asCustom(reportHorizontalPopup).show()
        }
       else {
            reportBottomPopup?.dismiss()
            reportBottomPopup = null

            reportBottomPopup = ReportBottomPopup(this@BaseStartGameActivity)
            reportBottomPopup?.darkTheme = 1
            reportBottomPopup?.setOnMyClickListener(ReportUserListener(queryId, false))
            XPopup.Builder(this@BaseStartGameActivity).asCustom(reportBottomPopup).show()
        }
    }

    fun handleSpecialFollowResult(response: ResponseItem<Boolean>?, type:Int) {
       // Only errcode 0 with data true changes state. Type 1 sets avatar type 1, type 2 sets 0,
       // and any other type only refreshes the popup.
       if(response?.errcode == 0){
           if(response.data == true) {
               when (type) {
                   1 -> {
                       avatarInfo?.type = 1
                       showTip("已加入特别关注", 0)
                   }

                   2 -> {
                       showTip("已移出特别关注", 0)
                       avatarInfo?.type = 0
                   }
               }
               // The popup is refreshed only while it is shown.
               if (avatarInfoPopup?.isShow == true)avatarInfoPopup?.refreshCurrentViewData(avatarInfo)
           }
       }
   }

    /**
     * A null id or a missing or empty mike list gives false.
     */
    fun isUserOnMike(queryId: Long?): Boolean {
        var bool = false
        if (mikeList != null && queryId != null) {
            if (mikeList?.mikeList != null && mikeList?.mikeList!!.size > 0) {
                mikeList?.mikeList?.forEach {
                    if (it.userId == queryId) {
                        bool = true
                        return@forEach
                    }
                }
            }
        }
        return bool
    }

    /**
     * Returns isBanVoice of the matching entry, or 0 when the list is empty or has no match.
     */
    fun getBanVoiceState(queryId: Long): Int {
        if (mikeList?.mikeList != null && mikeList?.mikeList!!.size > 0) {
            mikeList?.mikeList?.forEach {
                if(it.userId == queryId){
                    return it.isBanVoice
                }
            }
        }
        return 0
    }

   fun enterRoomBySerial() {
       // The request is made only when checkUserState passes. The serial may still be null.
       if (checkUserState()) {
           ApiRequests.enterRoom(this, gameRoomBean?.room?.roomSerial, 4117)
       }
    }

    fun showCountDownPopup(gameId:Long){
        countDownPopup = RoomCountDownPopup(this@BaseStartGameActivity, gameId)
        countDownPopup?.setOnMyClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                // The confirm button id comes from the com.synenix.cloudgame resources, not this
                // app's R.
                if (v?.id == com.synenix.cloudgame.R.id.sure) {
                    // Room detail quits through GameManager. Elsewhere the game is finished and
                    // event "2" is reported only when ddRid is non-empty.
                    if (this@BaseStartGameActivity is RoomDetailActivityV2) {
                        GameManager.getInstance().quitGame(this@BaseStartGameActivity.roomId)
                    } else {
                        this@BaseStartGameActivity.exitGame()
                        GameFloatBallManager.getInstance().getGameFloatBean()?.let {
                            if(!TextUtils.isEmpty(it.onlineRoom?.ddRid)){
                                this@BaseStartGameActivity.reportRoomEvent("2", it.onlineRoom?.ddRid)
                            }
                        }
                    }
                }
            }
        })
        // Neither an outside touch nor back closes this popup, so the user has to answer it.
        XPopup.Builder(this@BaseStartGameActivity).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(countDownPopup).show()
    }

    fun isRoomManager(queryId:Long?):Boolean{
       queryId ?: return false

       // A null id, a missing manager list or a list of another type all give false.
       return (getDataMap()[DataType.MANAGER_LIST] as? MutableList<RoomManagerBean>)?.any { it.userId == queryId } ?: false
    }

    var totalHookTimeView: TotalHookTimeView? = null

    var remainingTimeView: GameRemainingTimeView? = null

    /** 键位配置信息 */
    fun handleKeyConfigResult(data: ResponseItem<VbBean>?, position: Int, vkName: String, code: Int) {
        // A null response or null data returns without any popup, toast or list reload.
        if (data != null) {
            val vbBean = data.data
            if (vbBean != null) {
                var pCGameConfigInfo: GameConfigInfo? = null
                // Any code other than REQUEST_CODE_APPLY_VK asks the user through a popup.
                // REQUEST_CODE_APPLY_VK applies the saved layout to the running game straight away.
                if (REQUEST_CODE_APPLY_VK != code) {
                    // The previous alert is dismissed before the shared field is replaced, so it
                    // is not left showing.
                    basePopupAlt?.dismiss()
                    basePopupAlt = CommonPopupV2(
                        this,
                        "按键已保存",
                        vkName + "已保存到我的按键",
                        "好的",
                        "立即使用"
                    )
                    (basePopupAlt as CommonPopupV2).setOnPopupClickListener(object : ViewClickListener() {
                        override fun onClick(view: View?) {
                            // Only the ok button applies the layout at this position. Other
                            // buttons take no action here.
                            if (view?.id == com.synenix.cloudgame.R.id.btn_ok) {
                                ApiRequests.setChapter(this@BaseStartGameActivity, roomId, position)
                                floatSetPopup?.dismiss()
                                recommendMoreKeyPopup?.dismiss()
                            }
                        }
                    })
                    (basePopupAlt as CommonPopupV2).showPopup()
                } else {
                    //代表先保存至个人配置
                    releaseHangUpTimer()
                    // currentUseKey is built as "personal_<mode>_<configId>_<version>"; for
                    // example, mode 2, configId 15 and version 3 give "personal_2_15_3". It must
                    // be set before the configMap put below, which uses it as the key.
                    var mConfigInfo = getSlyVideoPlayer()?.gameConfigInfoForPcRTC
                    if (mConfigInfo != null) {
                        mConfigInfo.currentUseKey =
                            String.format("%s_%s_%s_%s", "personal", vbBean.mode, vbBean.configId,
                                vbBean.version)
                    }
                    // If the player or its config info is null, nothing is stored and
                    // dismissPcGame receives null.
                    mConfigInfo?.configMap?.put(mConfigInfo.currentUseKey, CacheMemoryStaticUtils.get("try_out_use_config"))
                    pCGameConfigInfo = mConfigInfo
                    getSlyVideoPlayer()?.dismissPcGame(pCGameConfigInfo)
                    ToastUtils.showSuccess(vkName + "已保存到我的按键")
                }
                // These two reloads run on both branches, after the popup or the toast.
                ApiRequests.loadVoiceBoxList(this, roomId, 4152)
                ApiRequests.getVbShareList(this, roomId, -1)
            }
        }
    }

    fun openGameRoom(dataSize: Int, isPc: Int) {
        if (dataSize > 0) {
            // isPc 4 maps to 2 and any other value to 1. With no data, the defaults are used, and
            // both paths use request code 4105.
            GameApi.getGameChannelSize(this, if (isPc == 4) 2 else 1, 1, 4105)
        } else {
            GameApi.getGameChannelSize(this, requestCode = 4105)
        }
    }

    /** 发言广场 */
    fun onDiscussGroupLoaded(data: ResponseItem<CommunityGroup>?) {
        if (data != null) {
            if (data.data != null) {
                // The zone id falls back to 0 when gameDetail or its zone_id is null.
                PublishDiscussActivity.LAUNCHER.startFromGame(
                    this, gameDetail?.zone_id?.toLong() ?: 0L,
                    bundle = Bundle().apply { putSerializable("discuss_group", (data.data as CommunityGroup)) },
                    pageIndex = pageIndex, roomId = roomId
                )
            }
        }
    }

    /**
     * 处理 加入房间结果
     */
    fun handleJoinResult(
        response: ResponseItem<JsonObject>,
        id: Long,
        sku: Int,
        preload: Int,
        requestCode: Int
    ) {
        // Error popups open on the current top activity, which may not be this one.
        when (response.errcode) {
            20107 -> {//回调错误提示信息，需要弹窗提示
                response.message?.let { errorMessage -> showMessagePopup(errorMessage) }
            }
            20150 -> {
                RealNameAuthPopup(ActivityUtils.getTopActivity()).showPopup()
            }
            20151, 20152, 20153 -> {
                MinorPopup(
                    ActivityUtils.getTopActivity(),
                    0,
                    response.data?.get("msg")?.asString,
                    response.data?.get("remark")?.asString
                )
                    .showPopup()
            }
            20154 -> {
                CommonPopupV2(
                    ActivityUtils.getTopActivity(), "温馨提示",
                    "亲爱的宝贝，未成年人不可开启直播哦~", "", getString(R.string.i_know)
                ).showPopup()
            }
            // Face certification appears only when the top activity is a SlyActivity; otherwise
            // nothing is shown.
            20156, 20157 -> {
                (ActivityUtils.getTopActivity() as? SlyActivity)?.showFaceCertify(
                    response.errcode,
                    "gameRelay"
                )
            }
            0 -> {
                // Request code 8233 closes the settings popup; any other code leaves fullscreen
                // and dismisses the start-room popup.
                if (requestCode == 8233) {
                    CacheMemoryStaticUtils.put(
                        "open_room_first_back",
                        true
                    )
                    EventBus.getDefault().post(QuitRoomByAppEvent(RoomDetailActivityV2::class.java))
                    EventBus.getDefault().post(QuitRoomByAppEvent(RaceRoomActivity::class.java))
                    if (this is GameDetailActivity) {
                        GameFloatBallManager.getInstance().dispatchThrottled()
                    }
                    if (this.floatSetPopup != null) {
                        floatSetPopup?.dismiss()
                    }
                    floatSetPopup?.selectTabByIndex(1)
                } else {
                    CacheMemoryStaticUtils.put(
                        "open_room_first_back",
                        true
                    )
                    videoPlayer?.mFullscreenImg?.callOnClick()
                    EventBus.getDefault().post(QuitRoomByAppEvent(RoomDetailActivityV2::class.java))
                    EventBus.getDefault().post(QuitRoomByAppEvent(RaceRoomActivity::class.java))
                    if (this is GameDetailActivity) {
                        // Mode 16 is chosen by either the gameMode string "16" or preload 16. The
                        // sender-mode request is made only when a float bean exists, with gameId 0
                        // if its game is missing.
                        if (gameMode == "16" || preload == 16) {
                            val waitingCoonect = WebrtcConnectLoading(this)
                            waitingCoonect.showPopup()
                            val floatBean = GameFloatBallManager.getInstance().gameFloatBean
                            floatBean?.let {
                                GameManager.getInstance().doOnSenderMode(
                                    (floatBean.onlineGame?.gameId ?: 0L), floatBean.onlineGame?.modId, 16
                                )
                            }
                        } else {
                            GameFloatBallManager.getInstance().dispatchThrottled()
                            videoPlayer?.switchVideoH264()
                        }
                    }
                    startRoomPopup?.dismiss()
                }
            }
            else -> {
                // Every unlisted code, including unknown ones, falls through to a warning toast.
                ToastUtils.showWarning(response.errmsg)
            }
        }
    }

    /** 创建社团 */
    fun openSocietyCreation(level: Int) {
        // A null or empty token sends the user to log in first.
        if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
            goLogin()
        } else {
            // V3级以上，标准或高级用户可以创建
            val canCreateGroup = (AppUtil.isVip() || level >= 3)
            if (!canCreateGroup) {
                val content = "社团创建条件（满足其一）：\n1. 个人成长值等级达到V3\n2. 标准会员或高级会员用户"
                val popupView = CommonPopupV2(this, "抱歉，您还不能创建社团哦~", content, "", getString(R.string.i_know))
                // Back and outside touches are disabled, so only the popup's own buttons close it.
                XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(popupView)
                    .show()
                return
            }
            SocietyCreationActivity.start(this, 1)
        }
    }

    /**
     * 游戏房间列表
     *
     * tab -> tab索引
     * listType -> 列表类型
     */
    fun showRoomListPopup(tab: Int, listType: Int) {
        Log.i(className, "showRoomListPopup $tab, $listType")
        val isFull: Boolean = videoPlayer?.isFullScreen ?: false
        val useBottomPopup = isFull.not()
        // The popup is reused unless the list type or the fullscreen-derived style has changed.
        // useBottomPopup is shared on BaseRoomListPopup, so it is updated before a new popup is
        // built.
        if (roomListPopup == null ||
            (listType != roomListPopup!!.mListType || useBottomPopup != BaseRoomListPopup.useBottomPopup)
        ) {
            BaseRoomListPopup.useBottomPopup = useBottomPopup
            roomListPopup = RoomListPopup(this, listType, chatRoomId ?: "").apply {
                mClickFastListener = chatRoomListener
            }
        }
        // The tab and contents are refreshed on every call, even when the old popup is reused.
        roomListPopup?.mShowTab = tab
        updateRoomListPopup()
        roomListPopup?.updateTabs(true)
        roomListPopup?.showPopup()
    }

    /** 调取票据结果 */
    open fun onTokenReceived(it: ResponseItem<JsonObject>?) {
        // A missing token becomes an empty string and is still stored and passed to smartLogin.
        val token = it?.data?.get("token")?.takeIf { !it.isJsonNull }?.asString ?: ""
        this.joinNickname = token
        ApiRequests.smartLogin(this, token, 4)
    }

    open fun logoutChatRoom(
        isJoinChatRoomAudience: Boolean,
        clickByUser: Boolean
    ) {
        LogUtils.i(String.format("%s -> logoutChatRoom,", this))
        CacheMemoryStaticUtils.remove("open_microphone")
        CacheMemoryStaticUtils.remove("open_audio")
        CacheMemoryStaticUtils.remove("open_audio_tenant")
        CacheMemoryStaticUtils.remove("open_dm")
        exitCurrentChatRoom()
        // The float-ball dispatch is skipped when joining as audience, and finish runs only for a
        // user click.
        if (isJoinChatRoomAudience.not()) {
            GameFloatBallManager.getInstance().dispatchThrottled()
        }
        if (clickByUser) {
            finish()
        }
    }

    /** 登录成功回调 */
    fun onLoginSuccess(it: ResponseItem<JsonObject>?) {
        // A missing access_token stores an empty string, which openSocietyCreation treats as not
        // logged in.
        SharedPreferenceUtil.token = it?.data?.get("access_token")?.asString ?: ""
        CacheMemoryStaticUtils.put("login_result", it?.data)
        EventBus.getDefault().post(LoginSuccessEvent(MainActivity::class.java))
        OneLoginHelper.with().dismissAuthActivity()
    }

    fun openMarketUrl(it: ResponseItem<JsonObject>?, marketUrl: String?) {
        val data = it?.data
        if (data != null) {
            // The whole config JSON is saved before any page is opened.
            SharedPreferenceUtil.setThirdMarketConfig(data.toString())
            val h5DomainPro = data.get("market_url_pro")?.takeIf { !it.isJsonNull }?.asString ?: ""
            val proxyHost = data.get("steam_proxy_addr")?.takeIf { !it.isJsonNull }?.asString ?: ""
            // An empty marketUrl falls back to market_url_pro, which may itself be empty.
            if (TextUtils.isEmpty(marketUrl)) {
                BridgeWebViewActivity.LAUNCHER.start(this, h5DomainPro, proxyHost = proxyHost)
            } else {
                BridgeWebViewActivity.LAUNCHER.start(this, marketUrl, proxyHost = proxyHost)
            }
        }
    }

    fun exitRoom(code: Int, extra: Int) {
        // Identity 3 only closes this screen and never calls finishGame. Otherwise finishGame runs
        // only when connectDetail is set.
        val isRemoteControl = roomOnlineInfo?.identity == 3
        if (isRemoteControl) {
            finish()
        } else {
            connectDetail?.let {
                val roomAppId = it.id
                GameApi.finishGame(this, roomAppId, code, extra)
            }
        }
    }

    var currentRoomTitle: String? = null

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
                                && onlineGame.isHasGameOnline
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
        updateMikeState(isRoomOwner, mikeBean, mikeOn, this.isRoomOwner(this), isVisitor, blackStatu)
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
                        // A non-numeric waitNum gives null, and the clamp is skipped.
                        val count = fastInBottomPopup?.mPreSortBean?.waitNum?.toLongOrNull()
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
                val count = fastInBottomPopup?.mPreSortBean?.waitNum?.toLongOrNull()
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
            msg.userName = currentUser.display_name
            msg.userId = currentUser.uid
            msg.content = message.content
            msg.userAvatar = currentUser.avatar
            msg.userAvatarFrame = currentUser.avatar_frame
            msg.member_using = currentUser.member_info?.using
            msg.growthLevel = currentUser.growth_level
            msg.nameplate = currentUser.nameplate
            msg.societyNameplate = currentUser.society?.nameplate
            // -1 marks a user with no society.
            msg.societyLevel = currentUser.society?.level ?: -1
            msg.badge = currentUser.badge
            msg.status = currentUser.status
            msg.setDresses(currentUser.dresses)

            var isRoomOwner = false
            val game = getGameRoomBean()
            if (game != null && game.room != null
                && game.room?.userId == currentUser.uid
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

        showRoomListPopup(index, 0)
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
                            val id = message.remoteExtension?.getId() ?: continue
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
        mikeHelper = GameToolButtonView(this)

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
        // Dropping any pending MSG_FAST_IN_TIMER first keeps at most one tick queued, however
        // often this is called.
        handler.removeMessages(MSG_FAST_IN_TIMER)
        handler.sendEmptyMessageDelayed(MSG_FAST_IN_TIMER, 1000)
    }

    /**
     * Mode 4 rooms count as 0 people. A missing room bean or missing people count gives 1.
     */
    fun getGamePeopleCount(): Int {
        if (gameRoomBean?.room?.mode == 4) {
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
                            handleRecommendShare(it, REQUEST_CODE_APPLY_VK)
                        }
                    } else if (view?.id == com.valvavia.sly.android.R.id.cancel_tv) {
                        this@BaseStartGameActivity.releaseHangUpTimer()
                        val info = getSlyVideoPlayer()?.gameConfigInfoForPcRTC
                        getSlyVideoPlayer()?.changeVirtualKeyboard(info)
                    }
                }
            })
        }
        audioHelper?.recommendation = vk
        // As with MSG_FAST_IN_TIMER, only one pending MSG_HANG_UP_TIMER is kept, due one second
        // after the latest call.
        handler.removeMessages(MSG_HANG_UP_TIMER)
        handler.sendEmptyMessageDelayed(MSG_HANG_UP_TIMER, 1000)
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

    var avatarPopupFlag = false

    fun sendWxAuthRequest() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        wxApi?.sendReq(req)
    }

    fun logSocietyNick(title: String?) {
        // Only logs while the PC side is connected.
        if (videoPlayer?.isPcConnected() == true) {
            CacheMemoryStaticUtils.put("tick_society_nick", title)
            videoPlayer?.useArchiveType
        }
    }

    fun navigateToBindPhone() {
        OneLoginHelper.with().dismissAuthActivity()
        // An empty room title picks the plain bind flow. Otherwise the title and nickname are
        // passed on.
        if (TextUtils.isEmpty(currentRoomTitle)) {
            BindPhoneActivity.startBindPhone(this)
        } else {
            BindPhoneAfterThirdLoginActivity.start(this, currentRoomTitle, joinNickname)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun showPunishPopup(punishData: Any?) {
        // Expects "template" and a "values" map. A missing or differently typed entry makes these
        // casts throw.
        val map = punishData as LinkedTreeMap<String, Any>
        val values = map["values"] as LinkedTreeMap<String, String>
        val s = map["template"]
        var template = s as String
        // A missing value is printed as the text "null" inside the colored span.
        val reason = "<font color='#F56F28'>${values["reason"]}</font>"
        val punish = "<font color='#F56F28'>${values["punish"]}</font>"
        val endTime = "<font color='#F56F28'>${values["endTime"]}</font>"
        // The template holds the literal placeholders such as ${reason}. The backslash keeps
        // Kotlin from interpolating them, and every occurrence is replaced.
        template = template.replace("\${reason}", reason)
        template = template.replace("\${punish}", punish)
        template = template.replace("\${endTime}", endTime)

        CommonPopupV2(this, "温馨提示", template, "", getString(R.string.i_know), fromHtml = true).show()
    }

    fun handleRoomBack() {
        val bean = GameFloatBallManager.getInstance().getGameFloatBean()
        val backForward = CacheMemoryStaticUtils.get("open_room_first_back", false)
        // The room is re-entered only when the flag is set, this is a GameDetailActivity and ddRid
        // is non-empty. Otherwise the player handles back.
        if (backForward && this is GameDetailActivity
            && !TextUtils.isEmpty(bean?.onlineRoom?.ddRid)
        ) {
            enterRoomByType(this, "2", bean?.onlineRoom?.ddRid)
        } else {
            videoPlayer?.handleBackPressed()
        }
    }

    fun onRoomResponse(item: ResponseItem<com.google.gson.JsonObject>?, what: Int) {
        if (item?.isSuccess == true) {
            enterRoomByCode()
        }
    }

    fun goToLogin() {
        OneLoginHelper.with().dismissAuthActivity()
        LoginActivity.startLogin(this)
        unregisterWxBroadcast()
    }

    fun submitQuality(popup: FloatSetPopup, quality: Int, pro: Int, remark: String?) {
        // Nothing is submitted while connectDetail or its id is null.
        connectDetail?.id
            ?.let { ApiRequests.submitGameQuality(this, popup, it, quality, pro, remark) }
    }

    fun showAddAccountPopup() {
        val popup = AddAccountPopup(this)
        popup.setOnMyClickListener(AddAccountClickListener(popup, this))
        popup.showPopup()
    }

    fun startConnectGame(detail: ConnectDetail?) {
        LogUtils.iTag("StartGame", "startConnectGame connectDetail:${detail?.gameId}, ${detail?.gameLogo}\n ${floatBallRightView}")
        this.connectDetail = detail
        // In full screen the load tip is requested under code 4105 instead of running the normal
        // connecting sequence.
        if (videoPlayer?.isFullScreen() == true) {
            prepareReconnect()
            hideLoadingStatus()
            //全屏中
            detail?.gameId?.let { GameApi.getGameLoadTip(this, it, 4105) }
        } else {
            beginConnecting()
            finishConnecting()
        }

        floatBallRightView?.loadGameLogo(detail?.gameLogo)

        // Supplier 4 goes through startPgGame and every other supplier through startGame. With no
        // player the result counts as complete, so the fallback below is skipped.
        val connectComplete: Boolean = if (connectDetail?.supplier == 4) {
            videoPlayer?.startPgGame(connectDetail?.connectInfo, this) ?: true
        } else {
            videoPlayer?.startGame(connectDetail?.connectInfo, this) ?: true
        }
        // A false result switches the UI to the connecting state and drops the loading view.
        if (!connectComplete) {
            beginConnecting()
            hideLoadingStatus()
        }
    }

    fun onFollowClick() {
        if (avatarInfo?.blackRelation == 1) {
            showToast("已拉黑该用户，无法关注", Toast.LENGTH_SHORT)
            return
        }
        if (avatarInfo?.blackRelation == 2) {
            showToast("用户进行相关设置\n无法关注", Toast.LENGTH_SHORT)
            return
        }
        // Relation 2 or 3 opens the follow options popup instead of sending a follow request.
        if (avatarInfo?.relation == 2 || avatarInfo?.relation == 3) {
            val view = FollowsPopupView(this)
            view.setSpecial(avatarInfo?.type == 1)
            view.setMClickFastListener(FollowsClickListener(view, this))
            XPopup.Builder(applicationContext)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .shadowBgColor(-0x4D000000)
                .asCustom(view)
                .show()
            return
        }
        val currentMikeUserId = currentMike?.userId?.toString()
        // Request code 4119. A null mike user id is sent as null.
        ApiRequests.saveFollower(this, 4119, currentMikeUserId, 1)
    }

    fun requestOneKeyBind() {
        if (!OneLoginHelper.with().isPreGetTokenResultValidate) {
            start(-3)
        }

        OneLoginHelper.with()
            .requestToken(AppUtil.instance.buildBindPhoneTheme(this), object : AbstractOneLoginListener() {
                override fun onRequestTokenSecurityPhone(securityPhone: String?) {
                    LogUtils.i("oneKeyBindRequestToken -> onRequestTokenSecurityPhone：$securityPhone")
                }

                override fun onResult(jsonObject: JSONObject?) {
                    // This runs on every result, even when start(-3) was skipped above.
                    end(-3)
                    LogUtils.i("oneKeyBindRequestToken 1：$jsonObject")
                    try {
                        if (jsonObject != null && jsonObject.getInt("status") == 200) {
                            // shareLink decides the route: bind directly with request code
                            // BaseActivity.ONE_KEY_BIND_REQUEST when it is empty, otherwise hand
                            // the token to handleActionResult.
                            if (TextUtils.isEmpty(shareLink)) {
                                ApiRequests.bindCellphone(
                                    this@BaseStartGameActivity,
                                    jsonObject.getString("process_id"),
                                    jsonObject.getString("token"),
                                    jsonObject.getString("authcode"),
                                    BaseActivity.ONE_KEY_BIND_REQUEST
                                )
                            } else {
                                handleActionResult(
                                    this@BaseStartGameActivity,
                                    jsonObject.getString("process_id"),
                                    jsonObject.getString("token"),
                                    jsonObject.getString("authcode")
                                )
                            }
                        } else {
                            // -20301 and -20302 only close the auth page. -20303 falls back to the
                            // manual bind screen. Any other failure refreshes room data.
                            if (TextUtils.equals(jsonObject?.getString("errorCode"), "-20301") || TextUtils.equals(jsonObject?.getString("errorCode"), "-20302")) {
                                OneLoginHelper.with().dismissAuthActivity() // 关闭授权页
                                return
                            } else if (TextUtils.equals(jsonObject?.getString("errorCode"), "-20303")) {
                                OneLoginHelper.with().dismissAuthActivity()
                                if (TextUtils.isEmpty(shareLink)) {
                                    BindPhoneActivity.startBindPhone(this@BaseStartGameActivity)
                                } else {
                                    BindPhoneAfterThirdLoginActivity.start(this@BaseStartGameActivity, shareLink, shareUrlAlt)
                                }
                                return
                            }
                            refreshRoomData(this@BaseStartGameActivity)
                        }
                    } catch (e: JSONException) {
                        refreshRoomData(this@BaseStartGameActivity)
                    }
                }
            })
    }

    fun showAvatarInfoPopup(bean: RoomAvatarInfoBean?, userStatus: RoomUserStatusBean?) {
        // Mutates the shared currentMike so the popup shows the latest display name.
        currentMike?.nickname = bean?.userProfile?.displayName
        // The previous popup is dismissed before it is replaced, so at most one is referenced.
        avatarInfoPopup?.dismiss()
        avatarInfoPopup = RoomAvatarInfoPopup(this, isAnonymousMike, currentMike, hookEnabled, avatarPopupFlag, isHostOnMic, videoPlayer?.isFullScreen() == true, bean, avatarInfo?.blackRelation == 1, true).apply {
            roomManager = isMikeMode()
            currentUserIsHost = isRoomOwner(bean?.userProfile?.id)
            currentUserStatus = userStatus
            roomPk = (getGameRoom()?.room?.mode == 8)
            roomRace = (getGameRoom()?.room?.type == 2)
            // 当前用户是裁判
            roomRaceJudge = isRoomRace() && AppUtil.instance.getCurrentUser()?.uid == getMikeListBean()?.mikeList?.getOrNull(1)?.userId
            // 点击用户是裁判
            currentUserIsJudge = isRoomRace() && currentMike?.userId == getMikeListBean()?.mikeList?.getOrNull(1)?.userId
            mRoomDDID = getSessionId()
            // Bitwise OR rather than a sum: mode 8 with type 2 gives 10, but mode 2 with type 2
            // gives 2.
            mLoc = ((getGameRoom()?.room?.mode ?: 0) or (getGameRoom()?.room?.type ?: 0)).toLong()
        }.also {
            it.setOnMyClickListener(messageListener)
            it.setActionOnMyClickListener(object : ClickListener {
                override fun onClick(v: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // 防重复点击
                    if (currentTimeMillis - lastClickTime >= 500) {
                        lastClickTime = currentTimeMillis
                        when (v?.id) {
                            com.synenix.cloudgame.R.id.room_avatar_action -> {
                                onRoomAvatarAction(this@BaseStartGameActivity)
                            }

                            com.synenix.cloudgame.R.id.room_avatar_chat -> {
                                onRoomEvent(this@BaseStartGameActivity)
                            }

                            R.id.room_avatar_index, com.synenix.cloudgame.R.id.avatar -> {
                                onRoomSeatChanged(this@BaseStartGameActivity)
                            }
                        }
                    }
                }
            })
        }

        if (videoPlayer?.isFullScreen() == true) {
            // Half of what is left after SizeUtils.dp2px(360f) is taken from XPopupUtils.getAppWidth(this), less SizeUtils.dp2px(20f).
            // If those return 2400, 1080 and 60, the offset is (2400 - 1080) / 2 - 60 = 600.
            var popupMarginRight = (XPopupUtils.getAppWidth(this) - SizeUtils.dp2px(360.0f)) / 2
            popupMarginRight -= SizeUtils.dp2px(20.0f)
            XPopup.Builder(this)
                .hasShadowBg(false)
                .hasStatusBar(false)
                .hasNavigationBar(false)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .maxWidth(XPopupUtils.getAppWidth(this))
                .offsetX(popupMarginRight)
                .asCustom(avatarInfoPopup)
                .show()
        } else {
            XPopup.Builder(this)
                .hasShadowBg(false)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(avatarInfoPopup)
                .show()
        }
    }

    protected var isVisitor = false

    protected var isBlack = false

    /**
     * 启动游戏加载界面
     */
    fun startLoadingGame() {
        LogUtils.i(String.format("%s -> startLoadingGame", this))

        // While the right float view is showing, the loading screen is not opened at all.
        if (floatBallRightView?.isShowing() == true) return

        closeDialogWithDefaultPermission()

        // A null image list falls back to an empty list so the banner still gets an adapter.
        findViewById<Banner<String, LoadGameBannerAdapter>>(R.id.banner).setAdapter(LoadGameBannerAdapter(connectDetail?.bigImageUrl ?: arrayListOf()))
        GlideImageLoader.getInstance().loadImage(this, connectDetail?.smallImageUrl, findViewById(R.id.game_image))

        findViewById<TextView>(R.id.game_name).text = connectDetail?.gameName

        findViewById<FrameLayout>(R.id.load_game_fl).visibility = View.VISIBLE
        val progressBar = findViewById<SeekBar>(R.id.progress_sb_v2)
        (progressBar.thumb as AnimationDrawable).start()

        // Message 12290 is started here and removed in hideStartLoading; both must use the same
        // value.
        handler.sendEmptyMessage(12290)

        findViewById<Banner<*, *>>(R.id.banner).start()
    }

    /**
     * 更新连麦磁贴的状态，这里要加个做个点击的时间间隔控制
     */
    fun updateMikeState(isOwner: Boolean, mikeBean: MikeListBean.MikeBean?, isOnMike: Boolean?, isHost: Boolean, isVisitor: Boolean, isBlack: Boolean) {
        val time = System.currentTimeMillis()
        // Calls arriving within 500 ms of the last accepted one are dropped, and the accepted time
        // is kept in roomId. For example, after a call at t=1000, a call at 1400 is ignored
        // without updating the stored time, and one at 1600 goes through.
        if (time - roomId < 500) {
            // 点击事件间隔时长
            return
        }
        roomId = time

        this.isAnonymousMike = isOwner
        this.currentMike = mikeBean
        this.isHostOnMic = isOnMike == true
        this.isFollowed = isHost
        this.isVisitor = isVisitor
        this.isBlack = isBlack

        openUserCard()
    }

    /**
     * 请求onLogin SDK的接口，获取token
     */
    fun requestOneLoginToken() {

        if (!OneLoginHelper.with().isPreGetTokenResultValidate) {
            start(99)
        }
        initThirdLoginView()
        val loginTheme = AppUtil.buildLoginTheme(this)
        OneLoginHelper.with().requestToken(loginTheme, object : AbstractOneLoginListener() {
            override fun onResult(jsonObject: JSONObject?) {
                // end(99) runs for every result, so each start(99) above is closed here. When
                // start(99) was skipped, end(99) is still called.
                end(99)
                LogUtils.i("取号结果为：$jsonObject")
                try {
                    if (jsonObject != null && jsonObject.getInt("status") == 200) {
                        val processId = jsonObject.getString("process_id")
                        val token = jsonObject.getString("token")
                        val authCode = jsonObject.getString("authcode")

                        // A missing "errorCode" key makes getString throw, so that case falls into
                        // the catch and also ends in updateRoomSetting. A null result compares
                        // null against the codes, which is false, so it reaches the final else.
                        applyAction(processId, token, authCode)
                    } else if (TextUtils.equals(jsonObject?.getString("errorCode"), "-20301")
                            || TextUtils.equals(jsonObject?.getString("errorCode"), "-20302")
                    ) {
                        OneLoginHelper.with().dismissAuthActivity()
                    } else {
                        updateRoomSetting()
                    }
                } catch (e: JSONException) {
                    updateRoomSetting()
                }

            }

        })
    }

    /**
     * 请求一键登录接口，绑定token
     */
    fun bindPhoneWithToken(processId: String, token: String, authCode: String) {
        // Without a nickname or share link the bind request is silently skipped.
        val nickname = joinNickname ?: return
        val shareLink = getShareLink() ?: return
        ApiRequests.bindPhoneOneLogin(this,
                processId, token, authCode, nickname, shareLink,
                12300)

    }

    fun showLoadingStatus() {
        // Returning when already visible keeps the animation from being restarted.
        if (findViewById<LinearLayout>(R.id.loading_game_status).visibility == View.VISIBLE) return
        findViewById<LinearLayout>(R.id.loading_game_status).visibility = View.VISIBLE
        (findViewById<ImageView>(R.id.lg_status_img).drawable as AnimationDrawable).start()

    }

    fun updateMikeWave(led: AnimViewWrapper?, userProfile: UserProfile?, bundle: Bundle?) {

        if (led == null) return
        led.visibility = View.INVISIBLE
        val id = userProfile?.getDressIdByType(4)
        val path = SlyActivity.outfits[id]
        if (isLoggingEnable) {
            Log.i(className, "updateMikeWave id=${id}, path=${path}, ${bundle?.getLong("agoraUid")}")
        }
        // A known dress id with no cached path leaves the view INVISIBLE and fetches the path
        // under request code 8226. The later response is expected to fill the map.
        if (ConvertUtils.isEmptyOrNullString(path) && id != null) {
            // 获取对应url
            requestOutfitAddress(id.toString(), bundle?.getLong("agoraUid") ?: 0, 8226)
        } else if (!ConvertUtils.isEmptyOrNullString(path) && id != null) {
            led.visibility = View.VISIBLE
            // This local bundle shadows the parameter and carries only the loop count of 1 for
            // this load.
            val bundle = Bundle()
            bundle.putInt("loopCount", 1)
            GlideImageLoader.getInstance().loadAnimImage(
                    led, this, path, bundle = bundle)
        } else {
            // With no dress id, all child views are hidden before the built-in lottie view is
            // shown, so only that animation is visible.
            led.visibility = View.VISIBLE
            led.getViews().values.forEach {
                it?.visibility = View.GONE
            }
            // 启动lottie动画
            val lottieAnimationView = led.getView(AnimViewWrapper.Location.ANIM_VIEW_LOTTIE) as LottieAnimationView?
            if (lottieAnimationView != null) {
                lottieAnimationView.visibility = View.VISIBLE
                lottieAnimationView.imageAssetsFolder = "images/"
                val composition = LottieCompositionFactory.fromRawResSync(
                        this, R.raw.lottie_mike_speak_animation)
                        .value
                composition?.let {
                    lottieAnimationView.setComposition(it)
                    AppUtil.playLottieOnce(lottieAnimationView)
                }

            }
        }


    }

    /**
     * 开通会员
     */
    fun openVipCenter() {
        val url = ApiRequests.commonH5Url("/vipCenter")
        WebViewActivity.startWebView(this, url)
    }

    fun showBindPhonePopup(message: String) {
        // Any popup still showing is dismissed before the field is replaced, so no earlier
        // instance stays on screen unreachable.
        if (commonPopup?.isShow == true) commonPopup?.dismiss()
        commonPopup = CommonPopupV2(this, "温馨提示",
                message, "取消", "绑定手机")
        commonPopup?.setOnPopupClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                v ?: return
                when (v.id) {
                    com.synenix.cloudgame.R.id.btn_ok -> navigateToBindPhone()
                    else -> {
                    }
                }
            }
        })
        XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(commonPopup)
                .show()
    }

    protected var webrtcConnectLoading: WebrtcConnectLoading? = null

    fun showCheckRoomPasswordPopup() {
        // Same replace-and-dismiss rule as the bind phone popup.
        if (checkRoomPasswordPopup != null && checkRoomPasswordPopup!!.isShow) {
            checkRoomPasswordPopup!!.dismiss()
        }
        checkRoomPasswordPopup = CheckRoomPasswordPopup(this)
        checkRoomPasswordPopup!!.setOnMyClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    R.id.ok_tv -> {
                        // An empty password only shows a toast; no request is made and the popup
                        // stays open.
                        if (TextUtils.isEmpty(checkRoomPasswordPopup?.roomPassword)) {
                            showToast("请输入房间密码")
                            return
                        }
                        // Without a room code the click does nothing.
                        val rc = getRoomCode() ?: return
                        updateGameStateDelayed(
                                rc,
                                getJoinSource(),
                                checkRoomPasswordPopup!!.roomPassword)
                    }
                    R.id.cancel_tv -> checkRoomPasswordPopup?.dismiss()
                    else -> {
                    }
                }
            }
        })
        XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(checkRoomPasswordPopup)
                .show()
    }

    fun pausePlayer() {
        // Only leaves full screen; nothing else about the player changes here.
        if (videoPlayer?.isFullScreen == true) {
            videoPlayer?.exitFullScreen()
        }
    }

    /**
     * 切换画质
     *
     * @param quality 画质
     * @param code    状态码
     */
    fun switchQualityResult(floatSetPopup: FloatSetPopup?, quality: Int, code: Int) {
        floatSetPopup?.quality = quality
        // The popup quality is always updated, but code 4100 skips the success toast.
        if (code == 4100) return
        val qn = AppUtil.getVideoQualityName(quality)
        showToastWithIcon("已为您切换" + qn + "画质",
                R.mipmap.icon_tips_success)
    }

    fun showChooseFollowPopup(beanFollowParam: CardGiveBean, tab: Int) {
        // Tab 0 maps to 4; every other tab maps to 2.
        val i = if (tab == 0) 4 else 2

        // The holder is handed to the click listener before element is assigned. The listener must
        // read element at click time, not at construction.
        val holder = Ref.ObjectRef<BasePopupView>()

        // Portrait is used whenever the player is absent or not full screen.
        if (videoPlayer?.isFullScreen != true) {
            holder.element = ChooseFollowPortraitPopup(this, i).also {
                it.setOnMyClickListener(ChooseFollowPortraitSendClickListener(holder, this, beanFollowParam, tab))
            }
        } else {
            holder.element = ChooseFollowHorizontalPopup(this, i).also {
                it.setOnMyClickListener(ChooseFollowSendClickListener(holder, this, beanFollowParam, tab))
            }

        }

        XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .enableDrag(false)
                .moveUpToKeyboard(false)
                .asCustom(holder.element)
                .show()
    }

    fun batchSendShareRoom(list: List<RoomAvatarInfoBean?>?, beanFollowParam: CardGiveBean?, tab: Int) {
        if (list == null || list.size == 0) {
            LogUtils.i("BaseStartGameActivity -> batchSendShareRoom list is null")
            return
        }

        // When IM is not logged in, nothing is queued. The share is dropped, and only a login
        // request event is posted.
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            LogUtils.i("BaseStartGameActivity -> batchSendShareRoom NIMClient.getStatus() is not login")
            showToast(getString(R.string.nim_not_login))
            EventBus.getDefault().post(DoNimLoginEvent(MainActivity::class.java))
            return
        }

        // Tab 1 needs room data, which may not have arrived yet.
        if (tab == 1 && gameRoomBean?.room == null) {
            showToast("正在初始化数据，请稍后重试！")
            return
        }

        // Sending runs on a new thread each call, off the UI thread. Callers must not assume the
        // messages are sent when this returns.
        Thread(Runnable { sendShareMessages(list.filterNotNull(), tab, beanFollowParam!!) }).start()

    }

    /**
     * 获取皮肤地址
     */
    val loadingSet = mutableSetOf<String>()

    fun requestOutfitAddress(ids: String, userId: Long, requestCode: Int) {
        if (ConvertUtils.isEmptyOrNullString(ids) || TextUtils.equals(ids.trim(), ",")
                || blockedUserIds.contains(ids)) {
            Log.i(logTag, "requestOutfitAddress filter： ${ids}。   ${blockedUserIds.joinToString()}")
            return
        }
        ApiRequests.getDressInfoList(this, ids, userId, requestCode)

        ids.run {
            // Every id from the split is marked as loading once the request is issued; "12,34"
            // adds "12" and "34".
            split(",").forEach {
                loadingSet.add(it)
            }
        }
    }

    /**
     * 隐藏加载游戏界面
     */
    fun hideStartLoading() {
        findViewById<FrameLayout>(R.id.load_game_fl).visibility = View.GONE
        val progressBar = findViewById<SeekBar>(R.id.progress_sb_v2)
        (progressBar.thumb as AnimationDrawable).stop()
        // Pending 12290 messages are removed so the loading loop stops with the screen.
        handler.removeMessages(12290)
    }

    fun onRoomListRefresh(result: ResponseItem<JsonObject>?, quality: String?, code: Int) {
        if (result?.isSuccess == true) {
            // Owners refresh with type 2, everyone else with 1.
            EventBus.getDefault().post(RefreshRoomListPopupEvent(null, if (isRoomOwner()) 2 else 1))
        }
    }

    /**
     * 非访客时打开与该用户的私信
     */
    fun openP2PMessage() {
        if (isVisitor) return
        hideAllPopups()
        EventBus.getDefault().post(QuitActivityEvent(P2PMessageActivity::class.java))

        // avatarInfo and its profile id must be set before this call, or the id line throws
        // NullPointerException.
        val user = P2PUserInfo()
        user.sly_userId = avatarInfo?.userProfile?.id!!.toString()
        user.nickname = avatarInfo?.userProfile?.displayName
        user.avatar = avatarInfo?.userProfile?.avatar
        user.status = avatarInfo?.userProfile?.status
        P2PMessageActivity.start(this, user, true)
    }

    inner class InfoRecord {
        var index: Int = 0
        var id: Long = 0L
        var name: String? = ""
        var extra: String? = ""
    }

    var isInRoom: Boolean = false

    var statusFlag: Boolean = false

    fun showBlacklistDialog(userId: String) {
        currentPopup = GamePopup(
            this, "移入黑名单",
            if (!isInRoom) "确定要将该用户移入黑名单吗？" else "移入黑名单后，该玩家将无法进入房间确定要移入黑名单吗？",
            "取消", "确定"
        ).apply {
            setOnMyClickListener(object : ClickListener {
                override fun onClick(v: View?) {
                    // Only the ok_tv click sends the blacklist request. Any other click just falls
                    // through.
                    if (v?.id == R.id.ok_tv) {
                        ApiRequests.moveToBlacklist(
                            this@BaseStartGameActivity,
                            userId
                        )
                    }
                }
            })
        }
        XPopup.Builder(this)
            .asCustom(currentPopup)
            .show()
    }

    fun hideLoadingStatus() {
        // This returns early when the view is already hidden, so stop() runs only on a
        // visible-to-hidden change. The cast assumes lg_status_img holds an AnimationDrawable.
        if (findViewById<LinearLayout>(R.id.loading_game_status).visibility == View.GONE) {
            return
        }
        findViewById<LinearLayout>(R.id.loading_game_status).visibility = View.GONE
        val imgDrawable = findViewById<ImageView>(R.id.lg_status_img).drawable
        (imgDrawable as AnimationDrawable).stop()
    }

    fun updateArchiveList(item: ResponseItem<SocietyArchiveList>?) {
        // A null item, null data or zero rows all take the else branch.
        if ((item?.data?.rows?.size ?: 0) > 0) {
            val archiveList = item?.data?.rows?.toMutableList()
            // A blank RowX is inserted at position 0, so 3 rows become a 4-entry list.
            archiveList?.add(0, RowX())
            floatSetPopup?.myGameShareArchiveList = archiveList
            videoPlayer?.useArchiveType
        } else {
            // With no archives, the share number is cleared and the archive is reloaded with an
            // empty share number.
            currentShareNo = ""
            floatSetPopup?.updateArchiveHeader(null)
            floatSetPopup?.spinnerVisibility = View.GONE
            videoPlayer?.loadArchiveList(shareNo = currentShareNo ?: "")
        }
    }

    override fun error(e: Throwable?, cmdCode: Int) {
        LogUtils.i("BaseStartGameActivity -> error：" + e?.message)
        // A cmdCode of -1 is only logged. It never reaches super.error.
        if (cmdCode == -1) {
            return
        }
        when (cmdCode) {
            -8 -> {
                // Error -8 is split by errorCode. 130201 asks for the room password, 130202
                // reports a wrong password, and 130203 or 130204 offer to switch rooms.
                if (e is ApiException && e.errorCode == 130201) {
                    showRoomPasswordPopup()
                } else if (e is ApiException && e.errorCode == 130202) {
                    showToast("房间密码错误")
                } else if (e is ApiException && e.errorCode == 130203 ||
                    e is ApiException && e.errorCode == 130204
                ) {
                    val msgPopup = CommonPopupV2(
                        this@BaseStartGameActivity, "切换房间",
                        e.message, "取消", "确定"
                    ).apply {
                        setOnPopupClickListener(object : ClickListener {
                            override fun onClick(v: View?) {
                                if (v?.id == com.synenix.cloudgame.R.id.btn_ok) {
                                    ApiRequests.switchRoom(this@BaseStartGameActivity, true)
                                }
                            }
                        })
                    }
                    // Back and outside taps are disabled, so the popup closes only through its
                    // buttons. Only btn_ok calls switchRoom.
                    XPopup.Builder(this@BaseStartGameActivity)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(msgPopup).show()
                } else {
                    showToast(e?.message)
                }
            }

            4098 -> {
                // Pending 12290 messages on the main-thread handler are removed before the game
                // restarts.
                handler.removeMessages(12290)
                restartGame()
            }

            // Empty branches swallow the error entirely. No toast is shown and super.error is not
            // called.
            ERROR_AUDIO_MUTE, 4129 -> {

            }

            4139 -> {
                videoPlayer?.loadArchiveList(shareNo = currentShareNo ?: "")
            }

            4152 -> {
                floatSetPopup?.loadVbList(videoPlayer?.gameConfigInfoForPcRTC)
                if (e is ApiException) {
                    ToastUtils.showWarning(e.message)
                } else {
                    super.error(e, cmdCode)
                }
            }

            4163 -> {

            }

            8232 -> {
                restartGame()
            }

            // Only errorCode 130007 here, or 130006 for 4102, opens the member popup. Any other
            // error goes to super.error.
            4101 -> {
                if (e is ApiException && e.errorCode == 130007) {
                    showMemberPopup(e.message ?: "")
                    return
                }
                super.error(e, cmdCode)
            }

            4102 -> {
                if (e is ApiException && e.errorCode == 130006) {
                    showMemberPopup(e.message ?: "")
                    return
                }
                super.error(e, cmdCode)
            }

            4135 -> {
                if (this is GameDetailActivity) {
                    findViewById<Banner<*, *>>(R.id.riv_market_ad).visibility = View.GONE
                }
            }

            4136 -> {

            }

            12300, BaseActivity.ONE_KEY_BIND_REQUEST -> {
                showToast(e?.message)
                OneLoginHelper.with().dismissAuthActivity()
                // only 12300 leads on to phone binding
                if (cmdCode == 12300) {
                    BindPhoneAfterThirdLoginActivity.start(
                        this,
                        currentRoomTitle,
                        joinNickname
                    )
                }
            }

            4147, REQUEST_CODE_FROM_FLOAT -> {
                val isFromFloat = CacheMemoryStaticUtils.get(
                    "is_from_float",
                    false
                )
                showQueueExitPopup(isFromFloat as Boolean, null)
            }

            4149 -> {
                finish()
            }

            4150 -> {
                videoPlayer?.resetState()
                if (e is ApiException) {
                    ToastUtils.showWarning(e.message)
                } else {
                    super.error(e, cmdCode)
                }
            }

            // 130601 shows the hang-up time popup and 130600 the member popup. Other errors fall
            // through to super.error.
            8224 -> {
                if (e is ApiException && e.errorCode == 130601) {
                    showHangUpTimePopup()
                    return
                } else if (e is ApiException && e.errorCode == 130600) {
                    showMemberPopup(e.message ?: "")
                    return
                }
                super.error(e, cmdCode)
            }

            ERROR_ARCHIVE_LIST, 8226, 8227 -> {

            }

            else -> {
                if (e is ApiException && e.errorCode == 130447) {
                    GameManager.getInstance().launchGame(GameFloatBallManager.getInstance().getCurrentGame())
                    return
                } else if (e is ApiException && e.errorCode == 20101) {
                    // A 20101 error without data, or a 20107 error without a message, returns
                    // silently rather than falling through to super.error.
                    val data = e.data ?: return
                    showErrorMessage(data)
                    return
                } else if (e is ApiException && e.errorCode == 20107) {
                    val data = e.message ?: return
                    showErrorMessage(data)
                    return
                } else if (e is ApiException && e.errorCode == 20108) {
                    showErrorMessage(e.message)
                    return
                }
                // Only errors not matched by an errorCode above reach the default handling.
                super.error(e, cmdCode)
            }
        }
    }

    fun updateRoomListPopup() {
        roomListPopup?.apply {
            getGameRoom()?.room?.let {
                mRoomHostId = it.userId
            }
            getMikeListBean()?.let {
                isMikeQueueEnable = it.isOpenMike == 1
            }
            // This throws if there is no current user, so the popup may only be updated while a
            // user is logged in.
            isGuestOnMike = isUserOnMike(AppUtil.getCurrentUser()!!.uid)
            getMikeListBean()?.let {
                isMikeEmpty = it.mikeStatus == 1
            }
            isRoomManager = isMikeMode()

            // Room mode 8 marks a PK room and room type 2 a race room.
            isRoomPk = getGameRoom()?.room?.mode == 8
            isRoomRace = getGameRoom()?.room?.type == 2
        }
    }

    fun parseAudioVolume(info: IRtcEngineEventHandler.AudioVolumeInfo) {
        // Volumes of 20 or less are ignored. Uid 0 is mapped to the current user's uid, or 0L with
        // no user, and only when vad is 1. Negative uids are logged and dropped.
        if (info.volume > 20) {
            // uid 0 is the local user
            val uid = if (info.uid == 0) {
                if (info.vad != 1) {
                    return
                }
                AppUtil.getCurrentUser()?.uid ?: 0L
            } else if (info.uid > 0) {
                info.uid.toLong()
            } else {
                LogUtils.i("BaseStartGameActivity -> parseAudioVolumeAnimationRoom, uid:${info.uid}")
                return
            }
            // The popup is notified only while it is showing.
            if (this is BaseRoomActivity) this.onUserSpeaking(info, uid)
            gameRoomInfoPopup?.let {
                if (it.isShow) {
                    gameRoomInfoPopup?.onAudioVolumeInfo(info, uid)
                }
            }
        }
    }

    fun showRoomControlSwitch(pair: Pair<Long, String>, type: String) {
        val userList = ArrayList<RoomUserItem>()
        mikeList?.mikeList?.forEach {
            // Only entries whose type parses to a number above 0 are listed. A missing or
            // non-numeric type counts as 0 and is skipped.
            val typeInt = it.type?.toIntOrNull() ?: 0
            if (typeInt > 0) {
                val remark =
                    RemarkDatabase.getInstance()?.getRemarkName(it.userId, it.nickname)
                userList.add(
                    RoomUserItem(
                        it.userId, remark, it.avatar,
                        it.type?.toIntOrNull() ?: -1,
                        when {
                            // The last argument is 1 in mode 4. Otherwise it is 2 when more than
                            // one person is in the game and 1 when there is one or none.
                            getGameRoom()?.room?.mode == 4 -> 1
                            getGamePeopleCount() > 1 -> 2
                            else -> 1
                        }
                    )
                )
            }
        }

        // The previous popup is dismissed before the field is replaced, so an older instance is
        // not left showing with no reference to it.
        roomControlSwitchPopup?.dismiss()
        roomControlSwitchPopup = RoomControlSwitchPopup(this, 1, userList).apply {
            this.target = pair
            mClickFastListener = chatRoomListener
            // The "1" result needs both type "1" and room mode 2. Otherwise mode 4 always gives
            // "0", type "3" gives "3", and anything else gives "2". For example, type "1" in mode
            // 3 gives "2".
            controlType =
                if (TextUtils.equals(type, "1") && getGameRoom()?.room?.mode == 2) {
                    "1"
                } else {
                    if (getGameRoom()?.room?.mode == 4) "0" else if (TextUtils.equals(
                            type,
                            "3"
                        )
                    ) "3" else "2"
                }
        }
        roomControlSwitchPopup?.showPopup()
    }

    open fun setAudioMute(mute: Boolean, isFromFloat: Boolean, bMainPage: Boolean) {
        // The mute argument is used as an "enabled" flag: true turns Agora audio on and clears
        // needMute on the player, and false does the opposite.
        videoPlayer?.setNeedMute(!mute)
        AgoraManagerV2.getInstance().setAudioEnabled(mute)
        // runOnUiThread runs at once when already on the UI thread and posts otherwise.
        runOnUiThread { setAudioStatus(mute) }
        // Without braces, the else pairs with the inner if. The setting is saved only when
        // bMainPage is true, and isFromFloat only picks which key is written.
        if (bMainPage)
            if (isFromFloat) {
                CacheMemoryStaticUtils.put(
                    "open_audio",
                    mute
                )
            } else {
                CacheMemoryStaticUtils.put(
                    "open_audio_tenant",
                    mute
                )
            }
    }

    @Throws(JSONException::class)
    fun getRoomEntryAnimationMessage(growthLevelObj: JsonObject?): String? {
        if (growthLevelObj == null) {
            return null
        }
        val privileges = growthLevelObj.getAsJsonArray("privileges")
        for (privilege in privileges) {
            val privilegeObj = privilege.asJsonObject
            if (TextUtils.equals(
                    privilegeObj.get("code").asString,
                    "room_entry_animation"
                )
            ) {
                // The privilege's config is itself a JSON string, so it is parsed a second time; a
                // malformed string throws JSONException to the caller. The first matching
                // privilege wins.
                val configJsonObj = JSONObject(privilegeObj.getAsJsonPrimitive("config").asString)
                return configJsonObj.getString("message")
            }
        }
        return null
    }

    fun handleSocietyResponse(
        societyInfo: ResponseItem<MySocietyBean>?,
        requestCode: Int
    ) {
        mySociety = societyInfo?.data
        when (requestCode) {
            // Code 4133 requires this activity to be a GameDetailActivity; any other code only
            // stores the society data.
            4133 -> {
                with(this as GameDetailActivity) { openGameRecord() }
            }

            4134 -> {
                sendRoomInfoRequest()
            }
        }
    }

    fun sendAnnouncement(firstInitSubscribe: Boolean) {
        if (this !is BaseRoomActivity) return

        val roomAnnouncement = gameRoomBean?.room?.announcement
        if (!TextUtils.isEmpty(roomAnnouncement)) {

            // A leading "<p>" causes every "<p>" to be removed, while only the last "</p>" is
            // dropped.
            var announcement = gameRoomBean?.room?.announcement!!
            if (announcement.startsWith("<p>")) {
                announcement = announcement.replace("<p>", "")
            }
            if (announcement.endsWith("</p>")) {
                announcement = StringUtil.replaceLast(announcement, "</p>", "")
            }

            val msgBody = RoomMsgBody()
            msgBody.content = announcement
            (this as BaseRoomActivity).showRelayMsg(RelayMsg(msgBody, 100), firstInitSubscribe)

        }
    }

    fun showCouponExpireNotice(list: List<CouponNoticeBean.NearExpBean>?, restDays: Long) {
        // Any earlier popup is dismissed first so only one is held and shown at a time.
        couponExpireNoticePopup?.dismiss()
        couponExpireNoticePopup = null

        // A null or empty list shows nothing and posts MainActDialogEvent(4) instead.
        if (list.isNullOrEmpty()) {
            EventBus.getDefault()
                .post(MainActDialogEvent(4))
            return
        }
        val couponExpireNoticePopup = CouponExpireNoticePopup(this, list, restDays)
        this.couponExpireNoticePopup = couponExpireNoticePopup
        couponExpireNoticePopup.setOnMyClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                if (v?.id == com.synenix.cloudgame.R.id.btn_ok) {
                    WebViewActivity.startWebView(
                        this@BaseStartGameActivity,
                        ApiRequests.getCommonH5Path("/user/card/coupon"),
                        getString(R.string.my_wallet)
                    )
                }
            }

        })

        XPopup.Builder(this)
            .setPopupCallback(MainActDialogDismissListener())
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(couponExpireNoticePopup)
            .show()

    }

    fun applyVbConfig(
        responseItem: ResponseItem<VbConfig>?,
        activeConfigInfo: GameConfigInfo?,
        requestCode: Int
    ) {
        // A response without data changes nothing.
        val data = responseItem?.data ?: return
        if (activeConfigInfo != null) {
            // With an active config, only its current entry is overwritten and the keyboard
            // redrawn; the PC config path below is skipped.
            activeConfigInfo.configMap[activeConfigInfo.currentUseKey] = data.config
            getSlyVideoPlayer()?.changeVirtualKeyboard(activeConfigInfo)
        } else {
            var gameConfigInfo = getSlyVideoPlayer()?.gameConfigInfoForPcRTC
            if (requestCode == 4153) {
                // The non-null cast requires a CustomKeyBean to be stored under "custom_key_bean"
                // before request 4153 completes.
                val customKeyBean = CacheMemoryStaticUtils.get("custom_key_bean") as CustomKeyBean
                customKeyBean.config = data.config

                getSlyVideoPlayer()?.setCustomKey(customKeyBean)

                // Stored under "personal_mode_configId_version", for example mode 1, configId 42,
                // version 3 gives "personal_1_42_3". Here the current key is left unchanged, so
                // only the custom key bean switches over.
                gameConfigInfo?.configMap?.put(
                    String.format(
                        "%s_%s_%s_%s",
                        "personal",
                        data.mode,
                        data.configId,
                        data.version
                    ),
                    data.config
                )
            } else {
                // The entry for the old key is removed before the key is rebuilt, so the replaced
                // config does not linger in the map.
                gameConfigInfo?.configMap?.remove(gameConfigInfo.currentUseKey)
                gameConfigInfo?.currentUseKey = String.format(
                    "%s_%s_%s_%s",
                    "personal",
                    data.mode,
                    data.configId,
                    data.version
                )
                gameConfigInfo?.configMap?.put(
                    gameConfigInfo.currentUseKey,
                    data.config
                )
            }
            getSlyVideoPlayer()?.dismissPcGame(gameConfigInfo)
        }

    }

    private class EmptyClickListener : ClickListener {
        override fun onClick(v: View?) {
        }
    }

    fun showCouponNotice(list: List<GiveGoodBean>?) {
        // Same single-popup and empty-list rules as the expiry notice.
        couponNoticePopup?.dismiss()
        couponNoticePopup = null
        if (list.isNullOrEmpty()) {
            EventBus.getDefault()
                .post(MainActDialogEvent(4))
            return
        }
        val couponNoticePopup = CouponNoticePopup(this, list)
        this.couponNoticePopup = couponNoticePopup
        couponNoticePopup.setOnMyClickListener(EmptyClickListener())

        XPopup.Builder(this)
            .setPopupCallback(MainActDialogDismissListenerAlt())
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(couponNoticePopup)
            .show()
    }

    fun onKeyDeleted(response: ResponseItem<JsonObject?>?) {
        // Both lists are reloaded after a deletion so they no longer show the removed key.
        ApiRequests.loadVoiceBoxList(this, screenGameId, 4152)

        ApiRequests.getVbShareList(this, screenGameId, -1)

        videoPlayer?.deleteVbSuccess()
        ToastUtils.showSuccess("删除按键成功")
    }

    /**
     * @return true 是有显示 false 没有显示
     */
    fun tryShowFastGamePopup(): Boolean {
        val gameFloatBean = GameFloatBallManager.getInstance().gameFloatBean
        if (gameFloatBean == null) {
            return false
        }
        val onlineGameBean = gameFloatBean.onlineGame
        // A popup is only offered when the online game has status 1 and its gameId equals screenGameId.
        if (onlineGameBean != null && onlineGameBean.status == 1) {
            val isSame = gameFloatBean.onlineGame != null && gameFloatBean.onlineGame!!.gameId == screenGameId

            if (isSame) {
                if (fastInBottomPopup == null) {
                    showFastInPopup(
                        gameFloatBean.onlineGame?.gameId!!,
                        gameFloatBean.onlineGame?.sort!!.toLong(),
                        gameFloatBean.onlineGame?.isFast ?: 0,
                        gameFloatBean.onlineGame?.fastPreSort ?: 0
                    )
                } else {
                    // An existing popup is reused; its sort info is refreshed before showing
                    // again. True is returned even when it is already visible.
                    if (!fastInBottomPopup!!.isShow) {
                        LogUtils.i("BaseStartGameActivity -> fastInBottomPopup.show")
                        fastInBottomPopup!!.refreshSortInfo()
                        fastInBottomPopup!!.show()
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Returns the current manager count paired with how many managers the user's growth level
     * allows.
     */
    fun getRoomManagerLimit(): Pair<Int, Int> {
        val mangers: MutableList<*>? =
            (getDataMap()[DataType.MANAGER_LIST] as? MutableList<*>)
        var config: MutableList<RoomManagerConfig>? = null
        try {
            // The remote config is sorted by growth level so the three tiers below are checked
            // lowest first; any parse failure leaves config null and falls back to thresholds 5,
            // 8, 10 with limits 1, 2, 3.
            val configString = SPStaticUtils.getString("room_manager_limit")
            config = GsonUtils.fromJson<MutableList<RoomManagerConfig>>(configString, object :
                TypeToken<MutableList<RoomManagerConfig>>() {}.type).apply {
                sortWith { o1, o2 -> compareGrowthLevel(o1, o2) }
            }
        } catch (e: Exception) {
            // an unreadable config keeps the default thresholds below
        }

        val user = AppUtil.currentUser
        val growthLevel = user?.growth_level ?: 0
        // Each tier's limit applies from its own threshold up to the next one. With the defaults,
        // growth level 7 is not below 5 but is below 8, so the limit is 1; level 12 gets 3, and
        // anything under 5 gets 0.
        return Pair(
            mangers?.size ?: 0, when {
                growthLevel < (config?.firstOrNull()?.growthLevel ?: 5) -> {
                    0
                }

                growthLevel < (config?.getOrNull(1)?.growthLevel ?: 8) -> {
                    config?.getOrNull(0)?.limit ?: 1
                }

                growthLevel < (config?.getOrNull(2)?.growthLevel ?: 10) -> {
                    config?.getOrNull(1)?.limit ?: 2
                }

                else -> {
                    config?.getOrNull(2)?.limit ?: 3
                }
            }
        )
    }

    /** The card of the current user ([isSelf]) or of the user on seat [bean]. */
    fun showUserInfoPopup(isSelf: Boolean, bean: MikeListBean.MikeBean? = null, onMike: Boolean = false, asOwner: Boolean = false) {
        val userId = (if (isSelf) AppUtil.getCurrentUser()?.uid else bean?.userId) ?: return
        sendRequestExistAvatar(userId)
    }

    /** The card of user [userId], as seen from a room list row. */
    fun showUserInfoPopup(userId: Long, userType: Int, bean: MikeListBean.MikeBean) {
        sendRequestExistAvatar(userId)
    }

    fun onSeatHeadClick(view: View) {
        // Any exception in the handler is swallowed, so a failed lookup or request leaves the UI
        // unchanged.
        try {
            LogUtils.i("RoomDetailActivityV2 -> position is click")
            // Seat index of the clicked head view, -1 when the view is no seat
            val position = when (view.id) {
                com.synenix.cloudgame.R.id.ci_head_p0, com.synenix.cloudgame.R.id.ci_head_p0_v2,
                com.synenix.cloudgame.R.id.hl_ci_head_p0, com.synenix.cloudgame.R.id.ht_ci_head_p0 -> 0
                com.synenix.cloudgame.R.id.ci_head_p1, com.synenix.cloudgame.R.id.ci_head_p1_v2,
                com.synenix.cloudgame.R.id.hl_ci_head_p1, com.synenix.cloudgame.R.id.ht_ci_head_p1 -> 1
                com.synenix.cloudgame.R.id.ci_head_p2, com.synenix.cloudgame.R.id.ci_head_p2_v2,
                com.synenix.cloudgame.R.id.hl_ci_head_p2, com.synenix.cloudgame.R.id.ht_ci_head_p2 -> 2
                com.synenix.cloudgame.R.id.ci_head_p3, com.synenix.cloudgame.R.id.ci_head_p3_v2,
                com.synenix.cloudgame.R.id.hl_ci_head_p3, com.synenix.cloudgame.R.id.ht_ci_head_p3 -> 3
                com.synenix.cloudgame.R.id.ci_head_p4, com.synenix.cloudgame.R.id.ci_head_p4_v2,
                com.synenix.cloudgame.R.id.hl_ci_head_p4, com.synenix.cloudgame.R.id.ht_ci_head_p4 -> 4
                com.synenix.cloudgame.R.id.ci_head_p5, com.synenix.cloudgame.R.id.ci_head_p5_v2,
                com.synenix.cloudgame.R.id.hl_ci_head_p5, com.synenix.cloudgame.R.id.ht_ci_head_p5 -> 5
                else -> -1
            }
            // Seats 1 to 5 are handled here. Seat 0 is the owner seat and goes to the else branch.
            // -1 (an unmatched view) does nothing.
            if (position > 0) {
                val bean = this.mikeList?.mikeList?.get(position)
                if (isRoomOwner()) {
                    if (bean?.userId == null) {
                        // A null bean or a non-zero status counts as not open. The unlock popup
                        // appears only when an entry exists for the seat.
                        if (bean == null || bean.status != 0) {
                            if (bean != null) {
                                val popup = RoomHostOperPopup(this, "解锁", "一键全开", "")
                                popup.setOnMyClickListener(object : ClickListener {
                                    override fun onClick(v: View?) {
                                        when (v?.id) {
                                            R.id.ll_oper1 ->
                                                ApiRequests.setSeatLock(this@BaseStartGameActivity, 2, bean.id.toString())
                                            R.id.ll_oper2 ->
                                                ApiRequests.setAllSeatsLock(this@BaseStartGameActivity, sessionId, 2)
                                        }
                                    }
                                })
                                XPopup.Builder(this).asCustom(popup).show()
                            }
                        } else {
                            val popup = RoomHostOperPopup(this, "锁定", "一键全锁", "邀请好友")
                            popup.setOnMyClickListener(object : ClickListener {
                                override fun onClick(v: View?) {
                                    when (v?.id) {
                                        R.id.ll_oper1 ->
                                            ApiRequests.setSeatLock(this@BaseStartGameActivity, 1, bean.id.toString())
                                        R.id.ll_oper2 ->
                                            ApiRequests.setAllSeatsLock(this@BaseStartGameActivity, sessionId, 1)
                                        R.id.ll_oper3 -> {
                                            if (roomInfoPopup?.isShow() == true) {
                                                roomInfoPopup?.dismiss()
                                            }
                                            // sendMikeCancel runs 500 ms later, after the room
                                            // info popup has been asked to close.
                                            mainHandler.postDelayed({ sendMikeCancel() }, 500L)
                                        }
                                    }
                                }
                            })
                            XPopup.Builder(this).asCustom(popup).show()
                        }
                    } else {
                        showUserInfoPopup(false, bean, true, true)
                    }
                } else {
                    // Only a non-owner can take a seat here, and only if it is empty and open
                    // (status 0). Taking a seat uses chatRoomId with action 1. Leaving below uses
                    // sessionId with action 3.
                    if (bean?.userId == null && bean != null && bean.status == 0) {
                        ApiRequests.operateMike(this, chatRoomId, 1, position.toString())
                        // The seat request is already sent. Only the click event is skipped when
                        // no activity is returned.
                        val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity() ?: return
                        ValvaviaDataHelper.onClickEvent(activity, null, "接力房", "上麦", "")
                        return
                    } else if (bean?.userId == null && bean?.status == 1) {
                        showToast("当前位子已被锁定", 0)
                        return
                    } else {
                        val user = AppUtil.getCurrentUser()
                        if (user?.uid == bean?.userId) {
                            val popup = GamePopup(this, resources.getString(R.string.hint), "您确定要下麦吗？", "取消", "确定")
                            this.currentPopup = popup
                            popup.setOnMyClickListener(object : ClickListener {
                                override fun onClick(v: View?) {
                                    when (v?.id) {
                                        R.id.ok_tv -> {
                                            ApiRequests.operateMike(this@BaseStartGameActivity, sessionId, 3, position.toString())
                                            if (roomInfoPopup?.isShow() == true) {
                                                roomInfoPopup?.dismiss()
                                            }
                                        }
                                    }
                                }
                            })
                            XPopup.Builder(this).asCustom(currentPopup).show()
                        } else {
                            showUserInfoPopup(false, bean, true)
                        }
                    }
                }
            } else {
                LogUtils.i("RoomDetailActivityV2 -> position is owner")
                if (position == 0) {
                    if (isRoomOwner()) {
                        showUserInfoPopup(true)
                    } else {
                        val bean = this.mikeList?.mikeList?.get(0)
                        showUserInfoPopup(false, bean, true)
                    }
                }
            }
        } catch (exception: Exception) {
        }
    }

    fun sendGameSetting(keyboard: Boolean = false) {
        // With no login token, no connection check is sent.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            return
        }
        ApiRequests.checkRoomConnection(this, chatRoomId, keyboard, REQUEST_CODE_CONFIG)
    }

    /**
     * Code 4152 only refreshes the popup list. Code 4151 also sets a default key and requests
     * configs whose versions differ. Other codes are ignored.
     */
    fun handleVbResponse(data: ResponseItem<List<VbBean>>?, code: Int) {
        if (data == null) {
            return
        }
        val vbBeans = data.data ?: return
        when (code) {
            4152 -> {
                floatSettingPopup?.mVbList = vbBeans
                floatSettingPopup?.loadVbList(slyVideoPlayer?.gameConfigInfoForPcRTC)
            }
            4151 -> {
                // An empty list leaves the popup untouched for 4151, unlike 4152.
                if (vbBeans.isEmpty()) {
                    return
                }
                val gameConfigInfo = slyVideoPlayer?.gameConfigInfoForPcRTC
                // With no key in use, the first entry becomes the key. For example, mode 1,
                // configId 42 and version "3" give "personal_1_42_3". dismissPcGame still runs
                // when gameConfigInfo is null.
                if (TextUtils.isEmpty(gameConfigInfo?.currentUseKey)) {
                    val first = vbBeans[0]
                    if (gameConfigInfo != null) {
                        val key = String.format("%s_%s_%s_%s", "personal", first.mode, first.configId, first.version)
                        gameConfigInfo.currentUseKey = key
                    }
                    slyVideoPlayer?.dismissPcGame(gameConfigInfo)
                }
                val currentUseKey = slyVideoPlayer?.gameConfigInfoForPcRTC?.currentUseKey
                if (currentUseKey != null) {
                    // Key layout: personal_<mode>_<configId>_<version>
                    val vbList = currentUseKey.split("_")
                    for (element in vbBeans) {
                        // Throws if the key has fewer than three parts or a non-numeric configId,
                        // and nothing here catches it. When the key has no version part, getOrNull
                        // gives null, so any entry with a matching configId is re-requested.
                        if (element.configId == vbList[2].toLong() && element.version?.toString() != vbList.getOrNull(3)) {
                            ApiRequests.requestVbConfig(this, element.configId)
                        }
                    }
                }
                floatSettingPopup?.mVbList = vbBeans
                floatSettingPopup?.loadVbList(slyVideoPlayer?.gameConfigInfoForPcRTC)
            }
        }
    }

    fun changeButtonText() {
        LogUtils.i("BaseStartGameActivity -> changeButtonText")
        // Without a float bean the button keeps its current text.
        val floatBean = GameFloatBallManager.getInstance().getGameFloatBean() ?: return
        val onlineGame = floatBean.onlineGame
        // Whether the game running in the cloud is the one shown on this page
        val isCurrentGame = onlineGame != null && onlineGame.gameId == screenGameId
        if (onlineGame != null && onlineGame.isHasGameOnline) {
            // Status 1 shows the queue position from sort. Status 3 is waiting to start. Statuses
            // 4 and 5 change only the title. Other statuses leave the button as it is.
            when (onlineGame.status) {
                1 -> {
                    if (isCurrentGame) {
                        setStartButtonText(checkSeatStatus(), onlineGame.sort.toString())
                    } else {
                        setStartButtonText("切换游戏", gameDetail?.price_txt ?: "")
                    }
                }
                3 -> {
                    if (isCurrentGame) {
                        // An online Android game waits for a connection and shows no price.
                        // Otherwise the start text is shown with the price.
                        val text = if (GameFloatBallManager.getInstance().isAndroidGameOnline()) {
                            "等待连接"
                        } else {
                            getString(R.string.st_game_start)
                        }
                        val price = if (!GameFloatBallManager.getInstance().isAndroidGameOnline()) {
                            gameDetail?.price_txt ?: ""
                        } else {
                            ""
                        }
                        setStartButtonText(text, price)
                    } else {
                        setStartButtonText("切换游戏", gameDetail?.price_txt ?: "")
                    }
                }
                4, 5 -> {
                    if (isCurrentGame) {
                        setStartButtonText(
                            if (GameFloatBallManager.getInstance().isAndroidGameOnline()) "退出游戏" else "返回游戏", ""
                        )
                    } else {
                        setStartButtonText("切换游戏", gameDetail?.price_txt ?: "")
                    }
                }
            }
        } else {
            val text = getString(R.string.st_game_start)
            setStartButtonText(text, gameDetail?.price_txt ?: "")
            // RefreshStartGameButtonEvent is sent only when no game is online.
            org.greenrobot.eventbus.EventBus.getDefault().post(RefreshStartGameButtonEvent(GameDetailActivity::class.java, true))
        }
    }

    /**
     * 进入游戏房间
     */
    @SuppressLint("WrongConstant")
    fun openJoinedRoom(loginRoomInfo: JsonObject) {
        // "type" may be stored as a primitive or a single-element array
        val type = loginRoomInfo.get("type")?.let {
            val value: Int? = if (it is JsonArray || it is JsonPrimitive) {
                try {
                    it.asInt
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            // Only a parsed value of exactly 2 counts here. A missing key, an element of another
            // kind or a failing asInt all give false, so gameMode decides instead.
            value == 2
        } ?: false
        if (type) {
            // Forcing "16" sends this call to the RaceRoomActivity branch below, whatever mode
            // held before.
            mode = "16"
        } else {
            loginRoomInfo.get("gameMode")?.let {
                val value: Int? = if (it is JsonArray || it is JsonPrimitive) {
                    try {
                        it.asInt
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }
                // If gameMode is missing or unreadable, mode keeps its earlier value, so the last
                // known mode still picks the route.
                if (value != null) {
                    mode = value.toString()
                }
            }
        }

        // Both values must be non-empty. Otherwise nothing opens and only a log line is written.
        // The ddRid!! calls below rely on this check.
        if (!TextUtils.isEmpty(mode) && !TextUtils.isEmpty(ddRid)) {
            LogUtils.i("performOpenRoom $mode      $ddRid")
            when {
                mode == "2" || mode == "4" -> {
                    if (this is GameDetailActivity) {
                        // For modes 2 and 4 the detail screen finishes 500 ms later, after the
                        // room screen has been started below. For mode 16 it finishes at once.
                        handler.postDelayed({
                            finish()
                        }, 500L)
                    }
                    if (applyState == null) {
                        // autoOpenFirst is used once: the first open passes the extra 1 and then
                        // clears the flag.
                        if (autoOpenFirst) {
                            RoomDetailActivityV2.actionStart(
                                this,
                                ddRid!!,
                                loginRoomInfo,
                                1
                            )
                            autoOpenFirst = false
                        } else {
                            RoomDetailActivityV2.actionStart(
                                this,
                                ddRid!!,
                                loginRoomInfo
                            )
                        }
                    } else {
                        // A pending RoomState sends its mode, user id, name and avatar into the
                        // room. It is cleared afterwards, so it affects a single open only.
                        RoomDetailActivityV2.actionStart(
                            this,
                            ddRid!!,
                            loginRoomInfo,
                            applyState!!.mode,
                            applyState!!.userId,
                            applyState!!.name,
                            applyState?.avatar
                        )
                        applyState = null
                    }
                }
                mode.equals("8") -> {
                    val bundle = Bundle().apply {
                        putString("login_room_ddid", ddRid)
                        putInt("launch_mode", 8)
                        putString("login_info", GsonUtils.toJson(loginRoomInfo))
                    }
                    PkRoomActivity.start(this, bundle)
                }
                mode.equals("16") -> {
                    if (this is GameDetailActivity) finish()
                    val bundle = Bundle().apply {
                        putString("login_room_ddid", ddRid)
                        putInt("launch_mode", 16)
                        putString("login_info", GsonUtils.toJson(loginRoomInfo))
                    }
                    RaceRoomActivity.start(this, bundle)
                }
                else -> {
                    Log.e(TAG, "performOpenRoom unknown mode.")
                }
            }
        } else {
            LogUtils.i("room mode is null or room id is null")
        }
    }

    /**
     * 快进菜单
     *
     * @param supplier 游戏id
     */
    fun showFastInPopup(supplier: Long, mGameId: Long, status: Int, fastPreStatus: Int) {
        // A supplier of zero or less shows no popup and logs no event.
        if (supplier > 0) {
            if (this is GameDetailActivity) {
                ActivityUtils.getTopActivity()?.let {
                    ValvaviaDataHelper
                        .onClickEvent(
                            it,
                            null,
                            "游戏详情页",
                            "排队页面", ""
                        )
                }
            }
            // A new popup replaces the one stored from any earlier call.
            fastInBottomPopup = FastInBottomPopup(this).apply {
                gameId = supplier
                sort = mGameId
                fastPreSort = fastPreStatus
                fast = status
            }
            fastInBottomPopup
                ?.setMClickFastListener(object : ViewClickListener() {
                    override fun onViewClick(v: View?) {
                        when (v?.id) {
                            CloudGameR.id.iv_down -> {
                                CacheMemoryStaticUtils.remove("web_view_start_game")
                            }
                            CloudGameR.id.btn_leave_sort -> {
                                // A queue state of 0 is treated as the pre-queue stage. Leaving it
                                // resets is_from_float and sends the detainment goods. Any other
                                // state calls applyPreSort(false).
                                val isPreSort = fastInBottomPopup?.fastPreSort == 0
                                if (isPreSort) {
                                    CacheMemoryStaticUtils.put(
                                        "is_from_float",
                                        false
                                    )
                                    sendQueueDetainmentGoods()
                                } else {
                                    requestPreSort(false)
                                }
                            }
                            R.id.btn_buy_and_use -> {
                                showWebViewPopup(ApiRequests.mobileH5Url("/newFastPay?key=shop_queue_accelerate"), "", 0)
                                ActivityUtils.getTopActivity()?.let {
                                    ValvaviaDataAPI.sharedInstance()
                                        .onEvent(
                                            it,
                                            null,
                                            "付费",
                                            "click",
                                            "立即加速",
                                            ApiRequests.mobileH5Url("/newFastPay?key=shop_queue_accelerate")
                                        )
                                    ValvaviaDataHelper
                                        .onClickEvent(
                                            it,
                                            null,
                                            "游戏详情页",
                                            "购买速进卡",
                                            ""
                                        )
                                }
                            }
                            R.id.btn_use -> {
                                openGameRoom(1, connectDetail?.supplier ?: 1)
                                // The card list is re-handled 100 ms after the room open is
                                // requested. It uses the cached fast-in cards (cardListBean)
                                // with type 3, not a fresh fetch.
                                handler.postDelayed({
                                    refreshCardList(this@BaseStartGameActivity)
                                }, 100L)
                            }
                            CloudGameR.id.btn_tianyi_use -> {
                                GameManager.getInstance().sendRestartAction()
                            }
                            R.id.iv_fast_in_card_more -> {
                                refreshRoomData()
                            }
                            CloudGameR.id.fast_in_gift_top -> {
                                openSection(sectionBean)
                            }
                        }
                    }

                    // The activity is passed in explicitly because `this` inside the anonymous
                    // listener is the listener itself.
                    private fun refreshCardList(activity: BaseStartGameActivity) {
                        activity.handleMyCardList(activity.cardListBean, 3)
                    }
                })
            fastInBottomPopup?.showConfirmDialog(this)
            showGiftGameDialog()
        }
    }

    fun saveKeyConfig(response: ResponseItem<JsonObject>?, mode: Int, config: String?, configId: Long?, name: String?) {
        // A null response or null data does nothing at all: no toast and no voice box reload.
        response?.let {
            it.data?.run {
                // Only a rename (config id given, empty config, non-empty name) skips saving. In
                // every other case, mode and config are written into the response data and handed
                // to the player when one exists. The success toast shows whether or not a player
                // exists.
                if (configId != null && TextUtils.isEmpty(config) && !TextUtils.isEmpty(name)) {
                    ToastUtils.showSuccess("设置按键名称成功")
                } else {
                    slyVideoPlayer?.let {
                        addProperty("mode", mode)
                        addProperty("config", config)
                        it.saveVbResponse(this)
                    }
                    ToastUtils.showSuccess("按键保存成功")
                }

                // The voice box list reloads after both the rename and the save path.
                ApiRequests.loadVoiceBoxList(
                    this@BaseStartGameActivity,
                    roomId,
                    4152
                )
            }
        }
    }

    var mode: String? = null

    var autoOpenFirst = false

    var stateFlag = false

    var stateValue = 0

    var countValue = 0

    var secondSectionBean: SectionImageBean.SectionBean? = null

    var shownPostDetailFloat: PostDetailFloat? = null

    /**
     * 检查进入房间（含退出当前游戏弹窗 / 对战确认弹窗）
     */
    fun checkEnterRoom(roomMode: String, targetDdRid: String?, targetExtra: String?) {
        // Runs before every branch, so the open info is saved even when a popup is shown or the
        // method returns early.
        saveRoomOpenInfo(roomMode, targetDdRid, targetExtra)
        val bean = GameFloatBallManager.getInstance().gameFloatBean
        val ddRid = bean?.onlineRoom?.ddRid
        // The user is in a different room than the target. The same room, or no room, is handled
        // in the else branch.
        if (!TextUtils.isEmpty(ddRid) && !TextUtils.equals(ddRid, targetDdRid)) {
            val onlineGameIs8 = bean?.onlineGame?.gameMode == 8
            if (onlineGameIs8) {
                // With game mode 8, a status above 12 blocks the switch entirely. A missing status
                // counts as 0 and falls through to the confirm popup.
                if (bean?.onlineGame?.isHasGameOnline == true && (bean.onlineGame?.status ?: 0) > 12) {
                    GameManager.getInstance().showMessagePopup("你当前有正在进行中的对战，请结束当前对战后再切换新房间")
                    return
                }
                val popupView = CommonPopupV2(this, "切换房间", "进入他人房间就无法继续当前房间游戏了哦，确定要退出并切换新房间吗？", "取消", "确定")
                popupView.setOnPopupClickListener { v: View? ->
                    when (v?.id) {
                        // Only the confirm button quits the current room. Cancel just closes the
                        // popup.
                        R.id.btn_ok -> ApiRequests.quitRoom(this, true)
                    }
                }
                XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(popupView).show()
            } else {
                if (bean?.onlineRoom?.gameType == 2 && bean.onlineGame?.status == 1) {
                    val popupView = CommonPopupV2(this, "切换房间", "进入他人房间就无法继续当前房间游戏了哦，确定要退出并切换新房间吗？", "取消", "确定")
                    popupView.setOnPopupClickListener { v: View? ->
                        when (v?.id) {
                            R.id.btn_ok -> ApiRequests.quitRoom(this, true)
                        }
                    }
                    XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(popupView).show()

                } else {
                    if(bean?.onlineRoom?.gameType == 3){
                        //弹窗
                        val popupView = CommonPopupV2(this, "切换房间", "进入他人房间就无法继续当前房间游戏了哦，确定要退出并切换新房间吗？", "取消", "确定")
                        popupView.setOnPopupClickListener { v: View? ->
                            when (v?.id) {
                                R.id.btn_ok -> ApiRequests.quitRoom(this, true)
                            }
                        }
                        XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(popupView).show()

                    }else{
                        // Status 5 or 4 with a game online shows the exit dialog and returns, so
                        // the quit events and the delayed update below never run.
                        if (bean?.onlineGame?.isHasGameOnline == true && bean.onlineGame?.status == 5) {
                            LogUtils.iTag("Sly-BaseStartGameActivity", "checkEnterRoom: ddRid=$targetDdRid")
                            GameManager.getInstance().showExitGameForRoomDialog(bean)
                            return
                        } else if (bean?.onlineGame?.isHasGameOnline == true && bean.onlineGame?.status == 4) {
                            LogUtils.iTag("Sly-BaseStartGameActivity", "checkEnterRoom: ddRid=$targetDdRid")
                            GameManager.getInstance().showExitGameForRoomDialog(bean)
                            return
                        }
                        // Both room screens are told to quit before the new state is requested.
                        EventBus.getDefault().post(QuitRoomByAppEvent(RoomDetailActivityV2::class.java))
                        EventBus.getDefault().post(QuitRoomByAppEvent(RaceRoomActivity::class.java))
                        updateGameStateDelayed(roomMode, targetDdRid, targetExtra)
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(ddRid) && TextUtils.equals(ddRid, targetDdRid)) {
                // If the game room is already showing, this branch is skipped. The next test (not
                // 3 and not 4) then holds for type 2, so the state update runs instead.
                if (bean?.onlineRoom?.gameType == 2 && !GameFloatBallManager.getInstance().isGameRoomShowing()) {
                    GameManager.getInstance().resumeGameRoom(bean)
                } else if (!(bean?.onlineRoom?.gameType == 3) && !(bean?.onlineRoom?.gameType == 4)) {
                    updateGameStateDelayed(roomMode, targetDdRid, targetExtra)
                } else {
                    if (!GameFloatBallManager.getInstance().isRoomShowing()) {
                        GameManager.getInstance().resumeRoom(roomMode, targetDdRid, targetExtra)
                    } else {
                        updateGameStateDelayed(roomMode, targetDdRid, targetExtra)
                    }
                }
            } else if (bean?.onlineGame?.isHasGameOnline == true && bean.onlineGame?.status == 5) {
                GameManager.getInstance().showExitGameForRoomDialog(bean)
                return
            } else if (bean?.onlineGame?.isHasGameOnline == true && bean.onlineGame?.status == 4) {
                GameManager.getInstance().showExitGameForRoomDialog(bean)
                return
            } else {
                updateGameStateDelayed(roomMode, targetDdRid, targetExtra)
            }
        }
    }

    /** Enters room [ddRid] in [roomMode] ([extra]: its password/extra) a moment later, after the old room quits. */
    fun updateGameStateDelayed(roomMode: String?, ddRid: String?, extra: String?) {
        handler.postDelayed({ ApiRequests.enterRoom(this, roomMode, ddRid, extra, -8) }, 500L)
    }

    /**
     * 获取推荐按键：需要关注时先弹窗提示
     */
    fun handleRecommendShare(vk: RecommendShareVk, id: Int) {
        // Only method 1 needs the follow confirmation. Any other value loads the share directly.
        if (vk.getMethod == 1) {
            // The old popup is dismissed first, so only one confirmation is tracked at a time.
            if (currentPopup != null) {
                currentPopup!!.dismiss()
            }
            currentPopup = CommonPopupV2(this, "温馨提示"
                , "获取按键需关注该用户，是否立即关注"
                , "下次再说", "立即关注").also {
                it.setOnPopupClickListener(RecommendShareClickListener(vk, this, id))
                it.showPopup()
            }
        } else {
            ApiRequests.loadShare(this, screenGameId, vk.shareId, vk.name, id)
        }
    }

    fun createRoom(roomName: String, roomNotice: String, roomPw: String, isPrivate: Boolean) {
        // Throws if gameRoomBean, its room or its mode is null.
        ApiRequests.requestCreateRoom(this, screenGameId, gameRoomBean?.room?.mode!!, roomName, roomNotice, roomPw, isPrivate)
    }

    fun showFloatSetPopup(defaultIndex: Int?) {
        // A null roomOnlineInfo counts as identity 1. Identities other than 1 and 2 leave the mike
        // mode unchanged.
        if (roomOnlineInfo == null || roomOnlineInfo?.identity == 1) {
            setMikeMode(4104)
        } else if (roomOnlineInfo?.identity == 2) {
            setMikeMode(4104)
        }

        // The popup is built once and reused. Later calls only refresh member info and game
        // config.
        if (floatSetPopup == null) {
            val config: GameConfigInfo?
            if (connectDetail?.supplier == 4) {
                config = videoPlayer?.getGameConfigInfoForPgRTC()
            } else {
                config = videoPlayer?.getGameConfigInfoForPcRTC()
            }
            // On first build, a null connectDetail or connectInfo throws. Identity and type
            // default to 1, and supplier defaults to 0.
            floatSetPopup = FloatSetPopup(this,
                    config, connectDetail?.connectInfo!!.supportGamePad, connectDetail!!.archiveType,
                    roomOnlineInfo?.identity ?: 1,
                    roomOnlineInfo?.type ?: 1,
                    connectDetail?.supplier ?: 0,
                    AppUtil.getCurrentUser()?.member_info?.using,
                    AppUtil.getCurrentUser()?.privilege?.standby_time,
                    gameStatusJson,
                    videoPlayer?.isPortrait() ?: false,
                    screenGameId
            )

            floatSetPopup?.setOnConfigGameListener(object : FloatSetCallbackImpl(this@BaseStartGameActivity, defaultIndex) {
                override fun onConfigGame(item: ControllerBatchItem?) {
                    // A null item is ignored and the popup stays open.
                    if (item == null) return
                    floatSetPopup?.dismiss()
                    // The global config is updated before the keys are pushed to the player.
                    GlobalConfig.resetEdit = false
                    GlobalConfig.gameEn = item.game_en
                    GlobalConfig.controllerBatchItem = item
                    //设置自定义按键
                    if (connectDetail?.supplier == 4) {
                        videoPlayer?.SetMicList(MicListResponse(
                                1, item.micword1,
                                2, item.micword2,
                                3, item.micword3,
                        ))
                        videoPlayer?.SetControllerKey(item.analogKeys.xbox360Keys)
                        if (item.isvip) {
                            videoPlayer?.onConfigChangeRes(ConfigChangeResponse(true, item.patterns))
                        }
                    } else {
                        videoPlayer?.SetMicList(MicListResponse(
                                1, item.micword1,
                                2, item.micword2,
                                3, item.micword3,
                        ))
                        videoPlayer?.SetControllerKey(item.analogKeys.xbox360Keys)
                        if (item.isvip) {
                            videoPlayer?.onConfigChangeRes(ConfigChangeResponse(true, item.patterns))
                        }
                    }
                }

                override fun setMode(roomMode: Int) {

                    floatSetPopup?.dismiss()
                    setMikeMode(roomMode)
                    // Mode 4104 swaps the right-side view for the float ball.
                    if (roomMode == 4104) {
                        floatBallRightView?.hide()
                        showFloatBall()
                    }
                }

                override fun setMikeMuteStatus(isMikeMute: Boolean) {
                    floatSetPopup?.dismiss()
                    videoPlayer?.setMicrophoneMute(isMikeMute)
                }

                override fun onQualityChanged(quality: Int) = submitQualitySetting(floatSetPopup, quality, 0, roomOnlineInfo?.serial)

                override fun onStandbyTimeChanged(type: Int) = submitFloatSetting(floatSetPopup, type, 0, roomOnlineInfo?.serial)

                // A picked shared archive is the one the game loads; a deleted one leaves the dropdown.
                override fun onShareArchiveSelected(shareNo: String?) {
                    currentShareNo = shareNo
                    videoPlayer?.updateShareNo(shareNo ?: "")
                }

                override fun onShareArchiveDeleted(row: RowX) {
                    ApiRequests.deleteArchive(this@BaseStartGameActivity, row.id, null)
                    floatSetPopup?.myGameShareArchiveList = floatSetPopup?.mShareArchiveList?.minus(row)
                }
            })
        } else {
            val user = AppUtil.getCurrentUser()
            floatSetPopup?.updateMemberInfo(user?.member_info?.using,
                    user?.privilege?.standby_time)
            if (connectDetail?.supplier == 4) {
                floatSetPopup?.updateGameConfig(videoPlayer?.getGameConfigInfoForPgRTC())
            } else {
                floatSetPopup?.updateGameConfig(videoPlayer?.getGameConfigInfoForPcRTC())
            }

            // Runs only when the popup is reused. A null connectDetail also passes this test,
            // since null differs from both 0 and 4, so the request is still sent.
            if (connectDetail?.archiveType != 0 && connectDetail?.supplier != 4) {
                ApiRequests.setPagingDefaults(this, screenGameId, requestCode = 4139)
            }
        }
        floatSetPopup?.showPopup()
        // The detail float view is removed every time the settings popup opens.
        if (shownPostDetailFloat != null) {
            shownPostDetailFloat?.removeFloatView()
        }
    }

    fun unregisterWxBroadcast() {
        if (wxBroadcast != null) {
            // The field is cleared even when nothing was registered, so repeated calls never
            // unregister twice.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wxBroadcast!!)
        }
        wxBroadcast = null
    }

    /**
     * 处理登陆成功
     */
    fun handleLoginResult(item: ResponseItem<JsonObject>?) {
        // If access_token is absent, token is null and toString() stores the string "null".
        val token = item?.data?.get("access_token")?.asString
        SharedPreferenceUtil.setToken(token.toString())
        CacheMemoryStaticUtils.put("login_result", item?.data)
        // The token is stored before the login event is posted and the auth page is closed.
        EventBus.getDefault().post(LoginSuccessEvent(MainActivity::class.java))
        OneLoginHelper.with().dismissAuthActivity()
    }

    // The card's flags under the names sendRequestExistAvatar writes; showAvatarInfoPopup reads them as avatarPopupFlag / hookEnabled.
    private var isSendRequest: Boolean by this::avatarPopupFlag

    private var isConfirmStartGame: Boolean? by this::hookEnabled

    var slyVideoPlayer: SlyVideoPlayer?
        @JvmName("slyVideoPlayerValue") get() = videoPlayer
        @JvmName("slyVideoPlayerSet") set(value) { videoPlayer = value }

    private var waitingDialog: WebrtcConnectLoading? = null

    private var cardList: MyCardListBean? = null

    private var state = 0

    private var currentMode = 1

    fun showExitGamePopup() {
        currentPopup = GamePopup(
            this@BaseStartGameActivity, "我不想玩了",
            "将游戏控制归还给房主", "稍后再说", "立即归还"
        )
        (currentPopup as GamePopup).setOnMyClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                // Only the confirm button acts. Any other click just lets the popup close.
                when (view?.id) {
                    R.id.ok_tv -> {
                        val user = AppUtil.getCurrentUser()
                        sendRemandUser(user?.uid.toString())
                        // Returning control also closes the room info popup and drops the
                        // reference.
                        if (gameRoomInfoPopup?.isShow == true) {
                            gameRoomInfoPopup?.dismiss()
                            gameRoomInfoPopup = null
                        }
                    }
                }
            }
        })
        XPopup.Builder(this).asCustom(currentPopup).show()
    }

    /**
     * Success and unknown errors both enter the room by serial. 130302 shows the control switch
     * instead, and 20107 only shows its message. A non-numeric first id makes toLong throw.
     */
    fun handleBanVoice(response: ResponseItem<List<GameControl>>, userId: Pair<String, String>?, queueId: String?) {
        if (response.isSuccess) {
            sendGameSetting()
            enterRoomBySerial()
        } else if (response.errcode == 130302) {
            showRoomControlSwitch(Pair(userId?.first?.toLong() ?: 0L, userId?.second ?: ""), queueId ?: "")
        } else if (response.errcode == 20107) {
            response.message?.let { showNoticeMessage(it) }
        } else {
            showTip(response.errmsg)
            enterRoomBySerial()
        }
    }

    fun onMyWalletClicked() {
        WebViewActivity.startWebView(
            this@BaseStartGameActivity,
            ApiRequests.commonH5Url("/user/card"), getString(R.string.my_wallet)
        )
    }

    fun updateControlRequeue(user: String, status: Int) {
        sendGameSetting()
        // In full screen, a status of 1 shows a takeover popup that back and outside touches
        // cannot close. Otherwise a tip names the control returned.
        if (slyVideoPlayer?.isFullScreen() == true
            && status == 1
        ) {
            val popup = GameControlPopup(
                this@BaseStartGameActivity, user
                        + " 已归还控制权，点击任意空白处接管游戏",
                resId = R.drawable.get_control_image
            )
            popup.setOnMyClickListener(object : ClickListener {
                override fun onClick(view: View?) {
                    // With the PC connected, playback stops. Otherwise the setting is sent with
                    // false.
                    if (slyVideoPlayer?.isPcConnected() == true) {
                        slyVideoPlayer?.stopPlayback()
                    } else {
                        sendGameSetting(false)
                    }
                }
            })
            XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
                .dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(popup).show()
        } else if (gameRoomBean?.room?.mode == 4) {
            showTip(String.format("%s 已归还%s", user, "控制权"), R.mipmap.icon_tips_success)
        } else {
            showTip(
                String.format("%s 已归还%s", user, if (status == 1) "主控制权" else "副控制权"),
                R.mipmap.icon_tips_success
            )
        }
    }

    /**
     * Synchronized on the activity, so saving the state and rescheduling the refresh run as one
     * step per call.
     */
    @Synchronized
    fun updateConnectedState(
            mode: String?,
            isReconnecting: String?,
            reason: String?
    ) {
        // Every state is saved, including modes that schedule no refresh. A null mode matches none
        // of the values below.
        saveRoomOpenInfo(mode, isReconnecting, reason)
        // These states trigger a refresh shortly afterwards
        if (mode.equals("2", ignoreCase = true) || mode.equals(
                        "8",
                        ignoreCase = true
                ) || mode.equals("16", ignoreCase = true) || mode.equals("4", ignoreCase = true)
        ) {
            // Removing the pending refresh before posting folds a burst of state updates inside
            // 200 ms into a single refresh.
            handler.removeCallbacks(refreshRunnable)
            handler.postDelayed(refreshRunnable, 200)
        }
    }

    fun showGame() {
        LogUtils.i("$this -> showGame")
        // Load state is reset before the views are hidden so a later load starts from step 0.
        loadProgressList = null
        loadProgress = 0
        loadStep = 0
        // After the reset the bar sits at 400, not 0.
        findViewById<SeekBar>(R.id.progress_sb).progress = loadProgress + 400
        findViewById<FrameLayout>(R.id.load_game_fl).visibility = View.GONE
        (findViewById<SeekBar>(R.id.progress_sb_v2).thumb as AnimationDrawable).stop()
        hideLoadingStatus()
        setFloatViewsVisible(true)
        if (slyVideoPlayer?.LandscapeInboard() == true
            || currentPopup?.isShow == true
        ) {
            currentPopup?.dismiss()
        }
        val info = roomOnlineInfo
        // A null info is handled like identity 1. Identities other than 1 and 2 leave the mike
        // mode untouched.
        if (info == null || info.identity == 1) {
            setMikeMode(4114)
        } else if (info.identity == 2) {
            setMikeMode(4114)
        }
        findViewById<MarqueeView<*>>(R.id.marquee_tip).stopFlipping()
        // The flag is removed once read, so the tip appears once for each time it is set.
        val more = com.blankj.utilcode.util.CacheMemoryStaticUtils.get("attached_file_large", false)
        if (more) {
            GameFileTipView(this, "当前游戏云存档文件过大，为避免下机存档失败，请及时清理存档文件")
            com.blankj.utilcode.util.CacheMemoryStaticUtils.remove("attached_file_large")
        }
        // The connect waiting dialog is closed once the game is shown.
        if (waitingDialog?.isShow == true) {
            waitingDialog?.dismiss()
        }
        // Supplier 4 gets only the first guide page and its own first-show flag. Other suppliers
        // get two pages.
        if (connectDetail != null && connectDetail?.supplier == 4) {
            NoviceGuideFactory.createNoviceGuide(this).setCancelable(false)
                    .setOnGuideListener(PhoneGuideFinishListener()).addGuideLayout(R.layout.novice_guide_01)
                    .show(SharedPreferenceUtil.isFirstShowPhoneGameNoviceGuideV2())
        } else {
            NoviceGuideFactory.createNoviceGuide(this).setCancelable(false)
                    .setOnGuideListener(GameGuideFinishListener()).addGuideLayout(R.layout.novice_guide_01)
                    .addGuideLayout(R.layout.novice_guide_03)
                    .show(SharedPreferenceUtil.isFirstShowGameNoviceGuideV2())
        }
    }

    fun updateAudioChannel(onlineCount: Int) {
        // PK rooms never change the audio channel here.
        if (this is PkRoomActivity) {
            return
        }
        if (isMikeMode()) {
            Log.i(className, "updateAudioChannel onlineCount=$onlineCount")
            // A count of one or less, including zero, leaves the channel. A rejoin happens only
            // when a channel bean is held.
            if (onlineCount <= 1) {
                AgoraManagerV2.getInstance().leaveChannel()
            } else {
                val data = AgoraManagerV2.getInstance().getChannelBean()
                if (data != null) {
                    data.joinChannel = true
                    AgoraManagerV2.getInstance().joinChannel(data)
                }
            }
        }
    }

    fun sendRequestExistAvatar(userId: Long) {
        val user = AppUtil.getCurrentUser()
        // True only when the requested card belongs to the signed-in user. A null user gives
        // false.
        isAnonymousMike = user != null && user.uid == userId
        isSendRequest = isMikeMode()
        currentMike = MikeListBean.MikeBean()
        currentMike?.setUserId(userId)
        currentMike?.setId(getMikeIdByUserId(userId))
        currentMike?.setBanVoice(getBanVoiceState(userId))
        // Mike state is captured before the request so the card response can use it. Action 4105
        // carries the queried id in the bundle.
        isConfirmStartGame = isUserOnMike(userId)
        val url = userId.toString()
        val extras = Bundle()
        extras.putBoolean("userCard", true)
        extras.putLong("queryUserId", userId)
        ApiRequests.requestUserCard(this, 4105, url, bundle = extras, source = 1)
    }

    fun checkSeatStatus(): String {
        val user = AppUtil.getCurrentUser()
        // A positive fast-enter expiry switches to the fast-queue label. No user gives the plain
        // label.
        return if (user != null && user.fast_enter_expires_in > 0) "排队速进中" else "排队中"
    }

    fun handleFollowResult(
            response: ResponseItem<RoomAvatarInfoBean>?,
            action: Int
    ) {
        // Actions REQUEST_CODE_SHARE_VK and REQUEST_CODE_APPLY_VK reuse this callback to load a
        // share and ignore the response. The cast throws if "recommend_share_vk" holds nothing or
        // another type.
        if (action == REQUEST_CODE_SHARE_VK || action == REQUEST_CODE_APPLY_VK) {
            val rs =
                com.blankj.utilcode.util.CacheMemoryStaticUtils.get("recommend_share_vk") as RecommendShareVk
            ApiRequests.loadShare(this@BaseStartGameActivity, screenGameId, rs.shareId, rs.name, action)
            return
        }
        avatarInfo = response?.data
        // Relation 2 or 3 counts as followed and 0 or 1 as unfollowed. Any other value, or null,
        // shows no tip but still rebinds the popup and notifies.
        if (avatarInfo?.relation == 2 || avatarInfo?.relation == 3) {
            showTip("关注成功", 0)
        } else if (avatarInfo?.relation == 0 || avatarInfo?.relation == 1) {
            showTip("已取消关注", 0)
        }
        // Only a popup that is currently showing is rebound.
        if (avatarInfoPopup?.isShow == true) {
            avatarInfoPopup?.refreshCurrentViewData(avatarInfo)
        }
        onAvatarInfoLoaded(response, action)
    }

    open fun onGetWebPageBack(
            response: ResponseItem<List<Dress>>?,
            queueList: Long,
            position: Int
    ) {
        // Each loaded outfit leaves the loading set and is cached by id. A repeated id overwrites
        // the earlier url.
        if (response?.data != null) {
            for (item: Dress in response.data!!) {
                loadingSet.remove(item.id.toString())
                SlyActivity.outfits[item.id] = item.url
            }
        }
        // Position 8226 plays the mike wave for the given queue entry.
        if (position == 8226) {
            gameRoomInfoPopup?.playMikeWave(queueList)
        }
    }

    fun confirmStartGame(response: ResponseItem<GameStatusBean>) {
        // With no player or a full-screen player, only the load progress is advanced. Otherwise
        // the load state is reset. The float ball avatar is updated in both cases.
        if (slyVideoPlayer == null || slyVideoPlayer!!.isFullScreen()) {
            LogUtils.iTag("StartGame", "confirmStartGame fastGameLoad " + 20000)
            updateLoadProgress(20000)
        } else {
            LogUtils.iTag("StartGame", "confirmStartGame")
            setFloatViewsVisible(false)
            // Queued load steps are dropped so none can move the progress after the reset below.
            handler.removeMessages(MSG_LOAD_GAME)
            handler.removeMessages(12291)
            loadProgressList = null
            loadProgress = 0
            loadStep = 0
            findViewById<SeekBar>(R.id.progress_sb).progress = loadProgress + 400
            val info = roomOnlineInfo
            if (info == null || info.identity == 1) {
                setMikeMode(4114)
            } else if (info.identity == 2) {
                setMikeMode(4114)
            }
            hideLoadingStatus()
        }
        val floatBean = GameFloatBallManager.getInstance().gameFloatBean
        // A non-empty ddRid uses the online room avatar. Otherwise the default avatar is set.
        if (!TextUtils.isEmpty(floatBean?.onlineRoom?.ddRid)) {
            if (floatBallView != null) {
                floatBallView!!.setAvatarUrl(floatBean?.onlineRoom?.avatar)
            }
        } else {
            LogUtils.i("BaseStartGameActivity -> confirmStartGame 2")
            floatBallView?.setAvatarUrl()
        }
    }

    fun getTargetValue(info: String?): SectionImageBean.TargetValueBean? {
        try {
            // An empty or null string and any parse failure both give null instead of throwing.
            return if (TextUtils.isEmpty(info)) {
                null
            } else com.blankj.utilcode.util.GsonUtils.fromJson(info, SectionImageBean.TargetValueBean::class.java)
        } catch (e: Exception) {
            return null
        }
    }

    var currentStatus = 0

    fun showRelayFloat(avatar: String?) {
        LogUtils.i("BaseStartGameActivity -> performShowRelayFloat:avatar:$avatar")
        // No avatar means no float window, and the service is not started.
        if (TextUtils.isEmpty(avatar)) {
            LogUtils.i("BaseStartGameActivity -> performShowRelayFloat:no permission, return")
            return
        }
        // 悬浮球服务未运行时先启动
        if (!DateUtil.isServiceRunning(applicationContext, GlobalFloatBallService::class.java.simpleName)) {
            LogUtils.i("BaseStartGameActivity -> startService:GlobalFloatBallService")
            startService(Intent(this, GlobalFloatBallService::class.java))
        }
        // The update runs 2000 ms later whether or not the service had to be started above.
        Handler().postDelayed({ updateFloatWindowRoomInfo(avatar) }, 2000)
    }

    fun startGame(data: Bundle?) {
        // With a null or empty chatRoomId no request is made, so handleRoomAvatar and
        // enterFromBundle never run.
        if (!ConvertUtils.isEmptyOrNullString(chatRoomId)) {
            ApiRequests.requestRoomAvatarInfo(this, chatRoomId, bundle = data)
        }
    }

    fun handleRoomAvatar(response: ResponseItem<RoomAvatarInfoBean>?, code: Int, data: Bundle?) {
        // Code 4132 only reports the loaded avatar; every other code also continues the start
        // through enterFromBundle.
        if (code == 4132) {
            onAvatarInfoLoaded(response, code)
        } else {
            // && binds tighter than ||, so the avatar is applied when the user is anonymous and
            // owns the room, or when not anonymous and the room owner's id equals the follower id.
            if (isAnonymousMike && isRoomOwner() || !isAnonymousMike && gameRoomBean?.room?.userId == response?.data?.followerId) {
                loginData?.addProperty("avatar", response?.data?.userProfile?.avatar)
                // 悬浮泡泡
                floatBallView?.setAvatarUrl(loginData?.get("avatar")?.asString)
                // 悬浮窗
                FloatWindowManager.getInstance(applicationContext).getRoomInfo()
                    ?.also { floatWindowRoomInfo ->
                        floatWindowRoomInfo.avatar = response?.data?.userProfile?.avatar
                        FloatWindowManager.getInstance(applicationContext).setRoomInfo(floatWindowRoomInfo)
                    }
            }
            this.avatarInfo = response?.data
            enterFromBundle(data)
        }
    }

    fun onPlayTimeReceived(response: ResponseItem<PLayTimeReceiveBean>?) {
        response?.data?.let { showPlayTimeReceiveSuccess(it) }
        EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful 11101 result is forwarded to the share SDK.
        if (resultCode == RESULT_OK && requestCode == 11101) {
            LogUtils.i("BaseStartGameActivity -> onActivityResult:qq login success")
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // In full screen, back never leaves the activity: a visible load overlay swallows it, an
        // open float settings popup is dismissed first, otherwise full screen is exited.
        if (videoPlayer != null && videoPlayer!!.isFullScreen()) {
            if (findViewById<FrameLayout>(R.id.load_game_fl).visibility == View.VISIBLE) return
            if (floatSetPopup != null && floatSetPopup!!.isShow) {
                floatSetPopup!!.dismiss()
                return
            }
            videoPlayer?.exitFullScreen()
            return
        }
        if (this is BaseRoomActivity) {
            // Room activities go to the background instead of finishing, so the chat room and
            // voice session released in onDestroy stay alive.
            moveTaskToBack(true)
        } else if (intent.getBooleanExtra("is_from_room", false)) {
            // 回到房间内
            EventBus.getDefault()
                .post(ActivityRoomEvent(RoomDetailActivityV2::class.java))
            super.onBackPressed()
        } else {
            super.onBackPressed()
        }

    }

    @Throws(DbException::class)
    override fun onClickNumAssistant(data: JSONObject) {
        // optLong yields 0 for a missing key, so accounts are then queried with 0.
        val gameId = data.optLong("gameId")
        val platformId = data.optLong("platformId")
        // 弹出选择帐号弹窗
        val selectAccountPopup = SelectAccountPopup(
            this@BaseStartGameActivity,
            AccountDBManager.getInstance()?.queryAccounts(gameId, platformId)
        )
        selectAccountPopup.setOnSelectAccountClickListener(object : SelectAccountPopup.AccountSelectListener {
            override fun onFooterClick() {
                // The first add goes through the assistant's protocol popup; later adds open the account
                // screen directly.
                if (SharedPreferenceUtil.isFirstAddNumberAssistant()) {
                    val commonPopupV2 = NumAssistantProtocolPopup(this@BaseStartGameActivity)
                    commonPopupV2.setOnPopupClickListener(NumAssistantConfirmClickListener(this@BaseStartGameActivity))
                    commonPopupV2.showPopup()
                } else {
                    openAddAccount(this@BaseStartGameActivity)
                }
            }

            override fun onAccountSelected(myAccountDBInfo: MyAccountDBInfo) {
                getSlyVideoPlayer()?.startGameWithAccount(myAccountDBInfo)
            }
        })
        selectAccountPopup.showPopup()
    }

    override fun onConfigInfoSuccess(data: JSONObject) {
        LogUtils.i(String.format("%s -> onConfigInfoSuccess", this))
        // Supplier 4 skips all config handling, including the touch flags below.
        if (connectDetail != null && connectDetail!!.supplier == 4) {
            return
        }
        val touchStatus = data.optInt("touchStatus")
        // A touchStatus of 1 forces both mouse models to 2 and hides keys before the PC game view
        // is dismissed.
        if (touchStatus == 1) {
            val gameConfigInfoForPcRTC = videoPlayer?.getGameConfigInfoForPcRTC()
            gameConfigInfoForPcRTC?.mouseModel = 2
            gameConfigInfoForPcRTC?.gamePadMouseModel = 2
            gameConfigInfoForPcRTC?.isKeyHide = true
            videoPlayer?.dismissPcGame(gameConfigInfoForPcRTC)
        }
        // 是否支持触屏
        CacheMemoryStaticUtils.put("isSupportTouch", touchStatus == 1)
        CacheMemoryStaticUtils.put("hotVb", data.optInt("hotVb"))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super<MyBaseActivity>.onConfigurationChanged(newConfig)
        val isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        // 如果屏幕方向改变，并且房间popup在界面上时，关闭其
        if (isPortrait != BaseRoomListPopup.isUseBottomPopup()) {
            roomListPopup?.dismiss()
        }
        // 竖屏时弹主页弹窗
        if (isPortrait) {
            // The flag is removed once consumed, so the dialog event posts on the first portrait
            // change only.
            val noticeLaterClose = CacheMemoryStaticUtils.get("request_coupon_notice_later", false) as Boolean
            if (noticeLaterClose) {
                EventBus.getDefault()
                    .post(MainActDialogEvent(3, 1))
                CacheMemoryStaticUtils.remove("request_coupon_notice_later")
            }
        }
    }

    override fun onConnectFailed(data: JSONObject) {
        LogUtils.i(String.format("%s -> onConnectFailed:" + data.optString("message"), this))
        // A pending 12290 message is dropped so it cannot fire after the failure is shown.
        handler.removeMessages(12290)
        val code = data.optInt("code")
        showGameStartResult(code = code)
    }

    override fun onDestroy() {
        LogUtils.i(String.format("%s -> onDestroy", this))
        unregisterWxBroadcast()
        super<MyBaseActivity>.onDestroy()
        CacheMemoryStaticUtils.remove("is_load_file")
        CacheMemoryStaticUtils.remove("attached_file_large")
        // The handler runs on the main looper and outlives the activity, so queued messages must
        // be removed here.
        handler.removeMessages(12290)
        handler.removeMessages(36865)
        handler.removeMessages(MSG_FAST_IN_TIMER)
        handler.removeMessages(MSG_HANG_UP_TIMER)
        handler.removeCallbacksAndMessages(null)
        otherClientsObserver?.let {
            NIMClient.getService(AuthServiceObserver::class.java).observeOtherClients(it, false)
        }
        otherClientsObserver = null

        videoPlayer?.releasePlayers()

        if (floatView != null) floatView!!.dismiss()
        registerMessageObservers(false)

        // Only room activities leave the chat room and release the shared voice manager.
        if (this is BaseRoomActivity) {
            LogUtils.i(String.format("%s -> onDestroy2", this))
            exitCurrentChatRoom()
            AgoraManagerV2.getInstance().release()
        }
        OneLoginHelper.with().removeOneLoginListener()
    }

    override fun onFailed(data: JSONObject) {
        LogUtils.i(String.format("%s -> onFailed:" + data.optString("message"), this))
        if (data.optInt("code") == 8211) {
            if(videoPlayer?.mType == 1){
                showToast(data.optString("message"))
            }else{
                floatSetPopup?.showEmptyArchive()
            }
        }
        else if (data.optInt("code") == 8197) {
            finish()
        }
        else if (data.opt("code") == 8216) {
            showGameStartResult()
        }
        else if (data.optInt("code") == 8199) {
            updateLoadProgress(20000)
            showToast(data.optString("message"))
        }
        else if (data.optInt("code") == 8198) {
            showGameStartResult()
        } else if (data.optInt("code") == 8217) {
            floatSetPopup?.updateArchiveHeader(null)
        } else {
            showToast(data.optString("message"))
        }

        // Runs after every branch, including 8197 where finish was already called.
        end(4097)
    }

    override fun onGameBoosterNodeData(data: String) {
        LogUtils.i(String.format("%s -> onGameBoosterNodeData: $data", this))
        // Stored under screenGameId, which is 0 until it is set.
        SharedPreferenceUtil.setGameBoosterData(screenGameId, data)
    }

    override fun onGameLoadFileSuccess(list: List<GameFileBean>?, archive: String?) {
        LogUtils.i(String.format("%s -> onGameLoadFileSuccess", this))
        if(videoPlayer?.mType != 1){
            floatSetPopup?.setupArchiveList(list, archive)
            end(4097)
        }else{
            // 跳过type为2的文件
            var gameFileBeanList = arrayListOf<GameFileBean>()
            list?.let {
                for (i in list){
                    // Files of type 2 are dropped; a null list or one with nothing left shows the
                    // plain start result.
                    if(i.type !=2){
                        gameFileBeanList.add(i)
                    }
                }
            }
            if(gameFileBeanList.size>0){
                showGameStartResult(true, gameFileBeanList)
            }else{
                showGameStartResult()
            }
        }
    }

    override fun onLoadPersonalData(data: JSONObject) {
        // A positive screenGameId wins; otherwise the float ball's online game id is used, and 0 means
        // no request is sent.
        val gameId =
            if (screenGameId > 0L) screenGameId else GameFloatBallManager.getInstance().getGameFloatBean()?.onlineGame?.gameId ?: 0L
        if (gameId > 0L) {
            ApiRequests.requestPersonalData(this, gameId, 4151)
        }
    }

    var gsonValue: com.google.gson.JsonObject? = null

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        if (event is ExitGameEvent) {
            // Events name the parent class, so only the concrete activity whose direct superclass
            // matches reacts, and other open activities ignore it.
            if (this.javaClass.superclass == event.activityClass) {
                LogUtils.i("Sly-BaseStartGameActivity -> ExitGameEvent -> " + event.activityClass)
                if (this is GameDetailActivity) {
                    LogUtils.i("Sly-BaseStartGameActivity -> ExitGameEvent -> GameDetailActivity")
                    onLeaveRoom()
                    videoPlayer?.releasePlayers()
                } else if (this is BaseRoomActivity) {
                    LogUtils.i("Sly-BaseStartGameActivity -> ExitGameEvent -> RoomDetailActivityV2")
                    val identity = roomOnlineInfo?.identity
                    // Only identities 1 and 2 release the players and leave the room; any other
                    // identity stays connected.
                    if (identity == 1 || identity == 2) {
                        videoPlayer?.releasePlayers()
                        onLeaveRoom()
                    }
                }
            }
        } else if (event is GameStatusEvent) {
            LogUtils.iTag("SlyApp-BaseStartGameActivity", "onMessageEvent GameStatusEvent")
            updateGameStatus()
            changeButtonText()
        } else if (event is MicrophoneEvent) {
            if (this.javaClass.superclass == event.activityClass) {
                LogUtils.i("BaseStartGameActivity -> MicrophoneEvent")
                // The callback always runs on the UI thread, whichever thread delivered the event.
                runOnUiThread { refreshMicrophoneState() }
            }
        } else if (event is AgoraVolumeEvent) {
            val audioVolumeInfo = event.audioVolumeInfo
            parseAudioVolume(audioVolumeInfo)
        } else if (event is ClosePayPageEvent) {
            // Unlike the other events, this one must name the concrete class itself, not its
            // parent.
            if (this.javaClass == event.activityClass) {
                if (popupView != null && popupView!!.isShow) {
                    popupView?.dismiss()
                }
            }
        } else if (event is FinishActivityEvent) {
            if (this.javaClass.superclass == event.activityClass) {
                // Finishing waits 2000 ms; the posted task keeps this activity referenced until it
                // runs.
                handler.postDelayed({ finish() }, 2000)
            }
        } else if (event is StartRoomSwitchGameEvent) {
            if (this.javaClass.superclass == event.activityClass) {
                if (startRoomPopup != null) {
                    val game: GameLibraryBean.DataBean? =
                        CacheMemoryStaticUtils.get<GameLibraryBean.DataBean>("SWITCH_GAME_SEARCH_ITEM")
                    if (null != game) {
                        LogUtils.iTag("StartGame", "BaseStartGame StartRoomSwitchGameEvent")
                        startRoomPopup?.selectGame(game)
                        CacheMemoryStaticUtils.remove("SWITCH_GAME_SEARCH_ITEM")
                    }
                }
            }
        } else if (event is RefreshStartGameButtonEvent) {
            if (this.javaClass.superclass == event.activityClass && startRoomPopup != null) {
                startRoomPopup?.setStartButtonEnabled(event.stateEnabled)
            }
        } else if (event is RefreshRoomListPopupEvent) {
            updateRoomListPopup()
            // A null tab index refreshes every tab instead of one.
            if (event.tabIndex != null) {
                roomListPopup?.updateTab(event.tabIndex!!)
            } else {
                roomListPopup?.updateTabs(true)
            }
        } else if (event is UnRegisterWXBDEvent) {
            // The grandparent class is accepted too, for activities one level deeper in the
            // hierarchy.
            if (this.javaClass.superclass == event.activityClass || this.javaClass.superclass.superclass == event.activityClass) {
                LogUtils.i("BaseStartGameActivity -> UnRegisterWXBDEvent")
                unregisterWxBroadcast()
            }
        } else if (event is NoticeBalanceChangeEvent) {
            if (this.javaClass.superclass == event.activityClass) {
                LogUtils.i("BaseStartGameActivity -> NoticeBalanceChangeEvent")
                EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))
            }
        }
    }

    override fun onNetworkDelay(jsonObject: JSONObject) {
        // The reported value is halved before grading: 0 to 100 is level 0, 101 to 300 is level 1,
        // above 300 is level 2. For example, 450 becomes 225, which is level 1. A missing key
        // reads as 0, which is level 0.
        val delayTime = jsonObject.optLong("delayTime") / 2
        if (delayTime <= 100) {
            videoPlayer?.mGameNetworkDelayView?.updateDelay(
                0,
                delayTime
            )
        } else if (delayTime <= 300) {
            videoPlayer?.mGameNetworkDelayView?.updateDelay(
                1,
                delayTime
            )
        } else {
            videoPlayer?.mGameNetworkDelayView?.updateDelay(
                2,
                delayTime
            )
        }
    }

    override fun onOpenDefaultBrowser(jsonObject: JSONObject) {
        if (isActivityActive()) {
            val url = jsonObject.optString("data")
            AppUtil.openUrl(this, url)
        }
    }

    override fun onOtherException(jsonObject: JSONObject) {
        LogUtils.i(String.format("%s -> onOtherException -> " + jsonObject.optString("message"), this))
        // Each code gets its own handling; any unlisted code, including a missing one (read as 0),
        // exits the game.
        if (jsonObject.optInt("code") == 8208) {
            exitGame()
        } else if (jsonObject.optInt("code") == 8195) {
            // Identity 3 ignores the game-exited notice.
            if (roomOnlineInfo?.identity == 3) {
                return
            }
            // While the loading layout is still visible there is no running session to resume.
            // Archive type 0 exits; otherwise the archive list is loaded for the current share
            // number, or an empty one.
            if (findViewById<FrameLayout>(R.id.load_game_fl).visibility == View.VISIBLE) {
                val archiveTypeZero = connectDetail?.archiveType == 0
                if (archiveTypeZero) {
                    exitGame()
                    return
                }
                videoPlayer?.loadArchiveList(1, currentShareNo ?: "")
            } else {
                // Any earlier popup is dismissed first, so only one is shown.
                if (currentPopup != null && currentPopup!!.isShow) {
                    currentPopup!!.dismiss()
                }
                currentPopup = GamePopup(
                    this,
                    "温馨提示",
                    "检测到您的游戏已退出",
                    "我要继续玩",
                    "立即下机",
                    30,
                    "秒后将自动为您下机"
                )
                (currentPopup as GamePopup).setOnMyClickListener(object : ClickListener {
                    override fun onClick(view: View?) {
                        // The cancel button restarts the game; the ok button shuts it down.
                        if (view?.id == R.id.cancel_tv) {
                            getSlyVideoPlayer()?.restartGame()
                        } else if (view?.id == R.id.ok_tv) {
                            shutdownGame()
                        }
                    }
                })
                (currentPopup as GamePopup).setOnCountDownListener(object :
                    GamePopup.CountDownListener {
                    // When the 30 second countdown ends unanswered, the game is shut down, the
                    // same as pressing ok.
                    override fun onCountDownEnd() {
                        shutdownGame()
                    }
                })
                XPopup.Builder(this)
                    .hasStatusBar(false)
                    .hasNavigationBar(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(currentPopup)
                    .show()
            }
        } else if (jsonObject.optInt("code") == 8215) {
            // Supplier 4 and identity 4 are checked before the serial is read, so they never reach
            // the request.
            if (connectDetail?.supplier == 4) {
                finish()
                return
            }
            if (roomOnlineInfo?.identity == 4) {
                return
            }
            val gameFloatBean = GameFloatBallManager.getInstance().gameFloatBean
            val serial = gameFloatBean?.onlineGame?.serial
            // Without a serial of the online game, no over-info request can be made, so the
            // activity just finishes.
            if (TextUtils.isEmpty(serial)) {
                finish()
                return
            }
            ApiRequests.loadOverInfo(this, serial, 8232)
        } else if (jsonObject.optInt("code") == 8210) {
            finish()
        } else if (jsonObject.optInt("code") == 8209) {
            finish()
        } else {
            exitGame()
        }
    }

    override fun onPhoneManagerMessage(jsonObject: JSONObject) {
        LogUtils.iTag("StartGame", "onPhoneManagerMessage:$jsonObject")
        val url = ApiRequests.commonH5Url("/sdkPay?params=$jsonObject&isPage=1")
        WebViewActivity.startWebView(
            this,
            url,
            null,
            1,
        )
    }

    override fun onReconnectGameStart(jsonObject: JSONObject) {
        LogUtils.i(String.format("%s -> onReconnectGameStart", this))
        // A missing key reads as false, which hides the float views and the loading UI in full
        // screen.
        val showWebrtcConnectLoading = jsonObject.optBoolean("showWebrtcConnectLoading")
        setFloatViewsVisible(showWebrtcConnectLoading)
        if (videoPlayer?.isFullScreen == true) {
            if (showWebrtcConnectLoading) {
                connectLoading = WebrtcConnectLoading(this).also { it.showPopup() }
            } else {
                hideStartLoading()
                hideLoadingStatus()
            }
        } else {
            showStartLoading()
            showLoadingStatus()
        }
    }

    override fun onRestartGameStart(jsonObject: JSONObject) {
        LogUtils.i(String.format("%s -> onRestartGameStart", this))
        setFloatViewsVisible(false)
        if (videoPlayer?.isFullScreen == true) {
            hideStartLoading()
            hideLoadingStatus()
            updateLoadProgress(6000)
        } else {
            showStartLoading()
            showLoadingStatus()
        }
    }

    override fun onSaveMyVb(jsonObject: JSONObject) {
        LogUtils.i(String.format("%s -> onSaveMyVb", this))

        // With a config present, the layout is first rendered off-screen so it can be captured;
        // the listener then carries the original JSON on.
        if (jsonObject.has("config")) {
            val snapshotWidth = resources.getDimensionPixelSize(R.dimen.vk_snapshot_width)
            val snapshotHeight = resources.getDimensionPixelSize(R.dimen.vk_snapshot_height)
            val params = FrameLayout.LayoutParams(snapshotWidth, snapshotHeight)
            val showVirtualKeyView = ShowVirtualKeyView(this);
            // INVISIBLE rather than GONE, so the view is still measured and laid out and the
            // layout listener fires.
            showVirtualKeyView.visibility = View.INVISIBLE
            showVirtualKeyView.setBackgroundResource(R.drawable.vk_snapshot_bg)
            val configStr = jsonObject.optString("config")
            showVirtualKeyView.showVirtualKey(configStr)
            showVirtualKeyView.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                    VirtualKeyLayoutListener(
                        showVirtualKeyView,
                        this,
                        jsonObject
                    )
                )
            // Adding the view to the player triggers the layout pass the capture listener waits
            // for.
            videoPlayer?.addView(showVirtualKeyView, params)
        } else {
            // This branch runs only without "config", so config is sent as null here. Other
            // missing optional keys are also sent as null, not 0 or empty.
            ApiRequests.saveMyVb(
                this, screenGameId,
                if (jsonObject.has("configId")) jsonObject.optLong("configId") else null,
                jsonObject.optInt("mode"),
                if (jsonObject.has("name")) jsonObject.optString("name") else null,
                if (jsonObject.has("config")) jsonObject.optString("config") else null,
                null,
                4150
            )
        }
    }

    override fun onShowHideFloatBall(visibility: Boolean) {
        LogUtils.i(
            String.format(
                "%s -> onShowHideFloatBall:$visibility",
                this
            )
        )
        setFloatViewsVisible(visibility)
    }

    override fun onSoftInputChanged(height: Int) {
        // A positive height means the soft keyboard is showing; the delay view is hidden while it
        // covers the screen.
        if (height > 0) {
            videoPlayer?.mGameNetworkDelayView?.setVisibility(View.GONE)
        } else {
            videoPlayer?.mGameNetworkDelayView?.setVisibility(View.VISIBLE)
        }
    }

    override fun onStartUpSuccess(jsonObject: JSONObject) {
        LogUtils.iTag("StartGame", "onStartUpSuccess")
        // The "is_load_file" key is cleared on every successful start.
        CacheMemoryStaticUtils.remove("is_load_file")
        val gameFloatBean = GameFloatBallManager.getInstance().gameFloatBean
        if (gameFloatBean != null && gameFloatBean.onlineGame != null) {
            if (gameFloatBean.onlineGame?.isHasGameOnline == true) {
                // An online game with status 5 confirms the start at once and skips the
                // connect-detail check.
                if (gameFloatBean.onlineGame?.status == 5) {
                    onConfirmStartGame(null)
                    return
                }
            }
        }
        // Identity 3 confirms directly as well; every other case goes through kickConnectDetail.
        if (roomOnlineInfo?.identity == 3) {
            onConfirmStartGame(null)
        } else {
            kickConnectDetail()
        }
    }

    @JvmField
    var hasStartedGame = false

    override fun onSuccess(json: JSONObject) {
        LogUtils.i(
            String.format(
                "%s -> onSuccess:", this
            ) + json.optString("message")
        )

        // end(4097) runs for every response code, including codes this method otherwise ignores.
        end(4097)
        when (json.optInt("code")) {

            8213 -> {
                setFloatViewsVisible(false)
                findViewById<FrameLayout>(R.id.load_game_fl).visibility = View.VISIBLE
                // Progress is only ever raised to 6000 here, never lowered.
                if (loadProgress < 6000) {
                    updateLoadProgress(6000)
                }
                val banner = findViewById<Banner<*, *>>(R.id.banner)
                // An adapter means the banner was already set up; only a message is posted, so the
                // banner is not rebuilt and the load tip is not requested again.
                if (banner?.adapter != null) {
                    handler.sendEmptyMessage(12290)
                } else {
                    initLoadBanner()
                    val detail = connectDetail
                    // The load tip needs a game id, so it is skipped while connectDetail is null.
                    if (detail != null) {
                        GameApi.getGameLoadTip(this, detail.gameId, 4105)
                    }
                }
            }

            8198 -> {
                connectLoading?.run {
                    if (isShow) {
                        dismiss()
                    }
                }
                if (isGameOwner()) {
                    // Owners use the "open_audio" flag; everyone else uses "open_audio_tenant" and
                    // passes false. Both default to true.
                    switchAudio(CacheMemoryStaticUtils.get("open_audio", true))
                } else {
                    switchAudio(CacheMemoryStaticUtils.get("open_audio_tenant", true), false)
                }
            }

            8197 -> {
                finish()
            }

            8212 -> {
                showTips(
                    json.optString("message"),
                    R.mipmap.icon_tips_success
                )
            }

        }
    }

    /**
     * A stored society-kick nick takes priority: the tip shows only for useType 2, but both stored
     * keys and the current share number are cleared for any bean, and the early return skips list
     * selection and the player update.
     */
    override fun onUseArchiveTypeSuccess(bean: UseArchiveTypeBean?) {
        LogUtils.i(String.format("%s -> onUseArchiveTypeSuccess", this))
        //社团踢出通知
        if (!TextUtils.isEmpty(CacheMemoryStaticUtils.get("tick_society_nick", ""))) {
            if (bean != null && bean.useType == 2) {
                GameFileTipView(
                    this,
                    "您已被" + CacheMemoryStaticUtils.get(
                        "tick_society_nick",
                        ""
                    ) + "踢出社团，已使用的社团存档将无法继续使用"
                )
            }
            CacheMemoryStaticUtils.remove("tick_society_nick")
            CacheMemoryStaticUtils.remove("current_use_share_no")
            currentShareNo = ""
            return
        }
        currentShareNo = bean?.shareNo
        if (bean != null && bean.useType == 2 && !TextUtils.isEmpty(currentShareNo)) {
            ApiRequests.shareArchive(
                this,
                screenGameId,
                bean.shareNo,
                4140
            )
            CacheMemoryStaticUtils.put("current_use_share_no", bean.shareNo)
        } else {
            floatSetPopup?.run {
                updateArchiveHeader(null)
            }
            CacheMemoryStaticUtils.remove("current_use_share_no")

        }
        floatSetPopup?.run {
            // This only sets matching entries to selected; entries that do not match keep their
            // earlier state.
            mShareArchiveList?.forEach { archive ->
                if (TextUtils.equals(archive.shareNo, getUsingShareNo())) {
                    archive.isSelected = (true)
                }
            }
        }
        // A null share number is passed on as an empty string.
        videoPlayer?.updateShareNo(shareNo = currentShareNo ?: "")
    }

    override fun onVirtualKeyStatus(status: Int) {
        LogUtils.iTag("BaseStartGameActivity", "onVirtualKeyStatus status=$status")
        if (status == 4) { // 试用结束
            // Read then removed, so the recommendation appears once per stored trial.
            (CacheMemoryStaticUtils.get("key_try_out_vk") as RecommendShareVk?)?.let { showRecommendShare(it) }
            CacheMemoryStaticUtils.remove("key_try_out_vk")
        } else {
            releaseHangUpTimer()
        }
    }

    /**
     * 游戏连接成功后的回调
     *
     */
    override fun onWebrtcConnected(json: JSONObject) {
        LogUtils.i(String.format("%s -> onWebrtcConnected", this))

        if (loadProgress < 6000) {
            updateLoadProgress(6000)
        }

        if (connectDetail?.supplier == 4) {
            // Supplier 4 defaults to quality 2, the others to 1; the standby time defaults to 1
            // for both.
            submitQualitySetting(null, SlySdk.globalGameConfig?.quality ?: 2, 4100, roomOnlineInfo?.serial)
            submitFloatSetting(null, videoPlayer?.gameConfigInfoForPgRTC?.standbyTime ?: 1, 4099, roomOnlineInfo?.serial)
        } else {
            submitQualitySetting(null, SlySdk.globalGameConfig?.quality ?: 1, 4100, roomOnlineInfo?.serial)
            // Identity 3 stops here on non-4 suppliers, so it skips the standby setting and all
            // audio and full-screen handling below.
            if (roomOnlineInfo?.identity == 3) return
            submitFloatSetting(null, videoPlayer?.gameConfigInfoForPcRTC?.standbyTime ?: 1, 4099, roomOnlineInfo?.serial)
        }
        if (this is GameDetailActivity || isGameOwner()) {
            // A GameDetailActivity not yet in full screen enters full screen here instead of
            // switching audio.
            if (videoPlayer?.isFullScreen?.not() == true && this is GameDetailActivity) {
                videoPlayer?.enterFullScreen()
            } else {
                switchAudio(CacheMemoryStaticUtils.get("open_audio", true))
            }
        } else {
            switchAudio(CacheMemoryStaticUtils.get("open_audio_tenant", true), false)
        }

    }

    /** Hides the status and navigation bars while the player is full screen; shows them otherwise. */
    fun applyFullScreen(fullScreen: Boolean) {
        window.decorView.systemUiVisibility = if (fullScreen) View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY else View.SYSTEM_UI_FLAG_VISIBLE
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        LogUtils.i(String.format("%s -> onWindowFocusChanged:", this) + hasFocus)
        if (hasFocus) {
            if (videoPlayer?.isFullScreen == true) {
                // Focus comes back after dialogs or app switches, so full screen is applied again
                // whenever the player is in full-screen mode.
                applyFullScreen(true)
            }
        }
    }

    fun setLaunchParams(
        mode: Int,
        userId: Long,
        name: String?,
        avatar: String?
    ) {
        val state = RoomState().apply {
            this.mode = mode
            this.userId = userId
            this.name = name
            this.avatar = avatar
        }
        // Each call replaces applyState with a new object.
        applyState = state
    }

    /**
     * 是否显示麦位以及右侧菜单的按钮
     */
    fun setFloatViewsVisible(visible: Boolean) {
        if (visible) {
            // Supplier 4 keeps the mic helper and ball hidden even when visible is true.
            if (connectDetail?.supplier == 4)  {
                mikeHelper?.hide()
                floatBallView?.hideBall()
            } else {
                mikeHelper?.show()
                val globalBean = GameFloatBallManager.instance.gameFloatBean
                val ddRid = globalBean?.onlineRoom?.ddRid
                // The ball appears only when the global float bean holds a non-empty ddRid.
                if (!TextUtils.isEmpty(ddRid)) {
                    floatBallView?.showBall()
                }
            }
            floatBallRightView?.show()
        } else {
            mikeHelper?.hide()
            floatBallRightView?.hide()
            floatBallView?.hideBall()
        }
        // The delay view follows visible whatever the supplier.
        videoPlayer?.mGameNetworkDelayView?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /** Leaving the queue with no goods to offer: the plain exit popup, without pre-sort data. */
    fun requestPreSort(isSortModel: Boolean) = showQueueExitPopup(isSortModel, null)

    fun handleSectionGoods(body: ResponseItem<SectionGoodBean>?) {
        val goodsSize = if (body?.data?.goods != null) body.data?.goods?.size ?: 0 else 0
        if (goodsSize > 0) {
            // Only the first good is stored and used for the channel request.
            val good = body?.data?.goods?.get(0)
            CacheMemoryStaticUtils.put("qd_section_goods", good)
            GameApi.getGameChannelSize(
                this,
                if (connectDetail?.supplier == 4) 2 else 1,
                when (good?.type) {
                    // Good types 5 and 15 map to 3, types 4 and 14 map to 4, and any other type
                    // maps to 1.
                    5, 15 -> 3
                    4, 14 -> 4
                    else -> 1
                }, REQUEST_CODE_FROM_FLOAT
            )
        } else {
            // No goods, or a null body, falls through to pre-sort, with "is_from_float" defaulting
            // to false.
            requestPreSort(CacheMemoryStaticUtils.get("is_from_float", false))
        }
    }

    /**
     * 退出登录并回到首页
     */
    override fun logout(result: Boolean) {
        SharedPreferenceUtil.apply {
            setMySociety(false)
            setToken("")
            setUser("")
            setMinePrivacySwitchSelected(false)
            setShowRealNameAuthTime(0L)
            setRealNameAuthStatus(false)
            setThirdLoginToken("")
        }
        val socket = WebSocketHandler.getInstance()
        socket?.close()
        SPUtils.getInstance().remove("society_announce_closed_time")
        CacheMemoryStaticUtils.clear()
        ValvaviaDataAPI.sharedInstance().logout()
        UserDataManager.getInstance().clear()
        val instance = GameFloatBallManager.instance
        instance.hideGameBall()
        //退出两个基类
        EventBus.getDefault().post(com.valvavia.sly.android.event.QuitRoomByAppEvent(RoomDetailActivityV2::class.java))
        EventBus.getDefault().post(com.valvavia.sly.android.event.QuitRoomByAppEvent(RaceRoomActivity::class.java))
        EventBus.getDefault()
            .post(com.valvavia.sly.android.event.LogoutSuccessEvent(MainActivity::class.java))
        instance.stopGlobalBallService()

        val service = NIMClient.getService(AuthService::class.java)
        service.logout()
        OneLoginHelper.with().register("YOUR_ONELOGIN_APP_ID")
        MainActivity.startWithDefaults(this, result)
    }

    fun applyCustomKey(keyBean: CustomKeyBean) {
        if (keyBean.configId == null) {
            // Without a config id, the bean is applied as it is, with no lookup.
            videoPlayer?.setCustomKey(keyBean)
        } else {
            var info: String?
            val config = videoPlayer?.gameConfigInfoForPcRTC
            val map = config?.configMap
            // Builds the lookup key "personal_mode_configId_version"; mode 1, config 20, version 3
            // gives "personal_1_20_3". Only the PcRTC config map is searched.
            val key = java.lang.String.format(
                "%s_%s_%s_%s",
                "personal",
                keyBean.mode,
                keyBean.configId,
                keyBean.version
            )
            info = map?.get(key)
            if (TextUtils.isEmpty(info)) {
                // The bean is stored before the file-list request so the result for request code
                // 4153 can pick it up again.
                CacheMemoryStaticUtils.put("custom_key_bean", keyBean)
                val id = keyBean.configId
                ApiRequests.getFileListByIds(
                    this,
                    id!!,
                    requestCode = 4153
                )
            } else {
                keyBean.config = info
                videoPlayer?.setCustomKey(keyBean)
            }
        }
    }

    fun openPersonMain() {
        // Does nothing while the host is on the mic.
        if (!isHostOnMic) {
            // An anonymous mic passes a null user id.
            val userId = if (isAnonymousMike) null else currentMike?.userId?.toString()
            hideAllPopups()
            PersonMainActivity.start(this, userId, chatRoomId, screenGameId, this is BaseRoomActivity)
        }
    }

    @JvmField
    var setPopup: FloatSetPopup? = null

    @JvmField
    var isMikeRoom = false

    lateinit var chatRoomStatue: Observer<ChatRoomStatusChangeData>

    lateinit var chatRoomKick: Observer<ChatRoomKickOutEvent>

    /**
     * 父类处理：挂机时长不足弹窗
     */
    fun showHangUpTimePopup() {
        currentPopup = GamePopup(this, "温馨提示", "挂机需消耗付费时长，您的可挂机时长余额不足哦～",
            "取消", "获取时长").also {
            it.setOnMyClickListener { view: View? ->
                if (view?.id == R.id.ok_tv) {
                    WebViewActivity.startWebView(
                        this,
                        ApiRequests.mobileH5Url("/newFastPay?key=shop_time_hangup_yoodo&isPage=1"),
                        null,
                        1
                    )
                }
            }
        }
        XPopup.Builder(this).hasStatusBar(false)
            .hasNavigationBar(false)
            .asCustom(currentPopup)
            .show()
    }

    fun onBlacklisted() {
        showTipToast("拉黑成功", 0)
        dismissRoomListPopup()
    }

    /**
     * 父类处理：刷新推荐分享列表
     */
    fun refreshRecommendList(bean: ResponseItem<List<RecommendShareVk>>?) {
        // A null or empty list leaves the share section as it was.
        bean?.data?.takeIf { it.isNotEmpty() }?.let {
            setPopup?.showRecommendKeys(it)
        }
    }

    /**
     *  父类处理：顶号逻辑：如果弹窗不为空，则先取消，再提示【您当前的账号已在其他设备上登录，如果不是您本人操作，请尽快修改密码】
     */
    fun dismissConflictPopups() {
        // Open popups are dismissed before commonPopup is replaced. Once the field is reassigned,
        // a still-showing dialog would have no reference left to close it.
        waitConnectPopup?.takeIf { it.isShow }?.let {
            waitConnectPopup?.dismiss()
        }
        commonPopup?.takeIf { it.isShow }?.let {
            commonPopup?.dismiss()
        }
        currentPopup?.takeIf { it.isShow }?.let {
            currentPopup?.dismiss()
        }

        commonPopup = CommonPopupV2(
            this, "安全提示",
            "您当前的账号已在其他设备上登录，如果不是您本人操作，请尽快修改密码",
            "", getString(R.string.i_know)
        ).also {
            // Only the confirm button logs out. Any other click just closes the dialog and leaves
            // the session as it is.
            it.setOnPopupClickListener { view: View? ->
                if (view?.id == com.synenix.cloudgame.R.id.btn_ok) {
                    logout(true)
                }
            }
        }
        XPopup.Builder(this)
            .dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(commonPopup).show()
    }

    /**
     * 父类处理-移除控制
     */
    fun onControlRevoked(response: ResponseItem<String>, activeRemove: Int) {
        sendGameSetting()
        // Only activeRemove 2 shows the toast. Every value still refreshes the play state first.
        if (activeRemove == 2) {
            showTipToast(
                "您已回收所有控制权",
                R.mipmap.icon_tips_success
            )
        }
    }

    /**
     * 父类处理-取消排队
     */
    fun showQueueExitPopup(isSortModel: Boolean, bean: PreSortBean?) {
        val goods = CacheMemoryStaticUtils.get<SectionGoodBean.GoodsBean>("qd_section_goods")
        // Any failure here falls back to an empty title and the extra span is skipped. That covers
        // a null or non-JSON label, and a missing "title" key, where the lookup returns null and
        // isJsonNull throws.
        val goodsTitle = try {
            val label = JsonParser.parseString(goods.label).asJsonObject
            if (!label["title"].isJsonNull) label["title"].asString else ""
        } catch (e: Exception) {
            ""
        }
        // With no pre-sort data, the plain exit popup is shown and the recommendation text is not
        // built.
        if (bean != null) {
            // The queue position shown is preSort + 1, and anything above 99 becomes the text
            // "99+". For example, preSort 0 gives "1", preSort 98 gives "99" and preSort 99 gives
            // "99+".
            bean.waitNum = (if (bean.preSort + 1 > 99) "99+" else "${bean.preSort + 1}")
            // Only isFast values 3 and 4 get a named tier. Every other value, including 0, uses
            // the generic channel text.
            val channel = when (bean.isFast) {
                3 -> "VVIP专属加速通道"
                4 -> "VIP专属加速通道"
                else -> "专属速进通道"
            }
            basePopup = object : CommonPopupV2(
                this,
                "退出排队",
                "",
                "退出排队",
                "立即查看", true, true
            ) {
                override fun applySpan(messageTv: TextView) {
                    super.applySpan(messageTv)
                    SpanUtils.with(messageTv)
                        .append("推荐 ")
                        .append(goods.title.toString()).setForegroundColor(Color.parseColor("#F56F28"))
                        .also {
                            if (!TextUtils.isEmpty(goodsTitle)) {
                                it.append("，").append(goodsTitle).setForegroundColor(Color.parseColor("#F56F28"))
                            }
                        }
                        .append("，可享${channel}，预计排 ").append(bean.waitNum)
                        .setForegroundColor(Color.parseColor("#F56F28"))
                        .append(" 位")
                        .create()
                }
            }.also {
                it.setOnPopupClickListener(
                    FastPayQueueClickListener(
                        goods,
                        this
                    )
                )
            }.also { it.showPopup() }
        } else {
            GameSortQueueExitPopup(this).also {
                it.mClickFastListener = QueueViewClickListener(isSortModel, this)
                it.handleExit()
            }.also { basePopup = it }
        }
    }

    /**
     * 名片列表回调：2 时记录并提示时长，3 时刷新速进弹窗
     */
    fun onCardListLoaded(item: ResponseItem<MyCardListBean>?, type: Int, duration: Long) {
        // Types 2 and 3 fill separate fields, and any other type is ignored.
        if (type == 2) {
            myCardList = item?.data
            showPlayTimeWarning(duration)
        } else if (type == 3) {
            cardListBean = item?.data
            fastInBottomPopup?.updateCardList(cardListBean)
        }
    }

    /**
     * 父类处理：重置计数并重连播放器
     */
    fun resetPlayerState() {
        audioRetryCount = 0
        loadProgress = 0
        // Both counters are cleared before reconnecting. Supplier 4 takes the Pg path; every other
        // supplier, and a null connectDetail, takes the Pc path.
        if (connectDetail?.supplier == 4) videoPlayer?.reconnectPgGame()
        else videoPlayer?.reconnectPcGame()
    }

    fun onBindPhoneSuccess(t: ResponseItem<JsonObject>?){
        showTipToast(
            resources.getString(R.string.bind_phone_success),
            R.mipmap.icon_tips_success
        )
        OneLoginHelper.with().dismissAuthActivity()
        org.greenrobot.eventbus.EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))
    }

    //关闭浮层
    open fun hideAllPopups(){
        dismissRoomListPopup()
        // Each popup is nulled after dismissal so the next open builds a fresh instance. Popups
        // that are not showing keep their reference.
        blackListPopup?.takeIf { it.isShow }?.let {
            it.dismiss()
            blackListPopup = null
        }
        avatarInfoPopup?.takeIf { it.isShow }?.let {
            it.dismiss()
            avatarInfoPopup = null
        }
        reportHorizontalPopup?.takeIf { it.isShow }?.let {
            it.dismiss()
            reportHorizontalPopup = null
        }
        reportBottomPopup?.takeIf { it.isShow }?.let {
            it.dismiss()
            reportBottomPopup = null
        }
        // currentPopup is dismissed without the isShow check and its reference is kept.
        currentPopup?.dismiss()
    }

    /**
     * 设置页操作逻辑
     */
    /** The picture quality of the running game; [remark] the room serial. */
    fun submitQualitySetting(popup: FloatSetPopup?, quality: Int, requestCode: Int, remark: String?) {
        connectDetail?.id?.let { ApiRequests.submitGameQuality(this, popup, it, quality, null, remark, requestCode) }
    }

    fun submitFloatSetting(
        popup: FloatSetPopup?,
        standbyTime: Int,
        requestCode: Int,
        remark: String?
    ) {
        // Nothing is sent while connectDetail is null.
        connectDetail?.let { gameInfo ->
            ApiRequests.setGameOpTime(this, popup, gameInfo.id, standbyTime, requestCode, remark)
        }
    }

    /**
     * 会员弹窗
     */
    fun showMemberPopup(url: String) {
        val mPopup = MemberPopup(this, url)
        mPopup.setOnMyClickListener { view: View? ->
            if (view?.id == R.id.ok_tv) {
                refreshRoomData(this)
            }
        }
        XPopup.Builder(this).hasStatusBar(false)
            .hasNavigationBar(false)
            .asCustom(mPopup)
            .show()
    }

    fun onKickedSuccess() {
        showTipToast(
            "踢出成功",
            0
        )
        dismissRoomListPopup()
    }

    /**
     * 关闭速进弹窗
     */
    fun dismissFastInPopup() {
        fastInBottomPopup?.takeIf { it.isShow }?.let {
            it.dismiss()
        }
    }

    /**
     * 初始化右侧悬浮球
     */
    open fun initFloatBall() {
        floatBallRightView =
            FloatBallRightView(this, SlySdk.getGlobalGameConfig()?.gameMicrophone ?: false).apply {
                setOnMyClickListener(object : ViewClickListener() {
                    override fun onViewClick(v: View?) {
                        when (v?.id) {
                            R.id.ball_fl -> {
                                // Room mode 8 suppresses the room settings panel; tapping the ball
                                // then does nothing.
                                val isPkRoom = getGameRoom()?.room?.mode == 8
                                if (!isPkRoom) showFloatSetPopup(null)
                            }
                            R.id.item_ll -> {
                                // With permission already granted, the mic toggles immediately.
                                // Otherwise a request is made, and a fresh grant also reconnects
                                // the player, which the direct toggle does not.
                                if (com.permissionx.guolindev.PermissionX.isGranted(
                                        this@BaseStartGameActivity,
                                        Manifest.permission.RECORD_AUDIO
                                    )
                                ) {
                                    // The toggle result becomes the audio state. If the view or
                                    // player is gone, nothing changes.
                                    getFloatBallRightView()?.toggleMicrophone()?.let {
                                        getSlyVideoPlayer()?.setAudioEnabled(it)
                                    }
                                } else {
                                    com.permissionx.guolindev.PermissionX
                                        .init(this@BaseStartGameActivity)
                                        .permissions(Manifest.permission.RECORD_AUDIO)
                                        .request { allGranted, grantedList, deniedList ->
                                            if (allGranted) {
                                                getFloatBallRightView()?.toggleMicrophone()?.let {
                                                    getSlyVideoPlayer()?.setAudioEnabled(it)
                                                }
                                                resetPlayerState()
                                            } else {
                                                ToastUtils.showWarning(
                                                    this@BaseStartGameActivity.resources.getString(R.string.permission_audio)
                                                )
                                            }
                                        }
                                }
                            }
                            R.id.item_ll1, R.id.item_ll2 -> {
                                // The item's tag holds a drawable resource id that selects the
                                // action, so both item slots share this branch.
                                when (v?.tag) {
                                    R.drawable.ic_game_fix -> {
                                        val activity = this@BaseStartGameActivity
                                        // A PkRoomActivity restarts its countdown as a user action
                                        // instead of reconnecting the player.
                                        if (activity is PkRoomActivity) {
                                            activity.setPkCountdownState(reset = true)
                                        } else {
                                            activity.resetPlayerState()
                                        }
                                    }
                                    R.drawable.ic_game_return -> {
                                        showExitGamePopup()
                                    }
                                }
                            }
                        }
                    }
                })
            }
        // The ball is built hidden and shown elsewhere.
        floatBallRightView?.hide()
        floatBallView = FloatBall(this).apply { hideBall() }
    }

    /** The user's cards have been loaded and there is at least one. */
    fun checkCardListReady(): Boolean = (myCardList?.total ?: 0) > 0

    /**
     * 恢复数据
     */
    open fun onBundleRestored(bundle: Bundle?) {
        // The queue controls hide only when the card-list check and the mike-mode check are both
        // false.
        val isHide = !checkCardListReady() && !isMikeMode()

        var visibilityChanged = false

        // findViewById may return null in layouts without this view. In that case it neither
        // changes visibility nor sets the flag.
        findViewById<ImageButton>(R.id.btn_user_queue)?.apply {
            val newVisibility = if (isHide) View.GONE else View.VISIBLE
            if (newVisibility != visibility) {
                visibility = newVisibility
                visibilityChanged = true
            }
        }

        findViewById<TextView>(R.id.la_user_list)?.apply {
            val newVisibility = if (isHide) View.GONE else View.VISIBLE
            if (newVisibility != visibility) {
                visibility = newVisibility
                visibilityChanged = true
            }
        }

        // 统一处理 popup 关闭逻辑
        if (visibilityChanged) {
            roomListPopup?.dismiss()
            roomListPopup = null
        }
        // This is posted rather than called directly, so it runs on a later main-looper turn,
        // after this method and the visibility changes above have finished.
        handler.post {
            onMikeStateChanged(isMikeMode())
        }
        if(bundle != null ){
            if(bundle.getBoolean("userCard",false)){
                // The safe cast yields null when "currentUserStatus" is missing or of another
                // type. The card is reopened only when "userCard" was saved as true.
                showAvatarInfoPopup(avatarInfo,bundle.getSerializable("currentUserStatus") as? RoomUserStatusBean)
            }
        }
    }

    /**
     * 显示转发消息弹幕
     */
    open fun showRelayDanmaku(relayMsg: RelayMsg, isPreview: Boolean) {
        // Preview messages never produce danmaku.
        if (isPreview) return
        // Danmaku appear only in full screen and only while "open_dm" is on. The setting defaults
        // to on when it was never stored.
        if (videoPlayer?.isFullScreen() == true) {
            val open: Boolean = CacheMemoryStaticUtils.get("open_dm", true)
            if (open && !TextUtils.isEmpty(relayMsg.content)) {
                // The assertion holds because TextUtils.isEmpty treats null as empty, so the check
                // above already excluded null.
                videoPlayer?.sendDanmaku(relayMsg.content!!)
            }
        }
    }

    fun handleStartUpSuccess(response: ResponseItem<GameStatusBean>) {
        LogUtils.iTag("StartGame", "onStartUpSuccess")
        onConfirmStartGame(response)
    }

    open fun onRoomJoinResult(item: ResponseItem<JsonObject>?, requestCode: Int) {
        // The password popup closes on every result, including a wrong password, so a retry needs
        // a new popup.
        this.checkRoomPasswordPopup?.dismiss()
        when (item?.errcode) {
            0 -> {
                // Request code 4105 enters the room from the returned data; any other code opens
                // it through openJoinedRoom.
                if (requestCode == 4105) {
                    item?.data?.let { roomInfo ->
                        setGson(roomInfo.asJsonObject)
                        registerMessageObservers(true)
                        enterRoom()
                        this.enterRoomByCode()
                        LogUtils.i("$this -> updateRoomLogin, initAudio")
                        val rooId = sessionId
                        val swToken = this.loginData?.get("swToken")?.asString
                        // Audio is only set up when both the session id and the swToken are
                        // present; otherwise the room is entered without it.
                        if (rooId != null && swToken != null) {
                            val channelBean = AgoraChannelBean()
                            channelBean.id = rooId
                            channelBean.swToken = swToken

                            // PK rooms always init audio with the default channel settings. Other
                            // rooms skip joining the channel while a game is running, then call
                            // postRunnableFirst after init.
                            if (this !is PkRoomActivity) {
                                if (isInGame()) {
                                    channelBean.joinChannel = false

                                }
                                AgoraManagerV2.getInstance().initAudio(applicationContext, channelBean, null)
                                if (isInGame()) {
                                    postRunnableFirst()
                                }
                            } else {
                                AgoraManagerV2.getInstance().initAudio(applicationContext, channelBean, null)
                            }

                        }
                    }
                } else {

                    item?.data?.let {
                        // When no session id is set yet, the online room id from the float ball
                        // state is used instead. The session id is only updated when one of the
                        // two exists.
                        val roomId = chatRoomId
                            ?: GameFloatBallManager.getInstance().gameFloatBean?.onlineRoom?.ddRid
                        if (roomId != null) {
                            this.chatRoomId = roomId
                        }
                        this.openJoinedRoom(it)


                    }
                    // This runs for every successful non-4105 join, even when data is null.
                    com.blankj.utilcode.util.CacheMemoryStaticUtils.remove("open_room_first_back")

                        // Playback keeps running only when the game mode is "16".
                        if (gameMode != "16"){
                            videoPlayer?.stopPlay()
                        }

                }
            }

            130201 -> {
                showCheckRoomPasswordPopup()
            }


            130202 -> {
                showToast("房间密码错误")
            }

            130203, 130204 -> {

                val popup = CommonPopupV2(this, "切换房间", item?.errmsg, "取消", "确定")
                popup.setOnPopupClickListener (object: ClickListener{
                    override fun onClick(view: View?) {
                        when(view?.id){
                            com.synenix.cloudgame.R.id.btn_ok -> {
                                ApiRequests.leaveRoom(this@BaseStartGameActivity, true)
                            }
                        }
                    }

                })

                // Back and outside taps are disabled, so the user must choose; only the confirm
                // button leaves the current room.
                XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(popup)

                    .show()
            }

            20150 -> {    // 需要实名认证的房间，需要实名认证 提示
                RealNameAuthPopup(ActivityUtils.getTopActivity()).showPopup()
            }

            20151, 20152, 20153 -> {    // 限制未成年房间，提示后不允许进入

                MinorPopup(
                    ActivityUtils.getTopActivity(), 0, item?.data?.get("msg")?.asString, item?.data?.get("remark")?.asString
                ).showPopup()
            }

            20156, 20157 -> {    // 需要人脸识别，去识别后跳转
                val activity = ActivityUtils.getTopActivity() as? SlyActivity
                activity?.showFaceCertify(item?.errcode ?: 0, "gameRelay")
            }

            // Only mode 8 offers a room switch, and not while a match is under way (status above
            // 12); return skips the dialog entirely. Other modes just show the server message.
            130443 -> {
                val gameFloatBean = GameFloatBallManager.getInstance().gameFloatBean
                val isBhu = gameFloatBean?.onlineGame?.gameMode == 8
                if (isBhu) { //八分允许切换房间

                    //参赛中不允许切换房间
                    if (gameFloatBean?.onlineGame?.isHasGameOnline == true) {
                        val status = gameFloatBean?.onlineGame?.status ?: 0
                        if (status > 12) {
                            GameManager.getInstance().showMessagePopup("你当前有正在进行中的对战，请结束当前对战后再切换新房间")
                            return
                        }
                    }

                    val popup = CommonPopupV2(this@BaseStartGameActivity, "切换房间", item?.errmsg, "取消", "确定")
                    popup.setOnPopupClickListener(object : ClickListener {
                        override fun onClick(view: View?) {
                            when (view?.id) {
                                com.synenix.cloudgame.R.id.btn_ok -> {
                                    ApiRequests.leaveRoom(this@BaseStartGameActivity, true)
                                }
                            }
                        }

                    })

                    XPopup.Builder(this@BaseStartGameActivity)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(popup)

                        .show()
                } else {
                    ToastUtils.show(item?.errmsg)
                }
            }

            else -> {
                ToastUtils.show(item?.errmsg)
            }
        }
    }

    /**
     * The reference is only dropped when the popup is showing; a hidden popup stays referenced.
     */
    fun dismissRoomListPopup() {
        roomListPopup?.apply {
            if (isShow) {
                dismiss()
                roomListPopup = null
            }
        }
    }

    /** The load screen banner: the game's big images, looping. */
    fun initLoadBanner() {
        findViewById<Banner<String, LoadGameBannerAdapter>>(R.id.banner)?.setAdapter(LoadGameBannerAdapter(connectDetail?.bigImageUrl ?: arrayListOf()))?.start()
    }

    fun initGameStartViews() {
        findViewById<TextView>(R.id.exit_game_tv)?.setOnClickListener {
            showExitGameDialog(it)
        }
        findViewById<Banner<*, *>>(R.id.banner)?.apply {
            addBannerLifecycleObserver(this@BaseStartGameActivity)
            setIndicator(CircleIndicator(this@BaseStartGameActivity), false)
            // The banner only moves by its own loop, one page every 5000 ms.
            setUserInputEnabled(false)
            isAutoLoop(true)
            setLoopTime(5000L)
            setPageTransformer(AlphaPageTransformer())
        }
        findViewById<SeekBar>(R.id.progress_sb_v2)?.apply {
            setEnabled(false)
        }
        findViewById<SeekBar>(R.id.progress_sb)?.apply {
            // Set before the listener is attached, so the labels are not filled for the initial
            // value.
            progress = 400
            isEnabled = false
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // The second bar mirrors this one, so both always show the same value.
                    this@BaseStartGameActivity.findViewById<SeekBar>(R.id.progress_sb_v2).progress = progress
                    // Progress maps to a percentage by integer division: the starting value 400
                    // gives 0%, 10400 gives 50% and 20400 gives 100%. A value below 400 gives 0 or
                    // a negative figure, and one above 20400 gives more than 100, which no branch
                    // below matches, so the description keeps its last text.
                    val calculatedValue = (progress - 400) / 200
                    this@BaseStartGameActivity.findViewById<TextView>(R.id.progress_tv).text = "$calculatedValue%"
                    when {
                        calculatedValue < 25 -> {
                            this@BaseStartGameActivity.findViewById<TextView>(R.id.progress_des).text = "服务准备中…"
                        }

                        calculatedValue < 50 -> {
                            this@BaseStartGameActivity.findViewById<TextView>(R.id.progress_des).text = "连接建立中…"
                        }

                        calculatedValue < 75 -> {
                            this@BaseStartGameActivity.findViewById<TextView>(R.id.progress_des).text = "数据载入中…"
                        }

                        calculatedValue < 100 -> {
                            this@BaseStartGameActivity.findViewById<TextView>(R.id.progress_des).text = "游戏启动中…"
                        }

                        calculatedValue == 100 -> {
                            this@BaseStartGameActivity.findViewById<TextView>(R.id.progress_des).text = "已就绪"
                        }
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
        }
    }

    fun requestStartRelay(gameId: Long, timeLong: Int, gameMode: Int, roomType: String?, password: String?, transfer: Boolean, mode: Int) {
        Log.i("StartGame", "requestStartRelay: gameId: $gameId, roomType: $timeLong, mode: $gameMode, roomName: $roomType")
        // The last argument is sent as the rebuy parameter.
        ApiRequests.startRelay(this, gameId, timeLong, gameMode, roomType, password, transfer, rebuy = mode)
    }

    fun updateRoomManagerList(item: ResponseItem<List<RoomManagerBean>>?, requestCode: Int, bundle: Bundle?) {
        if (item?.data != null) {
            // Null data removes the entry, so stale managers do not remain. onBundleRestored runs
            // in both cases.
            dataMap[DataType.MANAGER_LIST] = item.data!!
        } else {
            dataMap.remove(DataType.MANAGER_LIST)
        }
        onBundleRestored(bundle)
        Log.i(className, "updateRoomManagerList " + item?.data)
    }

    fun handleRoomExit() {


        // Only room activities react; for anything else this does nothing.
        if (this is BaseRoomActivity) {
            if (isInGame()) {
                // Set before requestExit so the in-game state at the time of exit is recorded.
                pendingExit = true
            }

            this.exitGame(0x14)

        }
    }

    fun onRoomListSelect(selectId: Int) {
        roomListPopup?.dismiss()
        // Dropped before reopening so the list is shown again with the new selection.
        roomListPopup = null
        showRoomListPopup(selectId, 0)
    }

    fun showRecycleControlPopup(response: ResponseItem<List<GameControl>>) {
        response.data?.let {
            if (it.isNotEmpty()) {
                val users = mutableListOf<RoomUserItem>()
                response.data?.forEach {
                    val recycleControlUserId = it.userId
                    val nickName = it.nickname
                    val avatar = it.avatar
                    // A missing type becomes -1.
                    val type = it.type ?: -1
                    // An entry counts as group chat if the room mode is 4 or its own mode is 1;
                    // group chat maps to mode 1 and anything else to 2.
                    val isGroupChat = (gameRoomBean?.room?.mode == 4) || (it.mode == 1)
                    val mode = if (isGroupChat) 1 else 2
                    users.add(RoomUserItem(recycleControlUserId, nickName, avatar, type, mode))
                }
                // The previous popup is closed before being replaced, so only one is ever open.
                roomControlSwitchPopup?.dismiss()
                roomControlSwitchPopup = RoomControlSwitchPopup(this, 0, users).apply {
                    mClickFastListener = this@BaseStartGameActivity.chatRoomListener
                }
                roomControlSwitchPopup?.display()
            } else {
                showToast("您还没有可回收控制权的玩家")
            }
        } ?: showToast("您还没有可回收控制权的玩家")
    }

    fun loginToNim() {
        LogUtils.i("BaseStartGameActivity doNimLogin: enter")
        if (!canTryNimLogin) {
            LogUtils.i("BaseStartGameActivity doNimLogin: canTryNimLogin is false")
            return;
        }

        val userName = loginData?.get("imUsername")?.asString
        val userPassword = loginData?.get("impassword")?.asString

        val loginInfo = LoginInfo.LoginInfoBuilder.loginInfoDefault(userName, userPassword).build()
        val callback = object : RequestCallback<LoginInfo> {
            override fun onSuccess(info: LoginInfo?) {
                LogUtils.i("BaseStartGameActivity doNimLogin: login success")
                // The room is entered only after the NIM login succeeds; failures and exceptions
                // are only logged.
                enterRoom()
            }

            override fun onFailed(code: Int) {
                if (code == 302) {
                    LogUtils.i("BaseStartGameActivity doNimLogin: 账号密码错误")
                } else {
                    LogUtils.i("BaseStartGameActivity doNimLogin: error:$code")
                }
            }

            override fun onException(e: Throwable?) {
                LogUtils.i("BaseStartGameActivity doNimLogin: onException：${e?.message}")
            }
        }
        NIMClient.getService(AuthService::class.java).login(loginInfo).setCallback(callback)

        // The flag is cleared once the login is issued, whatever its outcome, and no callback sets
        // it again, so each grant allows exactly one attempt.
        canTryNimLogin = false

    }

    var pendingExit = false

    lateinit var chatRoomMessageObserver: Observer<List<ChatRoomMessage>>

    lateinit var startGameHelper: StartGameHelper

    lateinit var stringSet: Set<String>

    var finish2: Boolean = false

    fun refreshSidebarEntry() {
        val config= SlySdk.getGlobalGameConfig()
        // A null config or a disabled quick entry skips the tool button, but mikeHelper is hidden
        // in every case.
        if (config!=null && config.sidebarQuickEntry){
            initToolButton()
        }
        // The mike helper is hidden whether or not the tool button was set up.
        mikeHelper?.hide()
    }

    fun openClubArchive() {
        ApiRequests.setPagingDefaults(this, screenGameId, requestCode = 4139)
        EventBus.getDefault().post(RefreshClubArchiveEvent(ClubArchiveActivity::class.java))
    }

    fun saveRoomOpenInfo(openGameMode: String?, openDdRid: String?, openGameName: String?) {
        gameMode = openGameMode
        ddRid = openDdRid
        gameName = openGameName
        com.blankj.utilcode.util.CacheMemoryStaticUtils.put("OpenRoomMode", gameMode)
        com.blankj.utilcode.util.CacheMemoryStaticUtils.put("OpenRoomId", ddRid)
        // gameName is persisted under the key "Password", so anything reading that key gets this
        // value.
        com.blankj.utilcode.util.CacheMemoryStaticUtils.put("Password", gameName)
    }

    fun handleRoomOpResult(
        result:ResponseItem<JsonObject>?,
        str: String
    ) {
        // A null or failed result does nothing: no refresh, no tip and no list event.
        if (result!=null && result.isSuccess){
            refreshRoomData()
            showTips(result.errmsg, R.mipmap.icon_tips_success)
            EventBus.getDefault().post(RefreshRoomListPopupEvent())
        }
    }

    private var otherClientsObserver: Observer<List<OnlineClient>>? = null

    fun observeOtherClientLogin() {
        // msg lives outside the observer and is never cleared, so every later event appends to the
        // text of all earlier ones.
        var msg = ""
        val observeOtherClients = object : Observer<List<OnlineClient>> {
            override fun onEvent(clients: List<OnlineClient>) {
                for (v in clients) {
                    logI("IM上线信息====$v")
                    // Only os 2 and 3 get their own label; any other value takes this first
                    // branch, so the final else is never reached.
                    if (v.os < 2 || v.os > 3) {
                        msg = "$msg\n和为死"
                    }else if (v.os == 2){
                        msg = "$msg-其他WebYou"
                    } else if (v.os == 3){
                        msg = "$msg-其他WebLive"
                    }else{
                        msg = "$msg-Windows"
                    }
                }
                // An empty client list shows nothing and schedules no logout.
                if (clients.isNotEmpty()) {
                    showTips("账号其他设备登录\n$msg", Color.TRANSPARENT)
                    // Logout runs 3000 ms later, leaving the tip on screen first.
                    worker(Runnable { logout(true) }, 3000)

                }
            }
        }
        // Passing true registers the observer; it stays registered until the same call is made
        // with false.
        otherClientsObserver = observeOtherClients
        NIMClient.getService(AuthServiceObserver::class.java)
            .observeOtherClients(observeOtherClients, true)
    }

    //初始化第三方登录布局
    fun initThirdLoginView() {
        //获取自己加载的按钮的layoutView
        val dynamicAddView =  LayoutInflater.from(applicationContext).inflate(
            R.layout.layout_geetest_other_login,
            null
        ) as RelativeLayout

        //设置按钮view的位置参数
        val relativeLayout = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        relativeLayout.setMargins(0, 0, 0, SizeUtils.dp2px(80f))

        //相对于父布局的位置：下方居中
        relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // Together with ALIGN_PARENT_BOTTOM, this places the buttons at the bottom centre, with
        // the 80 margin lifting them off the edge.
        relativeLayout.addRule(RelativeLayout.CENTER_HORIZONTAL)

        dynamicAddView.layoutParams = relativeLayout
        //按钮的事件绑定，需要自己处理
        dynamicAddView.findViewById<View>(R.id.weixin).setOnClickListener {
            onWeChatLoginClick(it)
        }
        dynamicAddView.findViewById<View>(R.id.qq).setOnClickListener {
            onQqLoginClick(it)
        }
        OneLoginHelper.with().addOneLoginRegisterViewConfig("third_login_button", AuthRegisterViewConfig.Builder().setView(dynamicAddView) //要添加的View
            .setRootViewId(0)
            .setCustomInterface { context -> onThirdLoginButtonRegistered(context) }.build())
        val shareConfig = UMShareConfig()
        // With this set, user-info requests go through authorization first.
        shareConfig.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(this).setShareConfig(shareConfig)
    }

    fun postRunnableFirst(){
        // Removing first keeps at most one copy of the runnable queued; postAtFrontOfQueue then
        // runs it ahead of any pending messages.
        handler.removeCallbacks(reloadRoomUserListRunnable)
        handler.postAtFrontOfQueue(reloadRoomUserListRunnable)
    }

    fun onLiveEndCount(data: ResponseItem<LiveEndCountBean>, quitRoom: Boolean) {
        if (this is GameDetailActivity) {
            val liveEndCountBean = data.data
            if (liveEndCountBean != null) {
                com.blankj.utilcode.util.CacheMemoryStaticUtils.put("isOpenLiveEndCount", true)
                RoomLiveEndActivity.startWithData(this, liveEndCountBean)
            }
            floatBallView?.hideBall()
            // The popup is dismissed first and tab 1 is selected afterwards.
            floatSetPopup?.dismiss()
            floatSetPopup?.selectTabByIndex(1)
        } else {
            if (quitRoom) {
                // Both room screens are told to quit before the room is opened again.
                EventBus.getDefault().post(QuitRoomByAppEvent(RoomDetailActivityV2::class.java))
                EventBus.getDefault().post(QuitRoomByAppEvent(RaceRoomActivity::class.java))
            }
            // gameMode must have been set through saveRoomOpenInfo, otherwise the !! throws here.
            updateGameStateDelayed(gameMode!!, ddRid, gameName)
        }
    }

    /**
     * 更新房间禁麦列表
     */
    fun updateRoomMuteList(datas: ResponseItem<RoomMuteBean>?) {
        if (datas?.data != null) {
            // A non-null body replaces the whole mute list.
            getDataMap()[DataType.MUTE_LIST] = datas.data!!
        } else {
            // A null response or null body drops the entry, so an outdated mute list is never
            // kept.
            getDataMap().remove(DataType.MUTE_LIST)
        }
        Log.i(className, "updateRoomMuteList " + datas?.data)
    }

    private var userApplyQueue = false

    private var upOnMicQueue = false

    private var stateCode = 0

    private var sectionBean1: SectionImageBean.SectionBean? = null


    private var keyList: List<Int>? = null

    fun leaveActivity() {
        this.finish()
    }

    @JvmName("getCurrentShareNoFn")
    fun getCurrentShareNo(): String? {
        return currentShareNo
    }

    fun getRoomCode(): String? {
        return gameMode
    }

    @JvmName("isHostOnMicFn")
    fun isHostOnMic(): Boolean {
        return isHostOnMic
    }

    @JvmName("getMikeHelperFn")
    fun getMikeHelper(): GameToolButtonView? {
        return mikeHelper
    }

    @JvmName("getGameNameFn")
    fun getGameName(): String? {
        return gameName
    }

    @JvmName("getReportHorizontalPopupFn")
    fun getReportHorizontalPopup(): ReportHorizontalPopup? {
        return reportHorizontalPopup
    }

    @JvmName("getReportBottomPopupFn")
    fun getReportBottomPopup(): ReportBottomPopup? {
        return reportBottomPopup
    }

    @JvmName("getRoomControlSwitchPopupFn")
    fun getRoomControlSwitchPopup(): RoomControlSwitchPopup? {
        return roomControlSwitchPopup
    }

    fun isRoomOwner(userId: Long? = AppUtil.getCurrentUser()?.uid): Boolean {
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

    @JvmName("setRoomOnlineInfoFn")
    fun setRoomOnlineInfo(info: RoomOnlineInfo?) {
        roomOnlineInfo = info
    }

    fun setGson(value: JsonObject?) {
        loginData = value
    }

    @JvmName("setRoomListPopupFn")
    fun setRoomListPopup(popup: RoomListPopup?) {
        roomListPopup = popup
    }

    fun getRoomStatus(): Int {
        return audioRetryCount
    }

    fun setRoomPassword(value: String?) {
        chatRoomId = value
    }

    @JvmName("getWxApiFn")
    fun getWxApi(): IWXAPI? {
        return wxApi
    }

    open fun onAvatarInfoLoaded(item: ResponseItem<RoomAvatarInfoBean>?, offset: Int) {}

    open fun onLeaveRoom() {}

    @JvmName("setCountDownPopupFn")
    fun setCountDownPopup(popup: RoomCountDownPopup?) {
        countDownPopup = popup
    }

    @JvmName("setRoomControlSwitchPopupFn")
    fun setRoomControlSwitchPopup(popup: RoomControlSwitchPopup?) {
        roomControlSwitchPopup = popup
    }

    @JvmName("setMikeHelperFn")
    fun setMikeHelper(value: GameToolButtonView?) {
        mikeHelper = value
    }

    fun showRelayRooms(item: ResponseItem<RoomRelayListBean>?, offset: Long) {
        // Nothing happens until a fast-in popup has been assigned to the field.
        fastInBottomPopup?.let {
            // A null response or data passes null rows and a total of 0 to the popup.
            it.updateVideos(item?.data?.rows, item?.data?.totalRows ?: 0)
        }
    }

    var giveCardSuccessSection: SectionImageBean.SectionBean? = null

    var gameEntered = false

    var hasJoinedRoom = false

    /**
     * Created on first access. ConcurrentHashMap rejects null keys and values, and each DataType
     * holds one entry, so a new put replaces the old list.
     */
    val dataMap: ConcurrentHashMap<DataType, Any> by lazy { ConcurrentHashMap<DataType, Any>() }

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

    open fun onMikeStateChanged(isMikeMode: Boolean) {}

    open fun onRoomResult(response: ResponseItem<JsonObject>?, tag: Int) = onResponseEvent(response, tag)

    open fun onRoomNotice(tag: Int) {}

    open fun onRoomAction(tag: Int) {}

    open fun onRoomUpdated() {}

    open fun onMikeChanged(isMikeMode: Boolean) = toggleMicrophone(isMikeMode)

    open fun onMikeListRefreshed(response: ResponseItem<MikeListBean>?) {
    }

    open fun initRoomState() {}

    open fun onGameStart() {
    }

    open fun onGameStop() {
    }

    open fun onRoomReady() {
    }

    fun refreshRoomInfo() {
        refreshRoomData()
    }

    /** Layout a screen puts into the base container; 0 when the screen inflates its own (rooms). */
    open fun getContentLayoutId(): Int = 0

    open fun initData() {}

    open fun initData(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutId = getContentLayoutId()
        if (layoutId != 0) {
            layoutInflater.inflate(layoutId, activityBaseBinding.baseContainer, true)
            // The player and its buttons stand in the layout inflated only now: looked up and bound again.
            onLoadingShown()
            initListener()
            bindPlayerListeners()
            initData()
            initData(savedInstanceState)
        }
    }

    /** The screen's main-looper handler; 12292 updates the room view, 12296 syncs the room state. */
    fun getUiHandler(): Handler = handler

    @JvmName("getRoomOnlineInfoValue")
    fun getRoomOnlineInfo(): RoomOnlineInfo? = roomOnlineInfo

    /** Reloads the room by its serial; the request code is echoed to the answer. */
    fun refreshRoomData(requestCode: Int = 0) {
        ApiRequests.getRoomBySerial(this, gameRoomBean?.room?.roomSerial, requestCode)
    }

    fun refreshRoomData(activity: Activity) {
        refreshRoomData()
    }

    /** Stops the running game stream and its players before the room is entered again. */
    fun releaseGame() {
        videoPlayer?.releasePlayers()
    }

    /** Entering a room starts from a clean state; cancelling the room also drops its online info. */
    open fun resetRoomState(isCancelRoom: Boolean = false) {
        handler.removeMessages(12292)
        handler.removeMessages(12296)
        if (isCancelRoom) roomOnlineInfo = null
    }

    /** The danmaku switch: kept for the session ("open_dm") and applied to the player. */
    open fun onDanmuStatusChanged(open: Boolean) {
        CacheMemoryStaticUtils.put("open_dm", open)
        videoPlayer?.dmShowOrHide = open
    }

    /** A danmaku message: its "content" is shown with its "type" (0 when missing). */
    open fun showDanmaku(data: JsonObject, self: Boolean) {
        val content = data.get("content")?.takeIf { !it.isJsonNull }?.asString ?: return
        val type = data.get("type")?.takeIf { !it.isJsonNull }?.asInt ?: 0
        showDanmaku(content, type)
    }

    /** The room's more-menu entries for this user (e.g. 联系客服 / 黑名单 / 关闭房间). */
    private var roomMenuItems: Array<String> = emptyArray()

    fun setMenuItems(items: Array<String>) {
        roomMenuItems = items
    }

    /** A relay (room) message goes to the room's message handling. */
    open fun onMessageReceived(relayMsg: RelayMsg, isSpeak: Boolean) {
        onRoomMsg(relayMsg.msgBody)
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

    open fun onMessageReceived(message: IMMessage?, isInit: Boolean) = parseNIMCustomMsg(message, isInit)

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

    var roomMode: String? = null

    val clickListenerHelper: ClickListenerHelper = dispatcher

    val pendingTask: Runnable = Runnable { }

    fun openSection(bean: SectionImageBean.SectionBean?) {
        // A null section does nothing.
        bean ?: return
        AppUtil.openTarget(
            this@BaseStartGameActivity,
            bean.target_type?.toInt() ?: 0,
            bean.title,
            bean.target_value
        )
    }

    fun showGiveUpPay(sectionBean: SectionImageBean.SectionBean) {
        GiveUpPayADPopup(this@BaseStartGameActivity, sectionBean).showWithCallback()
    }

    fun requestGiftPlaytimeUseUp() {
        ApiRequests.fetchSectionImages(this, "gift_playtime_useup", 4129)
    }

    fun requestStartGame(play: Boolean) {
        ApiRequests.loadRoomPage(
            this,
            chatRoomId,
            1,
            20,
            4118,
            play,
            1
        )
    }

    fun requestRoomRelay(roomId: Long, intentBundle: Bundle?) {
        // Ids of zero or below are dropped without any request.
        if (roomId <= 0L) return
        ApiRequests.relayRoom(this, chatRoomId, roomId, extraBundle = intentBundle)
    }

    override fun onFirstFrameRendered(data: JSONObject) {
        LogUtils.i(String.format("%s -> onConnectSuccess", this))
    }

    override fun onLongTimeNoOperation(data: JSONObject) {
        // The idle timeout handling is left to each subclass.
        onIdleTimeout()
    }

    open fun onIdleTimeout() = showNoOperationPopup()

    open fun onLoadingChanged(isLoading: Boolean) {
    }

    open fun onAudioState(isOpen: Boolean) {
    }

    override fun onLoadDataSuccess(data: JSONObject) {
        LogUtils.i(String.format("%s -> onLoadDataSuccess", this))
    }

    override fun onLoadDataFailed(data: JSONObject) {
        LogUtils.i(String.format("%s -> onLoadDataFailed", this))
    }

    override fun onStartPlayerVideo(data: JSONObject) {
        switchAudio(com.blankj.utilcode.util.CacheMemoryStaticUtils.get("open_audio_tenant", true), false)
    }

    open fun onStatusUpdate(type: String, info: String) {}

    override fun onShowWheelToolbarInfo() {
        WheelToolbarInfoPopup(this).showPopup()
    }

    override fun onAttachedFileLarge(data: JSONObject) {
        com.blankj.utilcode.util.CacheMemoryStaticUtils.put("attached_file_large", true)
    }

    open fun onApplyListLoadedSuccess(response: ResponseItem<List<ControlApplyListBean>>?) = onControlApplyLoaded(response)

    open fun onFloatVbResponse(response: ResponseItem<com.google.gson.JsonObject>?, message: String?) {}

    /** The answer to a request sent with a tag (the text sent): a refusal shows the server's reason. */
    open fun handleTaggedResponse(response: ResponseItem<com.google.gson.JsonObject?>?, tag: String) {
        if (response != null && response.errcode != 0) ToastUtils.showWarning(response.errmsg ?: tag)
    }

    override fun onDeleteMyVb(data: JSONObject) {
        // optLong returns 0 when "configId" is absent, so the request still goes out with 0.
        ApiRequests.deleteMyVb(this, data.optLong("configId"))
    }

    override fun onFrameResolutionChanged(width: Int, height: Int, unAppliedRotationDegrees: Int) {
        // Only the size is forwarded; the rotation value is unused here, and nothing happens while
        // videoPlayer is null.
        videoPlayer?.setVideoSize(width, height)
    }

    /**
     * The base version always returns an empty string, whatever the value of force.
     */
    open fun buildExtraInfo(force: Boolean): String {
        return ""
    }

    override fun onUpdateGameConfigInfo() {
        floatSetPopup?.setGameConfig(
            if (connectDetail?.supplier == 4) videoPlayer?.gameConfigInfoForPgRTC else videoPlayer?.gameConfigInfoForPcRTC)
    }

    override fun onResume() {
        super.onResume()
    }

    fun resetMikeMode() {
        setMikeMode(4104)
    }

    fun resetMike() {
        resetMikeMode()
    }

    fun authorizeThirdParty(shareMedia: SHARE_MEDIA) {
        UMShareAPI.get(this).getPlatformInfo(
            this,
            shareMedia,
            object : UMAuthListener {
                override fun onStart(share_media: SHARE_MEDIA?) {

                }

                override fun onComplete(
                    platform: SHARE_MEDIA?,
                    action: Int,
                    data: MutableMap<String, String>?
                ) {
                    // Only the keys are logged, the values hold the access token
                    LogUtils.i("第三方登录授权成功：${data?.keys}")
                    // Only a QQ result leads to a token request; any other platform completes
                    // without one.
                    if (platform == SHARE_MEDIA.QQ) {
                        currentRoomTitle = "1"
                        ApiRequests.authorizeToken(
                            this@BaseStartGameActivity,
                            data?.get("access_token"),
                            getShareLink(),
                            3
                        )
                    }
                }

                override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                    showToast("用户取消登录")
                }

                override fun onError(
                    platform: SHARE_MEDIA?,
                    action: Int,
                    error: Throwable?
                ) {
                    showToast(error?.message)
                }


            })
    }

    /**
     * An inner class, so a received WeChat result can update this activity's fields and send
     * requests on its behalf.
     */
    inner class BhuWxBroadcast : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The action is matched ignoring case, and a null action never matches, so other
            // broadcasts fall through silently.
            if ("wx_login".equals(intent.action, ignoreCase = true)) {
                // A missing "wx_state" extra yields -1, which matches no branch and is ignored.
                // Only 0 requests a token; -2 and -4 just show a toast.
                when (intent.getIntExtra("wx_state", -1)) {
                    0 -> {
                        val wxCode = intent.getStringExtra("wx_code")
                        // The auth code itself is not logged
                        LogUtils.i("onReceive:${wxCode != null}")
                        // The WeChat path stores "3" here, while the QQ path stores "1", before
                        // the same token request.
                        currentRoomTitle = "3"
                        ApiRequests.authorizeToken(
                            this@BaseStartGameActivity,
                            wxCode,
                            getShareLink(),
                            3
                        )
                    }
                    -2 -> showToast("用户取消授权")
                    -4 -> showToast("用户拒绝授权")
                }
            }
        }
    }

    fun loadThirdMarket(todoPage: String?) {
        ApiRequests.loadThirdMarketConfig(this@BaseStartGameActivity, -3, todoPage)
    }

    // The pieces call these members under other names (Java-style getters, older field names): each
    // reads or writes the field that holds the thing.
    @get:JvmName("sessionIdValue")
    val sessionId: String
        get() = chatRoomId ?: ""

    @JvmName("sessionIdOf")
    fun getSessionId(): String = sessionId

    @JvmName("slyVideoPlayerOf")
    fun getSlyVideoPlayer(): SlyVideoPlayer? = videoPlayer

    @JvmName("gameRoomBeanOf")
    fun getGameRoomBean(): GameRoomBean? = gameRoomBean

    fun getGameRoom(): GameRoomBean? = gameRoomBean

    var basePopupAlt: BasePopupView? = null

    @JvmName("basePopupAltOf")
    fun getBasePopupAlt(): BasePopupView? = basePopupAlt

    @JvmName("basePopupAltSet")
    fun setBasePopupAlt(popup: BasePopupView?) {
        basePopupAlt = popup
    }

    @JvmName("dataMapOf")
    fun getDataMap(): ConcurrentHashMap<DataType, Any> = dataMap

    fun getMikeListBean(): MikeListBean? = mikeList

    init { logTag = TAG }

    @JvmName("logTagOf")
    fun getLogTag(): String = logTag

    @JvmName("logTagSet")
    fun setLogTag(tag: String) {
        logTag = tag
    }

    val floatSettingPopup: FloatSetPopup?
        get() = floatSetPopup

    @JvmName("floatSetPopupOf")
    fun getFloatSetPopup(): FloatSetPopup? = floatSetPopup

    /** Set back to 0 before another archive loads or the game restarts. */
    fun setGameState(state: Int) {
        startState = state
    }

    private var launchState = 0

    fun setLaunchState(state: Int) {
        launchState = state
    }

    /** Keeps the shown post float, so the settings popup can take it away again. */
    fun showPostDetailFloat(float: PostDetailFloat) {
        shownPostDetailFloat?.removeFloatView()
        shownPostDetailFloat = float
    }

    /** Closes the game's own popups so a popup of another kind is not hidden behind them. */
    fun dismissOverlays() {
        floatSetPopup?.dismiss()
        basePopup?.dismiss()
    }

    /** The request prompt answers like a row of the list: [applyClickListener] reads the pressed view. */
    open val controlApplyList: PopupActions<Pair<ControlApplyListBean, Int>> = object : PopupActions<Pair<ControlApplyListBean, Int>> {
        override fun onAction(view: View?, param: Pair<ControlApplyListBean, Int>?) =
            applyClickListener.onAction(view, param)
    }

    /** The popup this screen shows now, so the float ball does not stack another over it. */
    fun getShowingPopup(): BasePopupView? = basePopup

    fun getAuthPopup(): RealNameAuthPopup? = realNameAuthPopup

    /** The real-name popup a queued game asks for; it is shown once. */
    fun showAuthPopup() {
        realNameAuthPopup = RealNameAuthPopup(this).also { it.showPopup() }
        SharedPreferenceUtil.setAuthPopupShown(true)
    }

    /** The server says the sign-in ran out (20119): sign out. */
    fun handleLoginExpired() = logout(true)

    /** The queued game is ready: enter it. */
    fun startGameFlow(fromFloat: Boolean) = GameManager.getInstance().startOnlineGame()

    fun requestRoomLogin(mode: String?, ddRid: String?) = checkEnterRoom(mode.orEmpty(), ddRid, null)

    /** Customer service: the server names its page, [showHelpKf] opens it. */
    fun openCustomerService() {
        ApiRequests.contactCustomerService(this)
    }

    /** "支付遇到问题" after a pending payment goes to customer service. */
    fun onPayProblem() = openCustomerService()

    /** Leaves the queue of the waiting game. */
    fun exitQueue(leave: Boolean) = GameManager.getInstance().sendCancelAction()

    /** The user's cards of [type]; [onCardListLoaded] hands type 3 to the fast-in popup. */
    fun loadMyCardList(type: Int) = GameApi.getMyCardList(this, type)

    /** Rooms playing [gameId] for the fast-in popup, page [page]; they come back in [showRelayRooms]. */
    fun loadRelayRooms(gameId: Long, page: Int) = ApiRequests.loadRoomRelayList(this, page, 0, roomId = gameId)

    /** Fast-in cards the user holds and the supplier of the queued game, known once the card list arrives. */
    var fastCardTotal = 0
    var fastCardSupplier = 1

    fun updateCardMode(total: Int, supplier: Int) {
        fastCardTotal = total
        fastCardSupplier = supplier
    }

    val roomInfoPopup: GameRoomInfoPopupV2?
        get() = gameRoomInfoPopup

    fun getFastInPopup(): FastInBottomPopup? = fastInBottomPopup

    @JvmName("fastInBottomPopupOf")
    fun getFastInBottomPopup(): FastInBottomPopup? = fastInBottomPopup

    @JvmName("currentPopupOf")
    fun getCurrentPopup(): BasePopupView? = currentPopup

    @JvmName("connectDetailOf")
    fun getConnectDetail(): ConnectDetail? = connectDetail

    @JvmName("roomIdOf")
    fun getRoomId(): Long = roomId

    @JvmName("floatBallRightViewOf")
    fun getFloatBallRightView(): FloatBallRightView? = floatBallRightView

    @JvmName("gameDetailOf")
    fun getGameDetail(): GameDetailBean? = gameDetail

    /** The loading bar: its value, the steps still to add and the index of the next step. */
    fun setRoomStatus(value: Int) {
        audioRetryCount = value
    }

    fun getMikeIndexList(): List<Int>? = loadProgressList

    fun getCurrentPage(activity: BaseStartGameActivity): Int = activity.currentPage

    fun setCurrentPage(activity: BaseStartGameActivity, value: Int) {
        activity.currentPage = value
    }

    fun showTip(msg: String?, @DrawableRes iconRes: Int = 0) = showToast(msg, iconRes)

    fun showTips(msg: String?, @DrawableRes iconRes: Int = 0) = showToast(msg, iconRes)

    fun showTipToast(msg: String?, @DrawableRes iconRes: Int = 0) = showToast(msg, iconRes)

    fun showTipsToast(msg: String?, @DrawableRes iconRes: Int = 0) = showToast(msg, iconRes)

    fun showIconTip(msg: String?, @DrawableRes iconRes: Int = 0) = showToast(msg, iconRes)

    fun showSuccessTip(msg: String?, @DrawableRes iconRes: Int = 0) = showToast(msg, iconRes)

    fun showToastWithIcon(msg: String?, @DrawableRes iconRes: Int = 0) = showToast(msg, iconRes)

    fun showNoticeMessage(msg: String?) = showToast(msg)

    fun showMessagePopup(msg: String?) = showToast(msg)

    fun showErrorMessage(data: Any?) = showToast((data as? ApiException)?.message ?: data?.toString())

    // Play-screen steps the pieces call and no piece declares, written from their callers.
    /** A failed start: offers another save when there are some, else a retry. */
    fun showGameStartResult(canSwitchArchive: Boolean = false, list: ArrayList<GameFileBean>? = null, code: Int = 0) =
        showStartGameFailed(canSwitchArchive, list, code)

    /** Ends the running game on the server (code says why) and stops its stream. */
    fun exitGame(code: Int = 0) {
        releaseHangUpTimer()
        connectDetail?.let { GameApi.finishGame(this, it.id, code) }
        videoPlayer?.releasePlayers()
    }

    fun shutdownGame() = exitGame()

    fun restartGame() {
        videoPlayer?.restartGame()
    }

    /** Confirms the start: with a start result its confirmation, else asks the server to confirm. */
    fun onConfirmStartGame(response: ResponseItem<GameStatusBean>?) {
        if (response != null) confirmStartGame(response) else kickConnectDetail()
    }

    /** The loading screen of a starting game: shown with its bar running, or hidden. */
    fun showStartLoading() {
        findViewById<FrameLayout>(R.id.load_game_fl).visibility = View.VISIBLE
        (findViewById<SeekBar>(R.id.progress_sb_v2).thumb as? AnimationDrawable)?.start()
        handler.sendEmptyMessage(12290)
    }

    fun beginConnecting() = showStartLoading()

    fun finishConnecting() = showLoadingStatus()

    /** A reconnect starts the loading bar from the beginning. */
    fun prepareReconnect() {
        handler.removeMessages(12290)
        handler.removeMessages(12291)
        loadProgressList = null
        loadProgress = 0
        loadStep = 0
    }

    fun hideConnectLoading() {
        connectLoading?.dismiss()
    }

    /** The player's own game (not one joined in a room as a guest). */
    fun isGameOwner(): Boolean = roomOnlineInfo == null || roomOnlineInfo?.identity == 1

    fun isInGame(): Boolean = videoPlayer?.isPcConnected == true || videoPlayer?.isPgConnected == true

    /** Game sound on or off, for the owner's or a guest's setting. */
    fun switchAudio(open: Boolean, isOwner: Boolean = true) {
        CacheMemoryStaticUtils.put(if (isOwner) "open_audio" else "open_audio_tenant", open)
        videoPlayer?.setNeedMute(!open)
        setAudioStatus(open)
    }

    fun showFloatBall() {
        floatBallView?.showBall()
    }

    fun hideFloatBall() {
        floatBallView?.hideBall()
    }

    // What the float-ball menu (FloatSetCallbackImpl) asks of the play screen.
    fun ddRid(value: String?) {
        ddRid = value
    }

    @JvmName("floatBallViewOf")
    fun getFloatBallView(): FloatBall? = floatBallView

    fun loadProgressList(list: List<Int>?) {
        loadProgressList = list
    }

    /** The confirmation the menu shows now (hang-up, archive load); getCommonPopup returns it. */
    fun showLoadingPopup(popup: BasePopupView) {
        basePopup = popup
    }

    @JvmName("getCommonPopupFn")
    fun getCommonPopup(): BasePopupView? = basePopup

    var playTimeState = 0

    @JvmName("playTimeStateSet")
    fun setPlayTimeState(state: Int) {
        playTimeState = state
    }

    fun updateRoomInfo(roomName: String, roomNotice: String, roomPw: String, isPrivate: Boolean) =
        createRoom(roomName, roomNotice, roomPw, isPrivate)

    // Further steps the pieces call under other names.
    fun showRoomPasswordPopup() = showCheckRoomPasswordPopup()

    fun goLogin() = goToLogin()

    fun toLogin() = goToLogin()

    @JvmName("getGameTypeValue")
    fun getGameType(): Int = gameType

    /** The screen's root view, used to post work after layout. */
    val rootView: View
        get() = activityBaseBinding.root

    fun isActivityActive(): Boolean = isActivityResumed()

    fun logI(message: String) {
        LogUtils.i(message)
    }

    /** Runs [task] on the main thread after [delayMillis]. */
    fun worker(task: Runnable, delayMillis: Long) {
        handler.postDelayed(task, delayMillis)
    }

    fun openAddAccount(activity: BaseStartGameActivity) = activity.showAddAccountPopup()

    fun getUsingShareNo(): String? = currentShareNo

    // Hooks of the play screen that its screens (game detail, rooms) fill: the room hooks above pass
    // on to these where the game screen names the same event differently; by default nothing happens.
    open fun toggleMicrophone(toOpen: Boolean) {}

    open fun toggleMicrophoneAfterGetUserCount(slow: Boolean) {}

    open fun refreshMicrophoneState() {}

    open fun parseNIMCustomMsg(message: IMMessage?, isActive: Boolean) {}

    open fun showNoOperationPopup() {}

    open fun onControlApplyLoaded(responseItem: ResponseItem<List<ControlApplyListBean>>?) {}

    open fun onResponseEvent(data: ResponseItem<JsonObject>?, requestCode: Int) {}

    /** The start button of the game: its text and, while queued, the place in the queue. */
    open fun updateStartButton(text: String, sortNum: String) {}

    fun setStartButtonText(text: String, sortNum: String) = updateStartButton(text, sortNum)

    /** Answer of a key-set try-out (REQUEST_CODE_TRY_OUT): a refused try-out forgets the kept key set and says why. */
    fun onStartGameResult(item: ResponseItem<JsonObject>?, position: Int) {
        if (item?.isSuccess == true) return
        CacheMemoryStaticUtils.remove("key_try_out_vk")
        showTip(item?.errmsg)
    }

    /** Answer of a request sent for the room [key] (SendUserIdsCallback): a refusal shows its message. */
    fun handleRequestResult(response: ResponseItem<JsonObject>?, key: String, code: Int) {
        if (response?.isSuccess != true) showTip(response?.errmsg)
    }

    /** Answer of a kick-out from the room: success closes the user list, a refusal shows its message. */
    fun onStartGameIndexResponse(result: ResponseItem<JsonObject?>?, type: Int) {
        if (result?.isSuccess == true) onKickedSuccess() else showTip(result?.errmsg)
    }

    /** The mike queue changed on the server: an open room list shows it again. */
    fun onMikeQueueRemoved(position: Int, bean: RoomMikeQueueBean?) = onMikeQueueChanged(1, bean)

    /** The start settings were saved: the room is loaded again with them. */
    fun refreshStartGame() = refreshRoomData()

    /** A user's state in the room changed: an open room list shows it again. */
    fun onRoundStateChanged(state: Int) = onMikeQueueChanged(1, null)

    /** A user was muted (1) or unmuted (0). */
    fun onTaskStateChanged(taskState: Int) {
        showTipToast(if (taskState == 1) "禁言成功" else "已解除禁言", R.mipmap.icon_tips_success)
        onMikeQueueChanged(1, null)
    }

    open fun bindPlayerListeners() {}

    open fun updateGameStatus() {}

    open fun onResume2() {}

    open fun onIntEvent(data: Int) {}

    open fun onLongEvent(mode: Int) {}

    open fun openSteamLogin() {}

    open fun isSupportedFlag(): Boolean = false

    open fun onStartFailed(baseResponse: ResponseItem<JsonObject>?, rawResponse: String?) {}
}

