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
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.valvavia.sly.android.bean.PLayTimeReceiveBean
import com.valvavia.sly.android.bean.PreSortBean
import com.valvavia.sly.android.bean.UpgradeBean
import com.valvavia.sly.android.bean.UserProfile
import com.valvavia.sly.android.dialog.CloseFriendInvitePopup
import com.valvavia.sly.android.dialog.PlayTimeReceiveSuccessPopup
import com.valvavia.sly.android.event.LoginSuccessEvent
import com.valvavia.sly.android.event.UserInfoRequestEvent

/**
 * Base of the app's screens: puts the subclass content (a layout id, or [onInflateView]) into the
 * base container, applies the status bar, and runs the hooks in the order
 * initView, initViews, onLoadingStateChanged, setUpToolbar, onPrepared, initData, onLoadingShown, autoInit.
 */
abstract class BaseActivity : SlyActivity() {

    /** Whether info logging is on for this screen's tag. */
    @get:JvmName("loggingEnabled")
    val isLoggingEnable: Boolean get() = Log.isLoggable(className, Log.INFO)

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
        onLoadingStateChanged()
        setUpToolbar()
        onPrepared()
        initData()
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

    /** The first load of a screen, once its views are set up: by default its [refresh]. */
    open fun autoInit() = refresh()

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

    fun initTitleBar(title: String?, showBack: Boolean = true, showDivider: Boolean = false) = setUpToolbarWithDefaults(title, showBack, showDivider)

