package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.geetest.onelogin.OneLoginHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lxj.xpopup.core.BasePopupView
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.bean.ConnectDetail
import com.valvavia.sly.android.bean.MyCardListBean
import com.valvavia.sly.android.bean.PreSortBean
import com.valvavia.sly.android.bean.RecommendShareVk
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.bean.room.RelayMsg
import com.valvavia.sly.android.bean.room.RoomUserStatusBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.FastInBottomPopup
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.dialog.GamePopup
import com.valvavia.sly.android.dialog.GameSortQueueExitPopup
import com.valvavia.sly.android.dialog.MemberPopup
import com.valvavia.sly.android.dialog.ReportBottomPopup
import com.valvavia.sly.android.dialog.WaitConnectPopup
import com.valvavia.sly.android.dialog.room.ReportHorizontalPopup
import com.valvavia.sly.android.dialog.room.RoomAvatarInfoPopup
import com.valvavia.sly.android.dialog.room.RoomBlackListPopup
import com.valvavia.sly.android.dialog.room.RoomListPopup
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.SlySdk
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.FloatBall
import com.valvavia.sly.android.view.FloatBallRightView
import com.valvavia.sly.android.view.GameRemainingTimeView
import com.valvavia.sly.android.view.KeyTryOutPopup
import com.valvavia.sly.android.view.SlyVideoPlayer
import app.http.callback.ApiRequests
import callback.CallbackHolder
import listeners.ViewClickListener

abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver, CallbackHolder.Callback {
    @JvmField
    val handler: Handler = Handler(Looper.getMainLooper())
    @JvmField
    var audioHelper: KeyTryOutPopup? = null
    @JvmField
    var remainingTimeView: GameRemainingTimeView? = null
    @JvmField
    var videoPlayer: SlyVideoPlayer? = null
    @JvmField
    var connectDetail: ConnectDetail? = null
    @JvmField
    var floatBallView: FloatBall? = null
    @JvmField
    var floatBallRightView: FloatBallRightView? = null
    @JvmField
    var cardListBean: MyCardListBean? = null
    @JvmField
    var myCardList: MyCardListBean? = null

    @JvmField
    var currentPopup: BasePopupView? = null
    @JvmField
    var basePopup: BasePopupView? = null
    @JvmField
    var setPopup: FloatSetPopup? = null
    @JvmField
    var roomListPopup: RoomListPopup? = null
    @JvmField
    var blackListPopup: RoomBlackListPopup? = null

    @JvmField
    var commonPopup: CommonPopupV2? = null
    @JvmField
    var mySociety: MySocietyBean? = null
    @JvmField
    var reportHorizontalPopup: ReportHorizontalPopup? = null
    @JvmField
    var reportBottomPopup: ReportBottomPopup? = null
    @JvmField
    var avatarInfoPopup: RoomAvatarInfoPopup? = null
    @JvmField
    var chatRoomId: String? = null
    @JvmField
    var loadProgress = 0
    @JvmField
    var audioRetryCount = 0
    @JvmField
    var canTryNimLogin = false
    @JvmField
    var isMikeRoom = false
    lateinit var chatRoomStatue: Observer<ChatRoomStatusChangeData>
    lateinit var chatRoomKick: Observer<ChatRoomKickOutEvent>
    @JvmField
    var waitConnectPopup: WaitConnectPopup? = null
    @JvmField
    var enteringRoom = false

    @JvmField
    var avatarInfo: RoomAvatarInfoBean? = null
    @JvmField
    var fastInBottomPopup: FastInBottomPopup? = null

    inner class RoomState {
        var mode = 0
        var userId: Long = 0
        var name: String? = ""
        var avatar: String? = ""
    }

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
            setPopup?.setupRecommendShare(it)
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
                    logout()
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
        refreshPlayState()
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
                        .append("，可享${channel}，预计排 ").append(bean.waitNum.toString())
                        .setForegroundColor(Color.parseColor("#F56F28"))
                        .append(" 位")
                        .create()
                }
            }.also {
                it.setOnPopupClickListener(
                    QueueExitOkListener(
                        goods,
                        this
                    )
                )
            }.also { it.showPopup() }
        } else {
            GameSortQueueExitPopup(this).also {
                it.mClickFastListener = QueueExitCancelListener(isSortModel, this)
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
        qx.c_2.f().q(UserInfoRequestEvent(MainActivity::class.java))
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
    fun submitFloatSetting(
        popup: FloatSetPopup,
        isClean: Int,
        isRecycleAll: Int,
        waTime: String
    ) {
        // Nothing is sent while connectDetail is null.
        connectDetail?.let { gameInfo ->
            ApiRequests.setGameOpTime(this, popup, gameInfo.id, isClean, isRecycleAll, waTime)
        }
    }

    /**
     * 会员弹窗
     */
    fun showMemberPopup(url: String) {
        val mPopup = MemberPopup(this, url)
        mPopup.setOnMyClickListener { view: View? ->
            if (view?.id == R.id.ok_tv) {
                requestRoomUpdate(this)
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
                                if (!isPkRoom) openRoomSetting()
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
                                            activity.setPkCountdownState(isUserAction = true)
                                        } else {
                                            activity.resetPlayerState()
                                        }
                                    }
                                    R.drawable.ic_game_return -> {
                                        onSeatAction()
                                    }
                                }
                            }
                        }
                    }
                })
            }
        // The ball is built hidden and shown elsewhere.
        floatBallRightView?.hide()
    }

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
            onMikeStateChanged(this)
        }
        if(bundle != null ){
            if(bundle.getBoolean("userCard",false)){
                // The safe cast yields null when "currentUserStatus" is missing or of another
                // type. The card is reopened only when "userCard" was saved as true.
                showAvatarInfo(avatarInfo,bundle.getSerializable("currentUserStatus") as? RoomUserStatusBean)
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



    companion object {
        const val REQUEST_SEAT_ACTION = 0x1005
        const val REQUEST_BLACKLIST = 0x1024
        const val EVENT_RECYCLE_CONTROL = 0x3005
        const val ACTION_RECYCLE = 0x3006
        const val REQUEST_KICK = 0x1026
        const val REQUEST_GAME_CODE = 1000
        const val REQUEST_BIND_PHONE = 0x1027
    }
}
