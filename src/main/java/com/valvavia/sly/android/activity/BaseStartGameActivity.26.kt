package com.valvavia.sly.android.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.LogUtils
import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.bean.ConnectDetail
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.room.ControlApplyListBean
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.bean.room.RoomMikeQueueBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.dialog.FastInBottomPopup
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.dialog.GameRoomInfoPopupV2
import com.valvavia.sly.android.dialog.GiveUpPayADPopup
import com.valvavia.sly.android.dialog.ReportBottomPopup
import com.valvavia.sly.android.dialog.WaitConnectPopup
import com.valvavia.sly.android.dialog.WheelToolbarInfoPopup
import com.valvavia.sly.android.dialog.room.ReportHorizontalPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.PostDetailFloat
import com.valvavia.sly.android.view.RewardNoticeManager
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import app.http.callback.ApiRequests
import listeners.ClickListenerHelper
import listeners.PopupActions
import org.json.JSONObject
import callback.CallbackHolder

/**
 * Base for game activities. It holds room, mike and popup state and turns player and network
 * callbacks into logging, popups and requests.
 */
abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver, CallbackHolder.Callback {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var currentRoomId: String
    var chatRoomId: String? = null
    var gameRoomBean: GameRoomBean? = null
    var mySociety: MySocietyBean? = null
    var gameName: String? = null
    /**
     * These two start as an empty string rather than null.
     */
    var ddRid: String? = ""
    var gameMode: String? = ""
    var currentRoomTitle: String? = null
    var autoOpenFirst = false
    var gameType = 0
    var roomMode = 0
    var mikeList: MikeListBean? = null
    var mikeQueueResponse: ResponseItem<MutableList<RoomMikeQueueBean>>? = null
    var waitConnectPopup: WaitConnectPopup? = null
    var connectDetail: ConnectDetail? = null
    var videoPlayer: SlyVideoPlayer? = null
    var floatSetPopup: FloatSetPopup? = null

    var reportBottomPopup: ReportBottomPopup? = null
    var reportHorizontalPopup: ReportHorizontalPopup? = null

    enum class DataType { USER_LIST, MIKE_LIST, MANAGER_LIST, MUTE_LIST }

    val applyClickListener = object : PopupActions<Pair<ControlApplyListBean, Int>> {
        override fun onPopupAction(action: Pair<ControlApplyListBean, Int>) {
        }

    }

    /**
     * Runnables posted here always run on the main thread.
     */
    val handler: Handler = Handler(Looper.getMainLooper())
    val clickListenerHelper: ClickListenerHelper = ClickListenerHelper()
    val pendingTask: Runnable = Runnable { }

    var fastInBottomPopup: FastInBottomPopup? = null
    var gameRoomInfoPopup: GameRoomInfoPopupV2? = null
    var popupView: BasePopupView? = null

    var floatView: RewardNoticeManager? = null
    private var floatView2: PostDetailFloat? = null

    var loadStep = 0
    var audioRetryCount = 0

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
        GiveUpPayADPopup(this@BaseStartGameActivity, sectionBean).display()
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

    abstract fun onIdleTimeout()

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

    abstract fun onStatusUpdate(type: String, info: String)

    override fun onShowWheelToolbarInfo() {
        WheelToolbarInfoPopup(this).showPopup()
    }

    override fun onAttachedFileLarge(data: JSONObject) {
        com.blankj.utilcode.util.CacheMemoryStaticUtils.put("attached_file_large", true)
    }

    abstract fun onApplyListLoadedSuccess(response: ResponseItem<List<ControlApplyListBean>>?)

    abstract fun onFloatVbResponse(response: ResponseItem<com.google.gson.JsonObject>?, message: String?)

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

    inner class RoomState {
        var status = 0
        var timestamp = 0L
        var title: String? = ""
        var message: String? = ""
    }

    companion object {
        /**
         * These codes are told apart only by value, so each one must stay distinct.
         */
        const val REQUEST_CODE_LOCATION = 0x1014
        const val REQUEST_CODE_ALBUM = 0x1025
        const val REQUEST_CODE_CAMERA = 0x1028
        const val REQUEST_CODE_CROP = 0x3008
        const val RECORD_CODE = 0x102C
    }
}
