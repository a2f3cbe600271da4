package com.valvavia.sly.android.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.valvavia.sly.android.R
import com.valvavia.sly.android.databinding.ActivityBaseBinding
import com.valvavia.sly.android.dialog.CommonPopup
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.ReportBottomPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ToastUtils
import android.util.Log
import app.http.callback.GameApi
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.activity.room.RaceRoomActivity
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.bean.room.RoomLoginInfo
import com.valvavia.sly.android.bean.LiveEndCountBean
import com.valvavia.sly.android.activity.room.RoomLiveEndActivity
import listeners.ViewClickListener
import listeners.ClickListener
import listeners.SendCallback
import app.http.callback.ApiRequests
import com.geetest.onelogin.OneLoginHelper
import com.geetest.onelogin.listener.AbstractOneLoginListener
import com.lxj.xpopup.XPopup
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.NimMessageSender
import com.valvavia.sly.android.util.EmptyViews
import org.json.JSONException
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.valvavia.sly.android.bean.GeetestBean
import com.valvavia.sly.android.bean.HelpKFBean
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.LogoutSuccessEvent
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.valvavia.sly.android.event.UnRegisterWXBDEvent
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.blankj.utilcode.util.ActivityUtils

/**
 * Base of the app's screens: puts the subclass content (a layout id, or [onInflateView]) into the
 * base container, applies the status bar, and runs the hooks in the order
 * initView, initViews, setUpToolbar, initData, onPrepared, onLoadingShown, autoInit.
 */
abstract class BaseActivity : SlyActivity() {

    /** The toolbar set up by [setUpToolbarWithDefaults]; null until then. */
    var toolbarView: View? = null

    /** The wait-connect popup a payment page brings back after closing; null when none is kept. */
    var waitConnectPopup: com.valvavia.sly.android.dialog.WaitConnectPopup? = null

    /** The reward notice shown over this activity; RewardNoticeManager registers and clears it. */
    private var rewardNoticeManager: com.valvavia.sly.android.view.RewardNoticeManager? = null

