package com.valvavia.sly.android.activity

import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import app.http.callback.ApiRequests
import app.http.callback.GameApi
import callback.CallbackHolder
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.geetest.onelogin.OneLoginHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.activity.room.RaceRoomActivity
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.bean.ConnectDetail
import com.valvavia.sly.android.bean.RecommendShareVk
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.bean.room.RoomOnlineInfo
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.WebSocketHandler
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.dialog.WebrtcConnectLoading
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.SlySdk
import com.valvavia.sly.android.sdk.bean.CustomKeyBean
import com.valvavia.sly.android.sdk.bean.UseArchiveTypeBean
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.UserDataManager
import com.valvavia.sly.android.view.FloatBall
import com.valvavia.sly.android.view.FloatBallRightView
import com.valvavia.sly.android.view.FloatBallView2
import com.valvavia.sly.android.view.GameFileTipView
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.youth.banner.Banner
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus

/**
 * 游戏开始页，全局监听游戏开始后的事件
 */

abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver, CallbackHolder.Callback {


    companion object {
        /**
         * 4096 * 3 + 4 is 12292.
         */
        const val REQUEST_CODE_ROOM = 4096 * 3 + 4
        /**
         * 4096 + 7 is 4103.
         */
        const val REQUEST_CODE_4103 = 4096 + 7
        /**
         * 4096 + 20 is 4116.
         */
        const val REQUEST_CODE_CAMERA = 4096 + 20
    }

    @JvmField
    var loadProgress = 0 // 游戏加载的进度


    @JvmField
    var connectDetail: ConnectDetail? = null
    @JvmField
    var isAnonymousMike = false
    @JvmField
    var connectLoading: WebrtcConnectLoading? = null
    @JvmField
    var loginData: com.google.gson.JsonObject? = null

    @JvmField
    var chatRoomId: String? = null

    @JvmField
    var hasStartedGame = false

    @JvmField
    var roomOnlineInfo: RoomOnlineInfo? = null

    @JvmField
    var currentMike: MikeListBean.MikeBean? = null
    @JvmField
    var isHostOnMic: Boolean = false

    @JvmField
    var mikeHelper: FloatBallView2? = null
    @JvmField
    var applyState: RoomState? = null


    @JvmField
    var floatBallRightView: FloatBallRightView? = null

    @JvmField
    var currentShareNo: String? = null


    @JvmField
    var roomId2 = 0L

    @JvmField
    var floatSetPopup: FloatSetPopup? = null
    @JvmField
    var floatBallView: FloatBall? = null
    /* 游戏播放器 */


    @JvmField
    var videoPlayer: SlyVideoPlayer? = null


    @JvmField
    val handler: Handler = object : Handler() {

    }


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
                roomId2,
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
            mShareArchiveList?.forEach { x1 ->
                if (TextUtils.equals(x1.shareNo, getUsingShareNo())) {
                    x1.isSelected = (true)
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
            showRecommendShare(CacheMemoryStaticUtils.get("key_try_out_vk") as RecommendShareVk?)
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
                (this as? GameDetailActivity)?.enterFullScreen()
            } else {
                switchAudio(CacheMemoryStaticUtils.get("open_audio", true))
            }
        } else {
            switchAudio(CacheMemoryStaticUtils.get("open_audio_tenant", true), false)
        }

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

    inner class RoomState {
        var mode = 0
        var userId: Long = 0
        var nickName: String? = ""
        var avatar: String? = ""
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
            this.nickName = name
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
                }, 4148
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
            isMySociety = false
            token = ""
            user = ""
            isMinePrivacySwitchSelected = false
            showRealNameAuthTime = 0L
            isRealNameAuthStatus = false
            thirdLoginToken = ""
        }
        val socket = WebSocketHandler.instance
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
            PersonMainActivity.start(this, userId, chatRoomId, roomId2, this is BaseRoomActivity)
        }
    }


}
