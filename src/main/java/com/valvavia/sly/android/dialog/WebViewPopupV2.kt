/*
 * Shows a web page inside a bottom popup, mostly for purchases, and connects the page's JavaScript
 * to native payment, analytics and navigation. When the popup is created, initView sizes the
 * container, builds the AgentWeb view and registers the "android" bridge. It also swaps AgentWeb's
 * progress indicator for a delayed loading overlay. A page calls onPay; that pays at once or
 * stores the order under the memory-cache key "pay_params" and starts an authorization pre-check.
 * handleAuthResponse and the two click listeners then read and clear that key. After dismissal, a
 * delayed check may re-show a game popup on the host activity.
 */
package com.valvavia.sly.android.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import app.http.callback.ApiRequests
import app.http.callback.GameApi
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.ScreenUtils
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.BaseIndicatorSpec
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.IAgentWebSettings
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.MyBaseActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.bean.GameFloatBean
import com.valvavia.sly.android.bean.RealNameTaskDetailBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.NativePayHelper
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AndroidJsBridge
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.view.SlyWebChromeClient
import com.valvavia.sly.android.view.SlyAgentWebViewClient
import com.tencent.smtt.sdk.WebView
import java.lang.reflect.Field
import listeners.ClickListener
import ok.BaseView
import org.greenrobot.eventbus.EventBus

/**
 * The context must be an Activity, and JsBridge needs it to be a SlyActivity. url must be
 * non-null, because initView and showPendingPopup dereference it with !!. popupType selects the
 * container height in initView.
 */
