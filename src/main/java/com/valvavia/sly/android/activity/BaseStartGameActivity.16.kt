package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.text.TextUtils
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.http.callback.ApiRequests
import callback.CallbackHolder
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.geetest.onelogin.OneLoginHelper
import com.google.gson.JsonObject
import com.synenix.cloudgame.R
import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.activity.room.RaceRoomActivity
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.bean.ConnectDetail
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.bean.RecommendShareVk
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.room.RoomOnlineInfo
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.FastInBottomPopup
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.dialog.PlayTimeWarningPopup
import com.valvavia.sly.android.event.LoginSuccessEvent
import com.valvavia.sly.android.event.QuitRoomByAppEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.GameConfigInfo
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.FloatBallRightView
import com.valvavia.sly.android.view.FloatBall
import com.valvavia.sly.android.view.GameRemainingTimeView
import com.valvavia.sly.android.view.PostDetailFloat
import com.valvavia.sly.android.view.SlyVideoPlayer
import org.greenrobot.eventbus.EventBus

abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver, CallbackHolder.Callback {
    companion object {
        const val CODE_4118 = 4118
        const val CODE_4120 = 4120
        const val CODE_8231 = 8231
        const val CODE_4144 = 4144
    }


    var currentPopup: BasePopupView? = null
    var playTimeWarningPopup: PlayTimeWarningPopup? = null
    var floatBallView: FloatBall? = null

    var isHostOnMic = false
    /**
     * 快捷入房弹窗
     */
    var fastInBottomPopup: FastInBottomPopup? = null

    var wxBroadcast: BhuWxBroadcast? = null

    var floatBallRightView: FloatBallRightView? = null
    var floatSetPopup: FloatSetPopup? = null

    var videoPlayer: SlyVideoPlayer? = null
    var sectionBean: SectionImageBean.SectionBean? = null
    var secondSectionBean: SectionImageBean.SectionBean? = null
    var gameType = 0
    var bottomView: GameRemainingTimeView? = null

    var floatView2: PostDetailFloat? = null

    var gameRoomBean: GameRoomBean? = null
    var connectDetail: ConnectDetail? = null
    var popupView: BasePopupView? = null
    var gameStatusJson: JsonObject? = null
    var roomOnlineInfo: RoomOnlineInfo? = null
    /* 房间id */
    var roomId2 = 0L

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
                it.setOnPopupClickListener { v: View? ->
                    when (v?.id) {
                        R.id.btn_ok -> ApiRequests.loadShare(this, roomId2, vk.shareId, vk.name, id)
                    }
                }
                it.showPopup()
            }
        } else {
            ApiRequests.loadShare(this, roomId2, vk.shareId, vk.name, id)
        }
    }

    fun createRoom(roomName: String, roomNotice: String, roomPw: String, isPrivate: Boolean) {
        // Throws if gameRoomBean, its room or its mode is null.
        ApiRequests.requestCreateRoom(this, roomId2, gameRoomBean?.room?.mode!!, roomName, roomNotice, roomPw, isPrivate)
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
                    roomId2
            )

            floatSetPopup?.setOnConfigGameListener(object : OnConfigGameListener {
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
                        floatBallRightView?.dismiss()
                        showFloatBall()
                    }
                }

                override fun setMikeMuteStatus(isMikeMute: Boolean) {
                    floatSetPopup?.dismiss()
                    videoPlayer?.setMicrophoneMute(isMikeMute)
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
                ApiRequests.setPagingDefaults(this, roomId2, requestCode = 4139)
            }
        }
        floatSetPopup?.showPopup()
        // The detail float view is removed every time the settings popup opens.
        if (floatView2 != null) {
            floatView2?.removeFloatView()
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

    inner class RoomState {
        var mode = 0
        var name: String? = ""
        var avatar: String? = ""
        var userId = 0L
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
}
