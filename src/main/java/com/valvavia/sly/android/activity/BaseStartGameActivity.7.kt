package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.http.callback.ApiRequests
import app.http.callback.GameApi
import callback.CallbackHolder
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.geetest.onelogin.OneLoginHelper
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.RaceRoomActivity
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.activity.society.SocietyCreationActivity
import com.valvavia.sly.android.bean.ConnectDetail
import com.valvavia.sly.android.bean.community.group.CommunityGroup
import com.valvavia.sly.android.bean.room.RoomOnlineInfo
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.dialog.BaseRoomListPopup
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.CouponNoticePopup
import com.valvavia.sly.android.dialog.FastInBottomPopup
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.dialog.MinorPopup
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.dialog.StartRoomPopup
import com.valvavia.sly.android.dialog.WebrtcConnectLoading
import com.valvavia.sly.android.dialog.room.RoomListPopup
import com.valvavia.sly.android.event.LoginSuccessEvent
import com.valvavia.sly.android.event.QuitRoomByAppEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.GameConfigInfo
import com.valvavia.sly.android.sdk.bean.VbBean
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.GameRemainingTimeView
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.valvavia.sly.android.view.TotalHookTimeView
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus

abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver, CallbackHolder.Callback {
    var fastInBottomPopup: FastInBottomPopup? = null
    var connectDetail: ConnectDetail? = null
    var roomOnlineInfo: RoomOnlineInfo? = null
    var gameMode: String? = null
    var wxBroadcast: BhuWxBroadcast? = null
    var floatSetPopup: FloatSetPopup? = null
    var videoPlayer: SlyVideoPlayer? = null
    var joinNickname: String? = null
    var roomListPopup: RoomListPopup? = null
    var startRoomPopup: StartRoomPopup? = null
    var couponNoticePopup: CouponNoticePopup? = null
    var totalHookTimeView: TotalHookTimeView? = null
    var chatRoomId: String? = null
    var remainingTimeView: GameRemainingTimeView? = null
    var pageIndex = 1

    /** 键位配置信息 */
    fun handleKeyConfigResult(data: ResponseItem<VbBean>?, position: Int, vkName: String, code: Int) {
        // A null response or null data returns without any popup, toast or list reload.
        if (data != null) {
            val vbBean = data.data
            if (vbBean != null) {
                var pCGameConfigInfo: GameConfigInfo? = null
                // Any code other than 4162 asks the user through a popup. Code 4162 applies the
                // saved layout to the running game straight away.
                if (4162 != code) {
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
                    (basePopupAlt as CommonPopupV2).showDialog()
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
                PublishDiscussActivity.LAUNCHER.start4(
                    this, gameDetail?.zone_id ?: 0L,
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
                response.message?.let { it1 -> showMessagePopup(it1) }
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
                ).showDialog()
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
            SocietyCreationActivity.launch(this, 1)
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
                mClickFastListener = eventHandler
            }
        }
        // The tab and contents are refreshed on every call, even when the old popup is reused.
        roomListPopup?.mShowTab = tab
        updateRoomListPopup()
        roomListPopup?.updateTabs(true)
        roomListPopup?.showList()
    }

    /** 调取票据结果 */
    open fun onTokenReceived(it: ResponseItem<JsonObject>?) {
        // A missing token becomes an empty string and is still stored and passed to smartLogin.
        val token = it?.data?.get("token")?.asString ?: ""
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
        exitChatRoom2()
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
            val h5DomainPro = data.get("market_url_pro")?.asString ?: ""
            val proxyHost = data.get("steam_proxy_addr")?.asString ?: ""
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

    companion object {
        /**
         * 0x1043 is 4163, 0x1045 is 4165 and 0x2002 is 8194 in decimal.
         */
        const val REQUEST_KEY_CONFIG = 0x1043

        const val REQUEST_DISCUSS_PUBLISH = 0x1045

        const val REQUEST_LOGIN = 0x2002
    }
}