    /**
     * Puts a toolbar above the content: a back arrow that finishes the screen, the title (none when
     * it is empty), an optional divider and the right view of [getToolbarRightLayoutId]. A call
     * with no title and no showToolbar puts none: those screens have their own bar. A [menuIcon]
     * shows the bar's right control tv_menu_right with it (or with the words a screen set on it).
     */
    fun setUpToolbarWithDefaults(
        title: String? = null,
        showBack: Boolean = true,
        showDivider: Boolean = false,
        showRightView: Boolean = true,
        @DrawableRes menuIcon: Int = 0,
        isTranslucent: Boolean = false,
        showToolbar: Boolean = title != null,
        showBackButton: Boolean? = null,
        goBackShow: Boolean? = null,
        show_back: Boolean? = null,
        show_rd: Boolean? = null,
        showBottomLine: Boolean? = null,
        isShowTmpLayout: Boolean = false,
        showTitleBar: Boolean? = null
    ) {
        // Screens name the back arrow and the divider in several ways; any of the names works.
        // isTranslucent and isShowTmpLayout change nothing in this toolbar.
        val showBack = showBackButton ?: goBackShow ?: show_back ?: showBack
        val showDivider = show_rd ?: showBottomLine ?: showDivider
        toolbarView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        val menu = activityBaseBinding.rootLayout.findViewById<TextView>(R.id.tv_menu_right)
        menu.visibility = View.GONE
        if (!(showTitleBar ?: showToolbar)) {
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
                setImageResource(R.drawable.abc_ic_ab_back_material)
                setPadding(SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f), 0)
                setOnClickListener { onBackPressed() }
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height, Gravity.START or Gravity.CENTER_VERTICAL))
        }
        row.addView(TextView(this).apply {
            text = title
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
        if (menuIcon != 0) {
            menu.visibility = View.VISIBLE
            if (menu.text.isEmpty()) menu.setCompoundDrawablesRelativeWithIntrinsicBounds(menuIcon, 0, 0, 0)
        }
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

    /**
     * The version check (user-started unless [silent]: the loading view shows until its answer): the server's versions
     * at /japi/yoo/android/version (a path no file names) go to VersionCheckListener; [isInternal] offers the in-testing build.
     */
    fun showLoading(silent: Boolean, isInternal: Boolean = false) {
        if (!silent) start(-3)
        com.allenliu.versionchecklib.v2.AllenVersionChecker.getInstance().requestVersion()
            .setRequestUrl(ApiRequests.apiUrl("/japi/yoo/android/version"))
            .request(VersionCheckListener(silent, this, isInternal, packageName)).executeMission(this)
    }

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
        LoginActivity.startLogin(this)
    }

    /** Popups a screen keeps open at most one of each; replaced and dismissed by the screen. */
    var commonPopup: CommonPopup? = null
    var secondCommonPopupV2: CommonPopupV2? = null
    var fastInBottomPopup: com.valvavia.sly.android.dialog.FastInBottomPopup? = null

    @JvmName("fastInBottomPopupOf")
    fun getFastInBottomPopup(): com.valvavia.sly.android.dialog.FastInBottomPopup? = fastInBottomPopup

    /** The goods offered to keep a user in the queue: the first one is kept for the queue-exit popup. */
    fun startSectionGoods(body: ResponseItem<com.valvavia.sly.android.bean.SectionGoodBean>?) {
        body?.data?.goods?.firstOrNull()?.let { com.blankj.utilcode.util.CacheMemoryStaticUtils.put("qd_section_goods", it) }
    }

    /** Section images under a key the activity itself handles. */
    open fun handleSectionImages(response: ResponseItem<com.valvavia.sly.android.bean.SectionImageBean>?, key: String) {}

    /** The share links of a game: shared as a web link (the link is needed; title, text and logo may be missing). */
    fun showShareGame(gameId: Long, response: ResponseItem<com.google.gson.JsonObject>?, type: Int, society: com.valvavia.sly.android.bean.society.MySocietyBean?) {
        val data = response?.data ?: return
        val url = data.get("links")?.takeIf { !it.isJsonNull }?.asString ?: return
        com.valvavia.sly.android.util.ShareHelper.shareWebLink(this, url, data.get("title")?.takeIf { !it.isJsonNull }?.asString,
            data.get("description")?.takeIf { !it.isJsonNull }?.asString, data.get("gameLogo")?.takeIf { !it.isJsonNull }?.asString)
    }

    /** The third-party market: its page from the stored market config, behind the Steam proxy it names. */
    fun showSuperMarket() {
        val json = SharedPreferenceUtil.getThirdMarketConfig()
        if (json.isEmpty()) return
        val config = com.blankj.utilcode.util.GsonUtils.fromJson(json, Map::class.java) ?: return
        val url = config["market_url_pro"] as String? ?: return
        BridgeWebViewActivity.startWebView(this, url, steamProxyAddr = config["steam_proxy_addr"] as String? ?: "")
    }

    /** A card list fetched for the fast-in popup: the open popup shows it. */
    fun handleCardListResponse(item: ResponseItem<com.valvavia.sly.android.bean.MyCardListBean>?, cardIndex: Int, requestId: Long) {
        fastInBottomPopup?.updateCardList(item?.data)
    }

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
                        BindPhoneActivity.startBindPhone(this@BaseActivity)
                    }
                } catch (e: JSONException) {
                    BindPhoneActivity.startBindPhone(this@BaseActivity)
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
        NimMessageSender.sendSessionMessage(message, ShareResultListener(showResult, this, false))
    }

    fun sendMessageByNimWithDefaults(sessionId: String?, message: IMMessage, society: Society?, showResult: Boolean = true) =
        sendMessageByNim(sessionId, message, society, showResult)

    /** Saves the third-party market configuration and opens [marketUrl], else its market_url_pro. */
    fun openMarketUrl(response: ResponseItem<JsonObject>?, marketUrl: String?) {
        val data = response?.data ?: return
        SharedPreferenceUtil.setThirdMarketConfig(data.toString())
        val proxyHost = data.get("steam_proxy_addr")?.takeIf { !it.isJsonNull }?.asString ?: ""
        val url = if (TextUtils.isEmpty(marketUrl)) data.get("market_url_pro")?.takeIf { !it.isJsonNull }?.asString ?: "" else marketUrl
        BridgeWebViewActivity.LAUNCHER.start(this, url, proxyHost = proxyHost)
    }

    /** A card used outside the play screen: 3 (fast-in card used) toasts it; 2 and 3 refresh the user's info. */
    fun onCardUseResult(result: Int) {
        if (result == 3) showToast(getString(R.string.fast_in_card_use_success), R.mipmap.icon_tips_success)
        if (result == 2 || result == 3) {
            EventBus.getDefault().post(com.valvavia.sly.android.event.UserInfoRequestEvent(MainActivity::class.java))
        }
    }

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

    fun updateStatusViewHeight(@ColorRes statusBarColor: Int, @ColorRes navigationBarColor: Int = statusBarColor, isLight: Boolean = true) {
        setImmersionBar(statusBarColor, navigationBarColor, false, isLight)
    }

    /** Answers of shared callbacks that a screen takes by request type. */
    open fun <T> updateData(result: ResponseItem<T>?, type: Int) {}

    /** Sets up a screen's lists once its views are in (TopicGroupActivity's posts and groups). */
    open fun onLoadingStateChanged() {}

    open fun onLoadingStateChanged(state: Int) {}

    /** Results that [VbBaseActivity] screens take from shared callbacks. */
    open fun <T> onSharedCallbackResult(item: ResponseItem<T>?, requestCode: Int) {}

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

    /** Asks for the float-window permission when it is missing; the ok button opens its system setting. */
    fun showFloatPermissionPopup() {
        if (AppUtil.hasOverlayPermission(this)) return
        CommonPopupV2(this, "开启悬浮窗", "开启悬浮窗权限后，可通过悬浮球随时回到游戏", "取消", "去开启")
            .setOnPopupClickListener(object : ClickListener {
                override fun onClick(v: View?) {
                    if (v?.id == R.id.btn_ok) {
                        startActivity(Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, android.net.Uri.parse("package:$packageName")))
                    }
                }
            }).showPopup()
    }

    /** Lets the user pick followers to send [card] to; type 0 sends it as a game card, others as a room invite. */
    fun showChooseFollowPopup(roomId: Long, card: com.valvavia.sly.android.bean.nimmessage.CardGiveBean, type: Int) {
        val holder = kotlin.jvm.internal.Ref.ObjectRef<com.lxj.xpopup.core.BasePopupView>()
        holder.element = com.valvavia.sly.android.dialog.ChooseFollowPortraitPopup(this, if (type == 0) 4 else 2).also {
            it.setOnMyClickListener(CardGiveSendClickListener(holder, this, roomId, card, type))
        }
        XPopup.Builder(this).isDestroyOnDismiss(true).moveUpToKeyboard(false).asCustom(holder.element).show()
    }

    companion object {
        const val ROOM_LOGIN_REQUEST = 0x7101
        const val ONE_KEY_BIND_REQUEST = 12301

        @JvmStatic
        fun showWebViewPopupWithDefaults(activity: android.app.Activity?, path: String?) {
            (activity as? BaseActivity)?.showWebViewPopupWithDefaults(path)
            (activity as? BaseStartGameActivity)?.showWebViewPopup(ApiRequests.commonH5Url(path ?: ""), "", 0)
        }

        /** Opens the target of a gift section; a null section does nothing. */
        @JvmStatic
        fun showGiftSection(activity: BaseActivity, bean: com.valvavia.sly.android.bean.SectionImageBean.SectionBean?) {
            bean ?: return
            AppUtil.openTarget(activity, bean.target_type?.toInt() ?: 0, bean.title, bean.target_value)
        }

        @JvmStatic
        fun showFastInCardList(activity: BaseActivity) = activity.showCardPopup(activity.fastInCardList, 3)

        /** Sends [card] with [attachment] to each picked user's P2P chat. */
        @JvmStatic
        fun sendCardGive(activity: BaseActivity, list: List<com.valvavia.sly.android.bean.RoomAvatarInfoBean>,
                         card: com.valvavia.sly.android.bean.nimmessage.CardGiveBean,
                         attachment: com.valvavia.sly.android.api.CustomAttachment) {
            val fromAccount = (com.blankj.utilcode.util.CacheMemoryStaticUtils.get<Any>("nim_login_account")
                    as? com.netease.nimlib.sdk.auth.LoginInfo)?.account
            list.forEach {
                val account = AppUtil.getChatAccount(it.userProfile?.id?.toString(), fromAccount)
                val message = com.netease.nimlib.sdk.msg.MessageBuilder.createCustomMessage(account,
                    com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P, card.title, attachment)
                activity.sendMessageByNimWithDefaults(account, message, null)
            }
        }

        /** Sends the room's card to the picked users: type 0 as a game card, others as a room invite. */
        @JvmStatic
        fun showRoomAvatarInfo(activity: BaseActivity, roomId: Long, list: List<com.valvavia.sly.android.bean.RoomAvatarInfoBean>,
                               bean: com.valvavia.sly.android.bean.nimmessage.CardGiveBean, type: Int) {
            val attachment = if (type == 0) {
                com.valvavia.sly.android.api.ShareGameAttachment(bean.title, bean.description, bean.image, roomId.toString(), "game")
            } else {
                com.valvavia.sly.android.api.ShareRoomAttachment(bean.url, bean.title, bean.description).apply { roomID = roomId.toString() }
            }
            sendCardGive(activity, list, bean, attachment)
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

    /** What a play-time warning offers: the gift section, the backpack cards, the fast-in cards. */
    var primarySectionBean: com.valvavia.sly.android.bean.SectionImageBean.SectionBean? = null
    var secondaryCard: com.valvavia.sly.android.bean.MyCardListBean? = null
    var fastInCardList: com.valvavia.sly.android.bean.MyCardListBean? = null

    /** Uses the first of [cards] with [code] (2 play time, 3 fast-in); a null or empty list does nothing. */
    fun showCardPopup(cards: com.valvavia.sly.android.bean.MyCardListBean?, code: Int) {
        cards?.data?.firstOrNull()?.let { ApiRequests.activateUserCard(this, it.id, code, 4129) }
    }

    /** Opens the WeChat customer service that [config] (the stored customer config) names, when WeChat is there. */
    fun openWxMiniProgram(config: String?) {
        val url = AppUtil.parseWeixinCustomer(config)?.url
        if (TextUtils.isEmpty(url)) return
        if (wxApi?.isWXAppInstalled != true) {
            showTextToast("未安装微信")
            return
        }
        startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)))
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
        sourceKey = response?.data?.get("token")?.takeIf { !it.isJsonNull }?.asString ?: ""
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

    /** The in-app float ball added to this screen; null once it is taken away. */
    var viewHolder: com.valvavia.sly.android.view.InAppFloatBall? = null

    fun bindFloatBall(ball: com.valvavia.sly.android.view.InAppFloatBall?) {
        viewHolder = ball
    }

    /** "支付遇到问题" after a pending payment goes to customer service. */
    fun onPayProblem() = showDefaultDialog()

    /** Leaves the queue of the waiting game. */
    fun exitQueue(leave: Boolean) = com.valvavia.sly.android.common.GameManager.getInstance().sendCancelAction()

    /** The user's cards of [type]; [handleCardListResponse] hands them to the fast-in popup. */
    fun getMyCardListData(type: Int) = GameApi.getMyCardList(this, type)

    /** Rooms playing [gameId] for the fast-in popup, page [page]; they come back in [updateRelayList]. */
    fun requestRelayRooms(gameId: Long, page: Int) = ApiRequests.loadRoomRelayList(this, page, 0, roomId = gameId)

    /** Fast-in cards the user holds and the supplier of the queued game, known once the card list arrives. */
    var fastCardTotal = 0
    var fastCardSupplier = 1

    fun launchGameMode(total: Int, supplier: Int) {
        fastCardTotal = total
        fastCardSupplier = supplier
    }

    /** The offer shown after a payment was given up. */
    fun showGiveUpPay(sectionBean: com.valvavia.sly.android.bean.SectionImageBean.SectionBean) {
        com.valvavia.sly.android.dialog.GiveUpPayADPopup(this, sectionBean).showWithCallback()
    }

    /** The popup this screen shows now, so the float ball does not stack another over it. */
    fun getShowingPopup(): com.lxj.xpopup.core.BasePopupView? =
        listOf<com.lxj.xpopup.core.BasePopupView?>(waitConnectPopup, fastInBottomPopup, commonPopup).firstOrNull { it?.isShow == true }

    private var authPopup: com.valvavia.sly.android.dialog.RealNameAuthPopup? = null

    fun getAuthPopup(): com.valvavia.sly.android.dialog.RealNameAuthPopup? = authPopup

    /** The real-name popup a queued game asks for; it is shown once. */
    fun showAuthPopup() {
        authPopup = com.valvavia.sly.android.dialog.RealNameAuthPopup(this).also { it.showPopup() }
        SharedPreferenceUtil.setAuthPopupShown(true)
    }

    /** The server says the sign-in ran out (20119): sign out. */
    fun handleLoginExpired() = logout()

    /** The queued game is ready: enter it. */
    fun startGameFlow(fromFloat: Boolean) = com.valvavia.sly.android.common.GameManager.getInstance().startOnlineGame()

    /** The goods offered to keep a user in the queue. */
    fun showQueueDetainmentGoods() {
        ApiRequests.fetchSectionGoods(this, "queue_detainment_goods", type = 1, requestId = 4147)
    }

    /** Customer service: the server names its page, [openHelpKfUrl] opens it. */
    fun showDefaultDialog() {
        ApiRequests.contactCustomerService(this)
    }

    fun openHelpKfUrl(response: ResponseItem<HelpKFBean?>?) {
        AppUtil.contactCustomerService(this, response?.data?.kfUrl)
    }

    /** Answers of shared callbacks that carry a request type (ActivityIntCallback). */
    fun forwardResponse(item: ResponseItem<JsonObject>?, requestType: Int) = updateData(item, requestType)

    /**
     * The server's app versions (ActivityJsonCallback): the normal release's code and name are kept
     * for the about screen, as the version check keeps them; [request] is what was asked.
     */
    open fun onVersionResult(item: ResponseItem<JsonObject>?, request: JsonObject) {
        val upgrade = item?.data?.let { GsonUtils.fromJson(it.toString(), UpgradeBean::class.java) } ?: return
        upgrade.normal?.let {
            CacheMemoryStaticUtils.put("new_version_code_show", it.version)
            CacheMemoryStaticUtils.put("new_version_name_show", it.versionName)
        }
        if (upgrade.other != null) {
            CacheMemoryStaticUtils.put("is_internal_user", true)
        }
    }

    /** A close friend's invite (BaseActivityCallback): status 0 shows it; the buttons accept or refuse it. */
    fun showCloseFriendInvite(resp: ResponseItem<JsonObject>?) {
        val data = resp?.data ?: return
        if (data["status"].asInt != 0) {
            return
        }
        val inviteId = data["id"].asLong
        val invite = data["user"].asJsonObject
        val user = UserProfile()
        user.id = invite["id"].asLong
        user.avatar = invite["avatar"].asString
        user.displayName = invite["display_name"].asString
        val popup = CloseFriendInvitePopup(this, data["ship"].asInt, user, data["reverse"].asInt, true)
        popup.setOnMyClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                when (view?.id) {
                    R.id.ok_tv -> ApiRequests.requestFriendApprove(this@BaseActivity, inviteId, true, null, null)
                    R.id.cancel_tv -> ApiRequests.requestFriendApprove(this@BaseActivity, inviteId, false, null, null)
                }
            }
        })
        popup.showPopup()
    }

    /** A one-tap sign-in made from this screen: the session is kept, the app told, and the screen closed. */
    fun saveAccessTokenAndFinish(item: ResponseItem<JsonObject>?) {
        SharedPreferenceUtil.setToken(item?.data?.get("access_token")?.asString ?: "")
        CacheMemoryStaticUtils.put("login_result", item?.data)
        EventBus.getDefault().post(LoginSuccessEvent(MainActivity::class.java))
        OneLoginHelper.with().dismissAuthActivity()
        finish()
    }

    /** The phone was bound by one-tap login: says so and has the user info loaded again. */
    open fun onBindPhoneSuccess(item: ResponseItem<JsonObject>?) {
        ToastUtils.showSuccess(getString(R.string.bind_phone_success))
        OneLoginHelper.with().dismissAuthActivity()
        EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))
    }

    /** Play time was received: the popup shows it and the user info is loaded again. */
    fun onUserInfoResult(response: ResponseItem<PLayTimeReceiveBean?>?) {
        response?.data?.let {
            XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(PlayTimeReceiveSuccessPopup(this, it)).show()
        }
        EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))
    }

    /** The queue place of the game being started: the fast-in popup shows it. */
    fun handlePreSortResponse(response: ResponseItem<PreSortBean>?, requestCode: Int) {
        response?.data?.let { getFastInBottomPopup()?.updatePreSort(it) }
    }

    /** Answer of a request on the game started from this screen: a refusal shows its message. */
    fun handleStartGameResponse(response: ResponseItem<JsonObject>, roomId: Long, requestCode: Int) {
        if (!response.isSuccess) showTextToast(response.errmsg)
    }

    /** Relay rooms of a room list (null when the request failed); screens that list them override it. */
    open fun updateRelayList(item: ResponseItem<com.valvavia.sly.android.bean.RoomRelayListBean>?, relayId: Long) {}
}
