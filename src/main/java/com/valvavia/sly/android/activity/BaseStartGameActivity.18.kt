package com.valvavia.sly.android.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import app.http.callback.ApiRequests
import callback.CallbackHolder
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.geetest.onelogin.OneLoginHelper
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.bean.ConnectDetail
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.bean.PLayTimeReceiveBean
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.db.AccountDBManager
import com.valvavia.sly.android.db.MyAccountDBInfo
import com.valvavia.sly.android.dialog.BaseRoomListPopup
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.FastInBottomPopup
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.dialog.SelectAccountPopup
import com.valvavia.sly.android.dialog.room.RoomListPopup
import com.valvavia.sly.android.event.ActivityRoomEvent
import com.valvavia.sly.android.event.MainActDialogEvent
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.GameFileBean
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.service.GlobalFloatBallService
import com.valvavia.sly.android.util.AgoraManagerV2
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.DateUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.FloatBall
import com.valvavia.sly.android.view.FloatWindowManager
import com.valvavia.sly.android.view.GameRemainingTimeView
import com.valvavia.sly.android.view.RewardNoticeManager
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.umeng.socialize.UMShareAPI
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.xutils.ex.DbException

abstract class BaseStartGameActivity : MyBaseActivity(), CallbackHolder.Callback,
    EventObserver {
    companion object {
        // 默认为0
        const val DEFAULT_ALPHA = 0f
        const val CODE_4120 = 4120
        const val MSG_ROOM_AVATAR = 4130
        const val CODE_12291 = 12291
    }

    var fastInBottomPopup: FastInBottomPopup? = null

    //连麦用户信息
    var connectDetail: ConnectDetail? = null
    var isAnonymousMike = false

    // 频道发言人信息
    var avatarInfo: RoomAvatarInfoBean? = null

    var floatBallView: FloatBall? = null

    var floatSetPopup: FloatSetPopup? = null

    var videoPlayer: SlyVideoPlayer? = null

    var gameRoomBean: GameRoomBean? = null

    var roomListPopup: RoomListPopup? = null

    // 用户登陆信息
    var loginData: JsonObject? = null

    var chatRoomId: String? = null

    // 底部widget
    var bottomView: GameRemainingTimeView? = null

    var floatView: RewardNoticeManager? = null

    var roomId2: Long = 0L

    val handler: Handler = Handler(Looper.getMainLooper())

    var currentStatus = 0

    inner class RoomState {
        var mode = 0
        var userId: Long = 0
        var name: String? = ""
        var avatar: String? = ""
    }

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
        Handler().postDelayed({ updateFloatWindowRoomInfo(this, avatar) }, 2000)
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
        showPlayTimeReceiveSuccess(response?.data)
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
            override fun onAddAccount() {
                // The first add goes through a confirmation popup; later adds open the account
                // screen directly.
                if (SharedPreferenceUtil.isFirstAddNumberAssistant()) {
                    val commonPopupV2 = object : CommonPopupV2(this@BaseStartGameActivity) {}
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
            gameConfigInfoForPcRTC?.keyHide = true
            videoPlayer?.dismissPcGame(gameConfigInfoForPcRTC)
        }
        // 是否支持触屏
        CacheMemoryStaticUtils.put("isSupportTouch", touchStatus == 1)
        CacheMemoryStaticUtils.put("hotVb", data.optInt("hotVb"))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        // 如果屏幕方向改变，并且房间popup在界面上时，关闭其
        if (isPortrait != BaseRoomListPopup.isPortrait()) {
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
        super.onDestroy()
        CacheMemoryStaticUtils.remove("is_load_file")
        CacheMemoryStaticUtils.remove("attached_file_large")
        // The handler runs on the main looper and outlives the activity, so queued messages must
        // be removed here.
        handler.removeMessages(12290)
        handler.removeMessages(36865)
        handler.removeMessages(36866)
        handler.removeMessages(36867)

        videoPlayer?.releasePlayers()

        if (floatView != null) floatView!!.dismiss()
        registerMessageObservers(false)

        // Only room activities leave the chat room and release the shared voice manager.
        if (this is BaseRoomActivity) {
            LogUtils.i(String.format("%s -> onDestroy2", this))
            exitChatRoom2()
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
        // Stored under roomId2, which is 0 until it is set.
        SharedPreferenceUtil.setGameBoosterData(roomId2, data)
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
        // A positive roomId2 wins; otherwise the float ball's online game id is used, and 0 means
        // no request is sent.
        val gameId =
            if (roomId2 > 0L) roomId2 else GameFloatBallManager.getInstance().getGameFloatBean()?.onlineGame?.gameId ?: 0L
        if (gameId > 0L) {
            ApiRequests.requestPersonalData(this, gameId, 4151)
        }
    }
}