    fun setRewardNoticeManager(manager: com.valvavia.sly.android.view.RewardNoticeManager?) {
        rewardNoticeManager = manager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityBaseBinding = ActivityBaseBinding.inflate(layoutInflater)
        setContentView(activityBaseBinding.root)
        val layoutId = getLayoutId()
        if (layoutId != 0) {
            layoutInflater.inflate(layoutId, activityBaseBinding.baseContainer, true)
        } else {
            onInflateView(layoutInflater, activityBaseBinding.baseContainer)
        }
        applyImmersionBar()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        processExtraData()
        initView()
        initViews()
        setUpToolbar()
        initData()
        onPrepared()
        onLoadingShown()
        autoInit()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @LayoutRes
    open fun getLayoutId(): Int = 0

    /** Builds the content inside [container] when [getLayoutId] is 0. */
    open fun onInflateView(inflater: LayoutInflater, container: ViewGroup) {}

    open fun initView() {}

    open fun initData() {}

    open fun initViews() {}

    /** The first load of a screen, once its views are set up. */
    open fun autoInit() {}

    public override fun onLoadingShown() {
        super.onLoadingShown()
    }

    public override fun showLoading() {
        super.showLoading()
    }

    public override fun hideLoading() {
        super.hideLoading()
    }

    open fun hideLoading2() {
        hideLoading()
    }

    open fun refresh() {}

    /** Status bar of the screen; a white bar with dark text unless a subclass says otherwise. */
    open fun applyImmersionBar() {
        setImmersionBar()
    }

    /** Status and navigation bar colours (0 keeps the default) and whether the status text is dark. */
    fun setStatusBar(
        @ColorRes statusBarColor: Int,
        @ColorRes navigationBarColor: Int = 0,
        statusBarDarkFont: Boolean = true,
        fitsSystemWindows: Boolean = false
    ) {
        ImmersionBar.with(this).apply {
            if (statusBarColor != 0) statusBarColor(statusBarColor)
            if (navigationBarColor != 0) navigationBarColor(navigationBarColor)
            statusBarDarkFont(statusBarDarkFont, 0.2f)
            fitsSystemWindows(fitsSystemWindows)
        }.init()
    }

    open fun initStatusBar() {
        applyImmersionBar()
    }

    open fun initImmersionBar() {
        applyImmersionBar()
    }

    fun setImmersionBar(
        @ColorRes statusBarColor: Int = R.color.white,
        @ColorRes navigationBarColor: Int = 0,
        fitsSystemWindows: Boolean = true,
        statusBarDarkFont: Boolean = true
    ) {
        ImmersionBar.with(this).apply {
            statusBarColor(statusBarColor)
            if (navigationBarColor != 0) {
                navigationBarColor(navigationBarColor)
            }
            fitsSystemWindows(fitsSystemWindows)
            statusBarDarkFont(statusBarDarkFont)
        }.init()
    }

    fun initImmersionBar(
        @ColorRes statusBarColor: Int,
        @ColorRes navigationBarColor: Int = 0,
        fitsSystemWindows: Boolean = true,
        statusBarDarkFont: Boolean = true
    ) {
        setImmersionBar(statusBarColor, navigationBarColor, fitsSystemWindows, statusBarDarkFont)
    }

    fun initStatusBar(
        @ColorRes statusBarColor: Int,
        @ColorRes navigationBarColor: Int = 0,
        fitsSystemWindows: Boolean = true,
        darkFont: Boolean = true,
        keyboardEnable: Boolean = false,
        hideNavigationBar: Boolean = false
    ) {
        ImmersionBar.with(this).apply {
            statusBarColor(statusBarColor)
            if (navigationBarColor != 0) {
                navigationBarColor(navigationBarColor)
            }
            fitsSystemWindows(fitsSystemWindows)
            statusBarDarkFont(darkFont)
            keyboardEnable(keyboardEnable)
            if (hideNavigationBar) {
                hideBar(com.gyf.immersionbar.BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
        }.init()
    }

    /** Layout put at the right end of the toolbar; 0 for none. */
    @LayoutRes
    open fun getToolbarRightLayoutId(): Int = getFallbackLayoutId()

    @LayoutRes
    open fun getFallbackLayoutId(): Int = 0

    /** Called with the toolbar's right view once it is inflated. */
    open fun onToolbarCreated(toolbar: View?) {}

    open fun initToolbarRightView(view: View?) {}

    /**
     * Puts a toolbar above the content: a back arrow that finishes the screen, the title (the
     * activity label when none is given), an optional divider and the right view of
     * [getToolbarRightLayoutId].
     */
    fun setUpToolbarWithDefaults(
        title: String? = null,
        showBack: Boolean = true,
        showDivider: Boolean = false,
        showRightView: Boolean = true,
        @DrawableRes backIcon: Int = 0,
        showToolbar: Boolean = true,
        showBackButton: Boolean? = null,
        goBackShow: Boolean? = null,
        show_back: Boolean? = null,
        show_rd: Boolean? = null,
        showBottomLine: Boolean? = null,
        isTranslucent: Boolean = false,
        isShowTmpLayout: Boolean = false
    ) {
        // Screens name the back arrow and the divider in several ways; any of the names works.
        // isTranslucent and isShowTmpLayout change nothing in this toolbar.
        val showBack = showBackButton ?: goBackShow ?: show_back ?: showBack
        val showDivider = show_rd ?: showBottomLine ?: showDivider
        toolbarView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        if (!showToolbar) {
            toolbarView = null
            return
        }
        val bar = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
        }
        val row = FrameLayout(this)
        val height = SizeUtils.dp2px(48f)
        if (showBack) {
            row.addView(ImageView(this).apply {
                setImageResource(if (backIcon != 0) backIcon else R.drawable.abc_ic_ab_back_material)
                setPadding(SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f), 0)
                setOnClickListener { onBackPressed() }
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height, Gravity.START or Gravity.CENTER_VERTICAL))
        }
        row.addView(TextView(this).apply {
            text = if (TextUtils.isEmpty(title)) this@BaseActivity.title else title
            textSize = 17f
            setTextColor(ContextCompat.getColor(this@BaseActivity, R.color.black))
        }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        var rightView: View? = null
        val rightLayout = getToolbarRightLayoutId()
        if (showRightView && rightLayout != 0) {
            rightView = layoutInflater.inflate(rightLayout, row, false)
            row.addView(rightView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height, Gravity.END or Gravity.CENTER_VERTICAL))
        }
        bar.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        if (showDivider) {
            bar.addView(View(this).apply {
                setBackgroundColor(ContextCompat.getColor(this@BaseActivity, R.color.material_divider_color))
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))
        }
        activityBaseBinding.rootLayout.addView(bar, 0, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        (activityBaseBinding.baseContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = height + if (showDivider) 1 else 0
            activityBaseBinding.baseContainer.layoutParams = it
        }
        toolbarView = bar
        initToolbarRightView(rightView)
        onToolbarCreated(rightView)
    }

    /** A screen's own toolbar, set up once its views are made; none unless the screen has one. */
    open fun setUpToolbar() {}

    /** The toolbar under the names other screens call it with. */
    fun setUpToolbar(
        title: String?,
        showBack: Boolean = true,
        showDivider: Boolean = false,
        showRightView: Boolean = true,
        showLine: Boolean? = null,
        showRightButton: Boolean? = null
    ) = setUpToolbarWithDefaults(title, showBack, showLine ?: showDivider, showRightButton ?: showRightView)

    fun showToast(msg: String?, @DrawableRes iconRes: Int = 0) {
        if (iconRes == 0) {
            showTextToast(msg)
        } else if (iconRes == R.mipmap.icon_tips_success) {
            ToastUtils.showSuccess(msg)
        } else {
            ToastUtils.showWarning(msg)
        }
    }

    fun showMessage(msg: String?) = showTextToast(msg)

    /** The loading view; whether it may be cancelled or is for the internal channel does not change it. */
    fun showLoading(cancelable: Boolean, isInternal: Boolean = false) = showLoading()

    fun showTextToast(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            com.blankj.utilcode.util.ToastUtils.showShort(msg)
        }
    }

    /** Tells the user a game reservation went through. */
    open fun showReserveSuccessPopup() {
        XPopup.Builder(this)
            .asCustom(
                com.valvavia.sly.android.dialog.CommonPopupCenter(
                    this, "预约成功", "恭喜你预约成功\n游戏上架后会即时通知你", "", getString(R.string.i_know)
                )
            )
            .show()
    }

    /** Shows an H5 page in a popup over the screen; a positive [type] takes the newer popup. */
    fun showWebViewPopup(url: String?, title: String = "", type: Int = 0) {
        val popup = if (type > 0) com.valvavia.sly.android.dialog.WebViewPopupV2(this, url, title, type)
        else com.valvavia.sly.android.dialog.WebViewPopup(this, url, title)
        XPopup.Builder(this)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .isDestroyOnDismiss(true)
            .hasShadowBg(true)
            .asCustom(popup)
            .show()
    }

    /** A screen that needs a signed-in user sends the user to sign in. */
    open fun requestSecurityPhoneToken() {
        LoginActivity.start3(this)
    }

    /** Popups a screen keeps open at most one of each; replaced and dismissed by the screen. */
    var commonPopup: CommonPopup? = null
    var secondCommonPopupV2: CommonPopupV2? = null
    var fastInBottomPopup: com.valvavia.sly.android.dialog.FastInBottomPopup? = null

    @JvmName("fastInBottomPopupOf")
    fun getFastInBottomPopup(): com.valvavia.sly.android.dialog.FastInBottomPopup? = fastInBottomPopup

    fun dismissFastInBottomPopup() {
        fastInBottomPopup?.dismiss()
    }

    @get:JvmName("reportBottomPopupValue")
    @set:JvmName("reportBottomPopupValue")
    var reportBottomPopup: ReportBottomPopup? = null

    fun getReportBottomPopup(): ReportBottomPopup? = reportBottomPopup

    fun setReportBottomPopup(popup: ReportBottomPopup?) {
        reportBottomPopup = popup
    }

    var reportPopup: ReportBottomPopup?
        get() = reportBottomPopup
        set(value) { reportBottomPopup = value }

    fun goLogin() = requestSecurityPhoneToken()

    /** Opens a target of [jumpTo]. */
    fun dispatchTarget(target: Int?, args: Bundle? = null) {
        jumpTo(target, args)
    }

    /** A list's empty view; see [EmptyViews]. */
    fun getEmptyViewWithDefaults(
        @DrawableRes iconRes: Int,
        text: String?,
        buttonText: String? = null,
        listener: ViewClickListener? = null,
        type: Int = 1
    ): View = EmptyViews.create(this, iconRes, text, buttonText, listener, type)

    fun getEmptyView(@DrawableRes iconRes: Int, text: String?): View = EmptyViews.create(this, iconRes, text)

    fun createEmptyView(
        @DrawableRes iconRes: Int,
        text: String?,
        buttonText: String? = null,
        listener: ViewClickListener? = null,
        type: Int = 1
    ): View = EmptyViews.create(this, iconRes, text, buttonText, listener, type)

    /** The room mode ("2"/"4" relay, "8" PK, "16" race) of the room being signed in to. */
    private var pendingRoomMode: String? = null
    private var finishAfterRoomOpen = false

    /** Signs in to a room; [handleRoomLoginResult] opens it when the server answers. */
    fun requestRoomLogin(mode: String?, ddRid: String?, password: String? = "") {
        if (TextUtils.isEmpty(ddRid)) {
            return
        }
        pendingRoomMode = mode
        GameApi.loginRelayRoom(this, ddRid, password, ROOM_LOGIN_REQUEST)
    }

    fun requestRoomLoginWithDefaults(mode: String?, ddRid: String?) = requestRoomLogin(mode, ddRid)

    fun checkEnterRoom(mode: String?, ddRid: String?, password: String? = "") = requestRoomLogin(mode, ddRid, password)

    fun checkEnterRoomWithDefaults(mode: String?, ddRid: String?) = requestRoomLogin(mode, ddRid)

    fun joinRoom(mode: String?, ddRid: String?, finishSelf: Boolean = false) {
        finishAfterRoomOpen = finishSelf
        requestRoomLogin(mode, ddRid)
    }

    /**
     * Opens the signed-in room by its kind: type 2 is a race room, otherwise gameMode (or the
     * mode asked for) picks the relay, PK or race room screen.
     */
    open fun handleRoomLoginResult(response: ResponseItem<RoomLoginInfo>?) {
        val info = response?.data ?: return
        val ddRid = info.ddRid
        val mode = if (info.type == 2) "16" else info.gameMode?.toString() ?: pendingRoomMode
        if (TextUtils.isEmpty(mode) || TextUtils.isEmpty(ddRid)) {
            Log.i(logTag, "room mode is null or room id is null")
            return
        }
        val loginJson = GsonUtils.toJson(info)
        when (mode) {
            "2", "4" -> RoomDetailActivityV2.actionStart(this, ddRid, GsonUtils.fromJson(loginJson, JsonObject::class.java))
            "8" -> PkRoomActivity.start(this, Bundle().apply {
                putString("login_room_ddid", ddRid)
                putInt("launch_mode", 8)
                putString("login_info", loginJson)
            })
            "16" -> RaceRoomActivity.start(this, Bundle().apply {
                putString("login_room_ddid", ddRid)
                putInt("launch_mode", 16)
                putString("login_info", loginJson)
            })
            else -> {
                Log.e(logTag, "unknown room mode $mode")
                return
            }
        }
        if (finishAfterRoomOpen) {
            finishAfterRoomOpen = false
            finish()
        }
    }

    /** Shows the end of a live room with its counts; the screen left from the live room closes. */
    open fun handleLiveEndCount(response: ResponseItem<LiveEndCountBean>?, fromLiveEnd: Boolean) {
        response?.data?.let { RoomLiveEndActivity.startWithData(this, it) }
        if (fromLiveEnd) {
            finish()
        }
    }

    /** Asks to bind a phone first: "绑定手机" starts the one-tap bind. */
    open fun showBindPhonePopup(tips: String?) {
        secondCommonPopupV2 = CommonPopupV2(this, "温馨提示", tips, "取消", "绑定手机")
        secondCommonPopupV2?.setOnPopupClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                if (v?.id == com.synenix.cloudgame.R.id.btn_ok) {
                    startOneKeyBind()
                }
            }
        })
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(secondCommonPopupV2)
            .show()
    }

    /**
     * Binds the phone of this SIM through one-tap login; where that is not offered, the bind
     * screen opens.
     */
    fun startOneKeyBind() {
        OneLoginHelper.with().requestToken(AppUtil.buildBindPhoneTheme(this), object : AbstractOneLoginListener() {
            override fun onResult(jsonObject: JSONObject?) {
                try {
                    if (jsonObject != null && jsonObject.getInt("status") == 200) {
                        ApiRequests.bindCellphone(
                            this@BaseActivity,
                            jsonObject.getString("process_id"),
                            jsonObject.getString("token"),
                            jsonObject.getString("authcode"),
                            ONE_KEY_BIND_REQUEST
                        )
                    } else if (TextUtils.equals(jsonObject?.optString("errorCode"), "-20301")
                        || TextUtils.equals(jsonObject?.optString("errorCode"), "-20302")
                    ) {
                        OneLoginHelper.with().dismissAuthActivity()
                    } else {
                        OneLoginHelper.with().dismissAuthActivity()
                        BindPhoneActivity.start2(this@BaseActivity)
                    }
                } catch (e: JSONException) {
                    BindPhoneActivity.start2(this@BaseActivity)
                }
            }
        })
    }

    /**
     * Sends a message to a chat (a society's team chat here), with the push text of [society];
     * [showResult] toasts how it went.
     */
    fun sendMessageByNim(sessionId: String?, message: IMMessage, society: Society?, showResult: Boolean) {
        Log.i(logTag, "sendMessageByNim $sessionId")
        NimMessageSender.attachPushInfo(message, society)
        NimMessageSender.sendMessage2(message, object : SendCallback {
            override fun onSuccess() {
                if (showResult) {
                    ToastUtils.showSuccess("分享成功")
                }
            }

            override fun onFailed(code: Int, errMsg: String) {
                if (showResult) {
                    showTextToast(errMsg)
                }
            }
        })
    }

    fun sendMessageByNimWithDefaults(sessionId: String?, message: IMMessage, society: Society?, showResult: Boolean = true) =
        sendMessageByNim(sessionId, message, society, showResult)

    /** Colours of the status and navigation bars, with dark or light status text. */
    /** Leaves the screen (back and the toolbar's arrow); screens that reopen another first override it. */
    open fun closeActivity() = finish()

    /** Whether the app's main screen is still in the task, so a screen it opened can be reopened. */
    fun hasApplicationCache(): Boolean = ActivityUtils.isActivityExistsInStack(MainActivity::class.java)

    /** Full-bleed screens: the given bar colours and, unless asked, no toolbar. */
    fun setUpTransparentToolbar(@ColorRes statusBarColor: Int, @ColorRes navigationBarColor: Int, isLight: Boolean, showToolbar: Boolean) {
        setUpToolbarWithDefaults(showToolbar = showToolbar)
        updateStatusViewHeight(statusBarColor, navigationBarColor, isLight)
    }

    fun updateStatusViewHeight(@ColorRes statusBarColor: Int, @ColorRes navigationBarColor: Int, isLight: Boolean = true) {
        setImmersionBar(statusBarColor, navigationBarColor, false, isLight)
    }

    /** Answers of shared callbacks that a screen takes by request type. */
    open fun <T> updateData(result: ResponseItem<T>?, type: Int) {}

    open fun onLoadingStateChanged() {}

    open fun onLoadingStateChanged(state: Int) {}

    /** Results that [VbBaseActivity] screens take from shared callbacks. */
    open fun <T> onResult2(item: ResponseItem<T>?, requestCode: Int) {}

    override fun isLoadingEnable(requestCode: Int): Boolean {
        return isLoadingEnabledByDefault()
    }

    /** Shows the app's H5 page at [path] in a popup. */
    fun showWebViewPopupWithDefaults(path: String?, title: String = "", type: Int = 0) {
        showWebViewPopup(ApiRequests.commonH5Url(path ?: ""), title, type)
    }

    /** 开通会员: the member centre page. */
    fun openVipCenter() {
        WebViewActivity.startWebView(this, ApiRequests.commonH5Url("/vipCenter"))
    }

    companion object {
        const val ROOM_LOGIN_REQUEST = 0x7101
        const val ONE_KEY_BIND_REQUEST = 12301

        @JvmStatic
        fun showWebViewPopupWithDefaults(activity: android.app.Activity?, path: String?) {
            (activity as? BaseActivity)?.showWebViewPopupWithDefaults(path)
            (activity as? BaseStartGameActivity)?.showWebViewPopup(ApiRequests.commonH5Url(path ?: ""), "", 0)
        }
    }

    /** Failures show their message unless a subclass handles them. */
    override fun error(ex: Throwable?, reqCode: Int) {
        showTextToast(ex?.message)
    }

    /** The WeChat API of a screen that signs in or binds with WeChat. */
    var wxApi: IWXAPI? = null

    /** Receives the "wx_login" broadcast that the WeChat entry screen sends. */
    var wxBroadcast: BhuWxBroadcast? = null

    /** Platform of the third-party sign-in under way: "1" QQ, "3" WeChat. */
    @get:JvmName("loginTypeValue") @set:JvmName("loginTypeValue")
    var loginType: String? = "1"
    fun getLoginType(): String? = loginType
    fun setLoginType(type: String?) { loginType = type }

    /** The token the server gave for a third-party authorization. */
    @get:JvmName("sourceKeyValue") @set:JvmName("sourceKeyValue")
    var sourceKey: String? = ""
    fun getSourceKey(): String? = sourceKey
    fun setSourceKey(key: String?) { sourceKey = key }

    /** The captcha result for the next request that carries one; null when there is none. */
    @get:JvmName("geetestBeanValue") @set:JvmName("geetestBeanValue")
    var geetestBean: GeetestBean? = null
    fun getGeetestBean(): GeetestBean? = geetestBean
    fun setGeetestBean(bean: GeetestBean?) { geetestBean = bean }

    fun initGeetest() {
        geetestBean = null
    }

    /** Shows the captcha; its result waits in [geetestBean] for the next try. */
    fun startGeetest() {
        verifyGeetest { geetestBean = it }
    }

    /** Asks WeChat for an authorization code; the answer comes back through [BhuWxBroadcast]. */
    fun sendWechatAuth() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        wxApi?.sendReq(req)
    }

    /** The WeChat answer goes to the screen on top, the one that asked for it. */
    class BhuWxBroadcast : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val activity = ActivityUtils.getTopActivity() as? BaseActivity ?: return
            if ("wx_login".equals(intent.action, ignoreCase = true)) {
                when (intent.getIntExtra("wx_state", -1)) {
                    BaseResp.ErrCode.ERR_OK -> {
                        activity.loginType = "3"
                        ApiRequests.authorizeToken(activity, intent.getStringExtra("wx_code"), activity.loginType, 3)
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL -> activity.showToast("用户取消授权")
                    BaseResp.ErrCode.ERR_AUTH_DENIED -> activity.showToast("用户拒绝授权")
                }
            }
        }
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        // Another sign-in screen takes over the "wx_login" broadcast.
        if (messageEvent is UnRegisterWXBDEvent && messageEvent.activityClass == BaseActivity::class.java && wxBroadcast != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wxBroadcast!!)
            wxBroadcast = null
        }
    }

    /** The server's answer to a third-party authorization. */
    open fun handleLoginToken(item: ResponseItem<JsonObject?>?) {
        onThirdAuthSuccess(item)
    }

    /** Exchanges the authorization token for a session (request 4). */
    open fun onThirdAuthSuccess(response: ResponseItem<JsonObject?>?) {
        sourceKey = response?.data?.get("token")?.asString ?: ""
        ApiRequests.smartLogin(this, sourceKey, 4)
    }

    /** Keeps the session token of a sign-in made from this screen. */
    open fun saveAccessToken(item: ResponseItem<JsonObject?>?) {
        SharedPreferenceUtil.setToken(item?.data?.get("access_token")?.asString ?: "")
    }

    /** The server's warning about the account (why it may not sign in) with one button. */
    fun showWarningPopup(message: String) {
        CommonPopupV2(this, "温馨提示", message, null, "我知道了").showPopup()
    }

    /** Settings screens show their rows again each time they come back to the front. */
    open fun refreshSettings() {}

    override fun onResume() {
        super.onResume()
        refreshSettings()
    }

    /** Signs out here: forgets the session and the user, tells the app and opens the home screen. */
    fun logout(result: Boolean = true) {
        SharedPreferenceUtil.setToken("")
        SharedPreferenceUtil.setUser("")
        SharedPreferenceUtil.setMySociety(false)
        SharedPreferenceUtil.setMinePrivacySwitchSelected(false)
        SharedPreferenceUtil.setShowRealNameAuthTime(0L)
        SharedPreferenceUtil.setRealNameAuthStatus(false)
        SharedPreferenceUtil.setThirdLoginToken("")
        EventBus.getDefault().post(LogoutSuccessEvent(MainActivity::class.java))
        NIMClient.getService(AuthService::class.java).logout()
        MainActivity.start(this, result)
    }

    fun logoutAccount() = logout()

    /** Customer service: the server names its page, [openHelpKfUrl] opens it. */
    fun showDefaultDialog() {
        ApiRequests.contactCustomerService(this)
    }

    fun openHelpKfUrl(response: ResponseItem<HelpKFBean?>?) {
        AppUtil.contactCustomerService(this, response?.data?.kfUrl)
    }
}
