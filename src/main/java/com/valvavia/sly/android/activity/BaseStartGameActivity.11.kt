package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.blankj.utilcode.util.LogUtils
import com.geetest.onelogin.OneLoginHelper
import com.geetest.onelogin.listener.AbstractOneLoginListener
import com.google.gson.JsonObject
import com.lxj.xpopup.core.BasePopupView
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.LoadGameBannerAdapter
import com.valvavia.sly.android.bean.ConnectDetail
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.UserProfile
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.bean.nimmessage.P2PUserInfo
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.dialog.CheckRoomPasswordPopup
import com.valvavia.sly.android.dialog.ChooseFollowHorizontalPopup
import com.valvavia.sly.android.dialog.ChooseFollowPortraitPopup
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.CouponExpireNoticePopup
import com.valvavia.sly.android.dialog.CouponNoticePopup
import com.valvavia.sly.android.dialog.FastInBottomPopup
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.dialog.WebrtcConnectLoading
import com.valvavia.sly.android.event.QuitActivityEvent
import com.valvavia.sly.android.event.RefreshRoomListPopupEvent
import com.valvavia.sly.android.event.nim.DoNimLoginEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.view.FloatBall
import com.valvavia.sly.android.view.FloatBallRightView
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.valvavia.sly.android.view.widget.AnimViewWrapper
import com.youth.banner.Banner
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject
import callback.CallbackHolder
import org.greenrobot.eventbus.EventBus
import listeners.ClickListener
import app.http.callback.ApiRequests

abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver, CallbackHolder.Callback {

    companion object {
        const val MSG_TYPE_ANNOUNCE = 8216
        const val REQUEST_CODE_4103 = 4103
        const val REQUEST_CODE_4104 = 4104
        const val REQUEST_CODE_4112 = 4112
        const val REQUEST_CODE_4113 = 4113
        const val REQUEST_CODE_8217 = 8217
        const val REQUEST_CODE_8224 = 8224
    }

    inner class RoomState {
        var mode = 0
        var userId: Long = 0
        var name: String? = ""
        var avatar: String? = ""
    }

    protected var connectDetail: ConnectDetail? = null

    protected var roomId: Long = 0

    protected var isAnonymousMike = false

    protected var currentMike: MikeListBean.MikeBean? = null

    protected var isHostOnMic: Boolean? = null

    protected var isFollowed = false

    protected var isVisitor = false

    protected var isBlack = false

    protected var joinNickname: String? = null

    var gameRoomBean: GameRoomBean? = null

    private var videoPlayer: SlyVideoPlayer? = null

    /**
     * 启动游戏加载界面
     */
    fun startLoadingGame() {
        LogUtils.i(String.format("%s -> startLoadingGame", this))

        // While the right float view is showing, the loading screen is not opened at all.
        if (floatBallRightView?.isShowing == true) return

        closeDialog2()

        // A null image list falls back to an empty list so the banner still gets an adapter.
        findViewById<Banner>(R.id.banner).setAdapter(LoadGameBannerAdapter(connectDetail?.bigImageUrl ?: arrayListOf()))
        GlideImageLoader.getInstance().loadImage(this, connectDetail?.smallImageUrl, findViewById(R.id.game_image))

        findViewById<TextView>(R.id.game_name).text = connectDetail?.gameName

        findViewById<FrameLayout>(R.id.load_game_fl).visibility = View.VISIBLE
        val progressBar = findViewById<SeekBar>(R.id.progress_sb_v2)
        (progressBar.thumb as AnimationDrawable).start()

        // Message 12290 is started here and removed in hideStartLoading; both must use the same
        // value.
        handler.sendEmptyMessage(12290)

        findViewById<Banner>(R.id.banner).start()
    }

    protected val handler: Handler

    protected val blockedUserIds: MutableSet<String>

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
        this.isHostOnMic = isOnMike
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
        val path = SlyActivity.getDressPathMap()[id]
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
            val lottieAnimationView = led.getView(514) as LottieAnimationView?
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

    protected var commonPopup: CommonPopupV2? = null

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
                    com.synenix.cloudgame.R.id.btn_ok -> startBindPhone()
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

    protected var fastInBottomPopup: FastInBottomPopup? = null

    protected var couponNoticePopup: CouponNoticePopup? = null

    protected var couponExpireNoticePopup: CouponExpireNoticePopup? = null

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


    var checkRoomPasswordPopup: CheckRoomPasswordPopup? = null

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
                it.setOnMyClickListener(ChooseFollowSendClickListener2(holder, this, beanFollowParam, tab))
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
        Thread(Runnable { sendShareMessages(list, tab, beanFollowParam, this) }).start()

    }

    /**
     * 获取皮肤地址
     */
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

    protected var avatarInfo: RoomAvatarInfoBean? = null


    protected var floatBallRightView: FloatBallRightView? = null

    private var floatBallView: FloatBall? = null

    private var floatSetPopup: FloatSetPopup? = null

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

}