class WebViewPopupV2(
    context: Context,
    private val url: String?,
    val title: String = "",
    val popupType: Int
) : BaseBottomPopupView(context, false), BaseView {

    /**
     * Stays null until onCreate runs initView, so every use goes through safe calls.
     */
    private var agentWeb: AgentWeb? = null
    private var webContainer: FrameLayout? = null
    private var onClickListener: ClickListener? = null
    /**
     * Handles no messages; it is only used to post delayed runnables for the loading overlay and
     * for showPendingPopup. The no-argument Handler binds to the looper of the thread that
     * constructs the popup.
     */
    private val handler = MessageHandler()
    private val webSettings = UserAgentWebSettings()
    /**
     * Inflated against webContainer only to get layout params (attachToRoot is false). The first
     * access happens in addLoadingView after initView, so webContainer is already set by then.
     */
    private val loadingLazy by lazy {
        LayoutInflater.from(context).inflate(R.layout.anim_loading, webContainer, false)
    }

    val mLoading: View
        get() = loadingLazy

    override fun getImplLayoutId(): Int {
        return R.layout.popup_web_view_v2
    }

    /**
     * 是否可以触发Loading显示
     * @param requestId 请求Id
     * @return true为可以，false为不可以
     */
    override fun isLoadingEnable(requestId: Int): Boolean = true

    /**
     * Forwards request lifecycle callbacks to the host activity when it is a BaseActivity or
     * MyBaseActivity; any other activity ignores them. A non-Activity context throws
     * ClassCastException here.
     */
    override fun start(requestId: Int) {
        val activity = context as Activity
        when (activity) {
            is BaseActivity -> activity.start(requestId)
            is MyBaseActivity -> activity.start(requestId)
        }
    }

    /**
     * 请求结束时触发
     * @param requestId 请求Id
     */
    override fun end(requestId: Int) {
        val activity = context as Activity
        when (activity) {
            is BaseActivity -> activity.end(requestId)
            is MyBaseActivity -> activity.end(requestId)
        }
    }

    /**
     * 请求发生错误时触发
     * @param e 异常数据
     * @param requestId 请求Id
     */
    override fun error(e: Throwable?, requestId: Int) {
        // MyBaseActivity only receives non-null throwables, so a null error is dropped for that
        // host.
        val activity = context as Activity
        when (activity) {
            is BaseActivity -> activity.error(e, requestId)
            is MyBaseActivity -> e?.let { activity.error(it, requestId) }
        }
    }

    /**
     * Tears down the WebView lifecycle first, then waits 500 ms before checking whether a game
     * popup should reappear over the host.
     */
    override fun onDismiss() {
        agentWeb?.webLifeCycle?.onDestroy()
        handler.postDelayed({ showPendingPopup() }, 500)
    }

    /**
     * 等待连接，游戏启动中等
     */
    private fun showPendingPopup() {
        LogUtils.i("WebViewPopup -> closeDialog 2")
        // Does nothing unless the float-ball manager reports an online game. when takes the first
        // matching branch, so a context that is a BaseStartGameActivity never reaches the
        // BaseActivity branch.
        if (GameFloatBallManager.getInstance().isAndroidGameOnline()) {
            val gameFloatBean: GameFloatBean? = GameFloatBallManager.getInstance().getGameFloatBean()
            LogUtils.i("WebViewPopup -> closeDialog 4")
            when (context) {
                is BaseStartGameActivity -> {
                    val baseStartGameActivity = context as BaseStartGameActivity
                    if (null != baseStartGameActivity.getFastInBottomPopup()) {
                        // Only fast-pay pages (url containing "/newFastPay?key=") trigger
                        // re-showing. Game status 1 shows and refreshes the fast-in popup and
                        // returns, so the wait-connect check below is skipped. Status 3 falls
                        // through to the wait-connect popup instead.
                        if (url!!.contains("/newFastPay?key=")) {
                            if (gameFloatBean?.onlineGame?.status == 1) {
                                LogUtils.i("WebViewPopup -> closeDialog 5")
                                if (!baseStartGameActivity.getFastInBottomPopup()!!.isShow) {
                                    LogUtils.i("WebViewPopup -> fastInBottomPopup.show");
                                    baseStartGameActivity.getFastInBottomPopup()?.show()
                                    baseStartGameActivity?.getFastInBottomPopup()?.refreshSortInfo()
                                }
                                return
                            }
                        }
                    }
                    // Reached when there is no fast-in popup, the page is not fast-pay, or the
                    // status is not 1. The popup is shown only if it is not already visible.
                    if (null != baseStartGameActivity.waitConnectPopup) {
                        if (url!!.contains("/newFastPay?key=")) {
                            if (gameFloatBean?.onlineGame?.status == 3) {
                                if (!baseStartGameActivity.waitConnectPopup!!.isShow) {
                                    LogUtils.i("WebViewPopup -> waitConnectPopup.show");
                                    baseStartGameActivity.waitConnectPopup?.show()
                                }
                            }
                        }
                    }
                }
                is BaseActivity -> {
                    val baseActivity = context as BaseActivity
                    LogUtils.i("WebViewPopup -> closeDialog 6")
                    if (null != baseActivity.waitConnectPopup) {
                        if (url!!.contains("/newFastPay?key=")) {
                            if (gameFloatBean?.onlineGame?.status == 3) {
                                if (!baseActivity.waitConnectPopup!!.isShow) {
                                    LogUtils.i("WebViewPopup -> waitConnectPopup.show");
                                    baseActivity.waitConnectPopup?.show()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun initView() {
        webContainer = findViewById<FrameLayout>(com.synenix.cloudgame.R.id.web_container)
        val params = webContainer?.layoutParams
        params?.run {
            // Heights are derived from screen width with integer math, multiplying before
            // dividing. For a 1080 px wide screen, type 1 gives 1080*505/360 = 1515 and type 2
            // gives 1944. Any other type uses the full screen height.
            height = when(popupType) {
                1 -> (ScreenUtils.getScreenWidth() * 505) / 360
                2 -> (ScreenUtils.getScreenWidth() * 648) / 360
                else ->  ScreenUtils.getScreenHeight()
            }
        }
        // Reassigning the params is what applies the new height to the view.
        webContainer?.layoutParams = params
        // The page actually loaded, logged and reported is the URL returned by
        // ApiRequests.mobileH5Url, not the raw constructor url.
        val mobileH5Url = ApiRequests.mobileH5Url(url!!)
        LogUtils.i("WebViewPopupV2 -> loadurl:$mobileH5Url")

        // The analytics event is sent only when a top activity exists.
        ActivityUtils.getTopActivity()?.let {
            ValvaviaDataAPI.sharedInstance().onEvent(
                it,
                null,
                "付费",
                "log",
                "购买弹窗半屏",
                mobileH5Url
            )
        }

        // The web view fills web_container. The default indicator is tinted transparent and its
        // spec is replaced by reflection further down.
        agentWeb = AgentWeb.with(context as Activity)
            .setAgentWebParent(
                findViewById<ViewGroup>(com.synenix.cloudgame.R.id.web_container),
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
            .useDefaultIndicator(
                resources.getColor(android.R.color.transparent),
                3
            )
            .setAgentWebWebSettings(webSettings)
            .setWebChromeClient(SlyWebChromeClient())
            .setWebViewClient(SlyAgentWebViewClient())
            .setMainFrameErrorView(R.layout.load_error_view, -1) //自定义错误页面
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
            .interceptUnkownUrl() //拦截找不到相关页面的Scheme
            .createAgentWeb()
            .ready()
            .go(mobileH5Url)


        // Pages reach the bridge methods through the JavaScript object name "android".
        agentWeb?.jsInterfaceHolder?.addJavaObject("android", JsBridge())
        agentWeb?.webCreator?.webView?.setOverScrollMode(View.OVER_SCROLL_NEVER)
        agentWeb?.webCreator?.webParentLayout?.setBackgroundColor(Color.TRANSPARENT)
        agentWeb?.webCreator?.webView?.setBackgroundColor(Color.TRANSPARENT)

        agentWeb?.webCreator?.webView?.run {

            settings.setMinimumFontSize(6)
            settings.setDefaultFontSize(10)
        }

        // 通过反射替换默认的进度指示器，用以控制加载动画的显示与隐藏
        val indicatorController = agentWeb?.indicatorController
        // Overwrites the controller's private mBaseIndicatorSpec with indicatorSpec, so AgentWeb's
        // show, progress and hide calls drive the loading overlay. If the field is missing, the
        // exception is swallowed and the default indicator remains. indicatorSpec is set during
        // construction, before onCreate, so it is non-null here.
        try {
            val baseIndicatorSpecfield: Field? =
                indicatorController?.javaClass?.getDeclaredField("mBaseIndicatorSpec")
            baseIndicatorSpecfield?.isAccessible = true
            baseIndicatorSpecfield?.set(indicatorController, indicatorSpec)
        } catch (e: Exception) {
        }

    }

    /**
     * The parent check stops the overlay from being added twice; adding a view that already has a
     * parent would throw.
     */
    private fun addLoadingView() {
        if (null == mLoading.parent) {
            webContainer?.addView(mLoading)
        }
    }

    /**
     * Cancels any pending show before removing the overlay. A page that finishes within 750 ms
     * therefore never shows it. Removing a view that is not attached is harmless.
     */
    fun removeLoadingView() {
        handler.removeCallbacks(showLoadingRunnable)
        webContainer?.removeView(mLoading)
    }

    /**
     * reset does nothing. show schedules the overlay, and hide or progress of 80 or more removes
     * it. For example, progress 79 keeps the overlay and 80 removes it.
     */
    private val indicatorSpec = object : BaseIndicatorSpec {
        override fun reset() {
        }

        override fun show() {
            showLoadingDelayed()
        }

        override fun setProgress(newProgress: Int) {
            if (newProgress >= 80) {
                removeLoadingView()
            }
        }

        override fun hide() {
            removeLoadingView()
        }
    }

    private val showLoadingRunnable = Runnable { addLoadingView() }
    /**
     * Repeated calls post several copies of the runnable. removeCallbacks cancels all of them, and
     * addLoadingView's parent check keeps a single overlay.
     */
    fun showLoadingDelayed() {
        handler.postDelayed(showLoadingRunnable, 750)
    }

    fun setOnMyClickListener(listener: ClickListener) {
        onClickListener = listener
    }

    /**
     * The external listener, if any, sees the click first; the popup is then dismissed whether or
     * not a listener is set.
     */
    override fun onClick(v: View?) {
        onClickListener?.run {
            this?.onClick(v)
        }
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    /**
     * Construction casts the context to SlyActivity, so the popup only works in that activity.
     * JavaScript interface methods run on a WebView background thread, which is why UI work below
     * goes through runOnUiThread.
     */
    inner class JsBridge : AndroidJsBridge(context as SlyActivity) {
        @JavascriptInterface
        fun pageViewReport(reportJson: String) {
            LogUtils.i("WebViewPopup -> pageViewReport():$reportJson")
            ValvaviaDataHelper.reportPageviewH5(reportJson)
        }

        @JavascriptInterface
        fun clickReport(reportJson: String) {
            LogUtils.i("WebViewPopup -> clickReport():$reportJson")
            ValvaviaDataHelper.reportClickH5(reportJson)
        }

        @JavascriptInterface
        fun customizeReport(reportJson: String) {
            LogUtils.i("WebViewPopup -> customizeReport():$reportJson")
            ValvaviaDataHelper.reportCustomizeH5(reportJson)
        }

        /**
         * @return 网页标题
         */
        @JavascriptInterface
        fun getTitleName(): String? {
            // Returns the title passed to the popup's constructor.
            return title
        }

        /**
         *  清除网页cache
         */
        @JavascriptInterface
        fun clearWebCache() {
            LogUtils.i("WebViewPopup -> clearWebCache")
            val activity = context as Activity
            activity.runOnUiThread { agentWeb?.clearWebCache() }
        }

        @JavascriptInterface
        fun refreshUserInfo() {
            LogUtils.i("WebViewPopup -> refreshUserInfo")
            // Asks, through EventBus, for a user-info refresh tagged with MainActivity.
            EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))
        }

        @JavascriptInterface
        fun onPay(reportJson: String) {
            LogUtils.i("WebViewActivity -> onPay():$reportJson")
            val activity = context as Activity
            // The payment decision runs on the UI thread because it may start native payment or
            // popups.
            activity.runOnUiThread { payOnMainThread(reportJson, this@WebViewPopupV2) }
        }

        @JavascriptInterface
        fun closeDialog() {
            LogUtils.i("WebViewPopup -> closeDialog")
            val activity = context as Activity
            activity.runOnUiThread { dismissOnCloseDialog(this@WebViewPopupV2) }
        }

        @JavascriptInterface
        fun finishPop() {
            LogUtils.i("WebViewPopup -> finishPop")
            val activity = context as Activity
            activity.runOnUiThread { dismissOnFinishPop(this@WebViewPopupV2) }
        }

        @JavascriptInterface
        fun startActivity(reportJson: String) {
            // Parses the JSON into a map and returns quietly if parsing yields null. Each value is
            // cast to String?, so a non-string url or title throws. This variant passes the url
            // through mobileH5Url.
            val user = GsonUtils.fromJson(reportJson, Map::class.java) as Map<*, *>? ?: return
            LogUtils.i("url:" + ((user["url"] as String?) ?: "") + ",title:" + ((user["title"] as String?) ?: ""))
            WebViewActivity.startWebView(
                context as Activity,
                ApiRequests.mobileH5Url((user["url"] as String?) ?: ""),
                (user["title"] as String?) ?: ""
            )
        }

        @JavascriptInterface
        fun startActivityV2(reportJson: String) {
            val user = GsonUtils.fromJson(reportJson, Map::class.java) as Map<*, *>? ?: return
            LogUtils.i("url:" + ((user["url"] as String?) ?: "") + ",title:" + ((user["title"] as String?) ?: "")
                    + ", fitsSystemWindows：" + ((user["fitsSystemWindows"] as String?) ?: "")
                    + ", proxyUrl:" + user["proxyUrl"])
            // Unlike startActivity, the url is passed as given. fitsSystemWindows must be a
            // numeric string: a missing value becomes 0 and a value such as "abc" throws
            // NumberFormatException. A missing proxyUrl becomes an empty string, while byPassRule
            // is passed as null.
            WebViewActivity.startWebView(
                context as Activity,
                (user["url"] as String?) ?: "",
                (user["title"] as String?) ?: "",
                Integer.parseInt((user["fitsSystemWindows"] as String?) ?: "0"),
                proxyUrl = (user["proxyUrl"] as String?) ?: "",
                byPassRule = user["byPassRule"] as String?
            )
        }

        private fun payOnMainThread(reportJson: String, dialog: WebViewPopupV2) {
            // If real-name status is already recorded, pay straight away; otherwise store the
            // order and run the authorization pre-check first.
            if (SharedPreferenceUtil.isRealNameAuthStatus) {
                NativePayHelper.instance.startPay(dialog.context as Activity, reportJson)
            } else {
                dialog.savePayParams(reportJson)
            }
        }

        private fun dismissOnCloseDialog(dialog: WebViewPopupV2) {
            dialog.dismiss()
        }

        private fun dismissOnFinishPop(dialog: WebViewPopupV2) {
            dialog.dismiss()
        }
    }



    /**
     * Appends AppUtil's suffix straight onto the default user agent, with no separator added.
     * bindAgentWebSupport is overridden to do nothing.
     */
    class UserAgentWebSettings : AbsAgentWebSettings() {

        override fun bindAgentWebSupport(agentWeb: AgentWeb?) {
        }

        override fun toSetting(webView: WebView?): IAgentWebSettings<*> {
            val setting = super.toSetting(webView)
            val userAgentString = setting.webSettings.getUserAgentString()
            setting.webSettings.setUserAgentString("${userAgentString}${AppUtil.getUserAgentSuffix()}")
            return setting
        }
    }

    /**
     * The empty when means every message is ignored; only posted runnables do work on this
     * handler.
     */
    class MessageHandler : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
            }
        }
    }



    /**
     * Stores the order under "pay_params", which handleAuthResponse and the click listeners read
     * and then remove. Passing this as the BaseView routes the pre-check's start, end and error
     * callbacks to the host activity.
     */
    private fun savePayParams(reportJson: String) {
        CacheMemoryStaticUtils.put("pay_params", reportJson)
        GameApi.preCheckAuthorize(this)
    }

    /**
     * A null response or null data does nothing. auth_type 1 or 2 opens the real-name popup and
     * leaves "pay_params" cached for the listeners. Any other value pays with the cached order and
     * clears it, which requires "pay_params" to still be cached as a String.
     */
    fun handleAuthResponse(jsonObjectResponseItem: ResponseItem<com.google.gson.JsonObject>?) {
        val activity = context as Activity
        if (jsonObjectResponseItem != null) {
            val jsonObject = jsonObjectResponseItem.data
            if (jsonObject != null) {
                val auth_type = jsonObject.get("auth_type").asInt
                if (auth_type == 1 || auth_type == 2) {
                    val realNameAuthPopup =
                        RealNameAuthPopup(activity as Context, false)
                    realNameAuthPopup.setOnMyClickListener(RealNameAuthClickListener(activity, auth_type))
                    realNameAuthPopup.showPopup()
                } else {
                    NativePayHelper.instance
                        .startPay(
                            activity,
                            CacheMemoryStaticUtils.get("pay_params") as String
                        )
                    CacheMemoryStaticUtils.remove("pay_params")
                }
            }
        }
    }

    /**
     * On the cancel button, it first checks the stored real-name task. If that task parses with
     * status 0, a detain popup is shown and the order waits. Otherwise auth_type 1 pays with the
     * cached order, and auth_type 2 does nothing, leaving "pay_params" cached.
     */
    private class RealNameAuthClickListener(
        private val activity: Activity,
        private val auth_type: Int
    ) : ClickListener {

        override fun onClick(v: View?) {
            v?.run {
                if (id == R.id.cancel_tv) {
                    if (!TextUtils.isEmpty(SharedPreferenceUtil.realNameTaskDetail)) {
                        val realNameTaskDetailBean: RealNameTaskDetailBean? =
                            GsonUtils.fromJson(
                                SharedPreferenceUtil.realNameTaskDetail,
                                RealNameTaskDetailBean::class.java
                            )
                        if (realNameTaskDetailBean != null && realNameTaskDetailBean.status == 0) {
                            val realNameDetainPopup = RealNameDetainPopup(activity)
                            realNameDetainPopup.setOnMyClickListener(
                                RealNameDetainClickListener(
                                    auth_type,
                                    activity
                                )
                            )
                            realNameDetainPopup.showPopup()
                            return
                        }
                    }
                    if (auth_type == 1) {
                        NativePayHelper.instance
                            .startPay(
                                activity,
                                CacheMemoryStaticUtils.get("pay_params") as String
                            )
                        CacheMemoryStaticUtils.remove("pay_params")
                    }
                }
            }
        }

        /**
         * Only the detain popup's cancel button with auth_type 1 goes on to pay and clear
         * "pay_params"; with auth_type 2 nothing happens.
         */
        private class RealNameDetainClickListener constructor(
            private val auth_type: Int,
            private val activity: Activity
        ) : ClickListener {
            override fun onClick(v: View?) {
                v?.run {
                    if (id == com.synenix.cloudgame.R.id.btn_cancel && auth_type == 1) {
                        NativePayHelper.instance
                            .startPay(
                                activity,
                                CacheMemoryStaticUtils.get("pay_params") as String
                            )
                        CacheMemoryStaticUtils.remove("pay_params")
                    }
                }
            }
        }
    }
}
