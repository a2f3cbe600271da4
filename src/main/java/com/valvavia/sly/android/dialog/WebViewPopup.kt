/*
 * Shows a web page full screen in a popup through AgentWeb and routes the page's JavaScript calls
 * to native payment, navigation, reporting and dismissal. The web view is built in onCreate, and
 * beforeShow rebuilds it if an earlier dismissal released it; beforeShow also schedules a delayed
 * loading overlay that the progress indicator removes. When the page requests payment, it starts
 * at once if real-name status is stored; otherwise the params are cached under the "pay_params"
 * key, which handlePayResponse and the real-name click listeners read and clear. After dismissal,
 * a delayed follow-up may re-show the host activity's game popups.
 */
package com.valvavia.sly.android.dialog

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.just.agentweb.AgentWeb
import com.just.agentweb.BaseIndicatorSpec
import com.just.agentweb.DefaultWebClient
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.MyBaseActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.NativePayHelper
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AndroidJsBridge
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.view.SlyWebChromeClient
import com.valvavia.sly.android.view.SlyAgentWebViewClient
import app.http.callback.ApiRequests
import app.http.callback.GameApi
import listeners.ClickListener
import ok.BaseView
import org.greenrobot.eventbus.EventBus

/**
 * The context must be an Activity, and a SlyActivity once the JavaScript bridge is created. m_url
 * must be non-null when initView runs, and title is what getTitleName returns to the page.
 */
class WebViewPopup(context: Context, private val m_url: String?, val title: String = "") :
    BaseFullScreenPopupView(context, false), BaseView {

    private val webSettings = WebSettingsConfig()
    private var clickListener: ClickListener? = null

    private var agentWeb: AgentWeb? = null

    /**
     * Inflated on first use with webContainer only as the layout-params parent, without attaching
     * it. showLoadingView and removeLoadingView add and remove this single instance.
     */
    val mLoading: View by lazy {
        val inflate: View = LayoutInflater.from(context)
            .inflate(R.layout.anim_loading, webContainer, false)
        return@lazy inflate
    }
    private var webContainer: FrameLayout? = null

    private val handler = MessageHandler()
    /**
     * Swapped into AgentWeb's indicator controller in initView. hide and any progress of 80 or
     * more remove the loading overlay, so progress 75 keeps it and 80 drops it; reset and show do
     * nothing.
     */
    private val indicatorSpec = object : BaseIndicatorSpec {
        override fun hide() {
            removeLoadingView()
        }

        override fun reset() {

        }

        override fun setProgress(progress: Int) {
            if (progress >= 80) {
                removeLoadingView()
            }
        }

        override fun show() {
        }
    }

    fun initView() {
        // m_url is mapped through ApiRequests.mobileH5Url before it is logged and loaded, and a
        // null m_url throws here.
        val url = ApiRequests.mobileH5Url(m_url!!)
        val activity = ActivityUtils.getTopActivity()
        // The analytics event is recorded only when a top activity exists.
        if (null != activity) {
            ValvaviaDataAPI.sharedInstance()
                .onEvent(activity, null, "付费", "log", "购买弹窗全屏", url)
        }
        webContainer =
            findViewById<FrameLayout>(com.synenix.cloudgame.R.id.web_container)
        // The web view fills the container, and go starts loading url at once.
        agentWeb = AgentWeb.with(context as Activity)
            .setAgentWebParent(webContainer!!, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            .closeIndicator()//关闭进度条
            .setAgentWebWebSettings(webSettings)//自定义 WebSettings
            .setWebViewClient(SlyAgentWebViewClient())
            .setWebChromeClient(SlyWebChromeClient())
            .setMainFrameErrorView(R.layout.load_error_view, -1) //加载失败时显示的布局
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用前询问用户
            .interceptUnkownUrl() //拦截未知链接
            .createAgentWeb()
            .ready().go(url)
        // Exposes JsBridge to page scripts under the name android.
        agentWeb?.jsInterfaceHolder?.addJavaObject("android", JsBridge())
        val webView = agentWeb?.webCreator?.webView
        webView?.overScrollMode = View.OVER_SCROLL_NEVER
        agentWeb?.webCreator?.webView?.let {
            // Page text never renders below size 6 and defaults to size 10.
            it.settings.minimumFontSize = 6
            it.settings.defaultFontSize = 10
        }
        val indicatorController = agentWeb?.indicatorController
        //通过反射替换进度指示器，加载进度到 80 时移除加载动画
        try {
            val field = indicatorController?.javaClass?.getDeclaredField("mBaseIndicatorSpec")
            field?.isAccessible = true
            field?.set(indicatorController, indicatorSpec)
        } catch (e: Exception) {
        }
    }

    fun removeLoadingView() {
        // Cancelling the pending showLoadingTask first means a page that reaches 80 percent within
        // 750 ms never shows the overlay at all.
        handler.removeCallbacks(showLoadingTask)
        webContainer?.removeView(mLoading)
    }

    /**
     * start, end and error forward the BaseView callbacks to the host when it is a BaseActivity or
     * MyBaseActivity; any other activity ignores them.
     */
    override fun start(code: Int) {
        val activity = context as Activity
        if (activity is BaseActivity) {
            activity.start(code)
        } else if (activity is MyBaseActivity) {
            activity.start(code)
        }
    }

    override fun end(code: Int) {
        val activity = context as Activity
        if (activity is BaseActivity) {
            activity.end(code)
        } else if (activity is MyBaseActivity) {
            activity.end(code)
        }
    }

    override fun error(e: Throwable?, code: Int) {
        val activity = context as Activity
        if (activity is BaseActivity) {
            activity.error(e, code)
        } else if (activity is MyBaseActivity) {
            // MyBaseActivity receives error only with a non-null throwable.
            if (null != e) {
                activity.error(e, code)
            }
        }
    }

    override fun getImplLayoutId() = R.layout.popup_web_view

    override fun isLoadingEnable(code: Int) = true

    override fun onClick(v: View?) {
        // The stored listener, if any, handles the click first, and the popup is dismissed in
        // every case.
        if (null != clickListener) {
            clickListener!!.onClick(v)
        }
        dismiss()
    }

    override fun onDismiss() {
        // Destroying and nulling agentWeb is what makes beforeShow rebuild the web view if this
        // popup is shown again.
        agentWeb?.webLifeCycle?.onDestroy()
        agentWeb = null
        // The follow-up runs 500 ms later on this popup's handler.
        handler.postDelayed({ onDismissFollowUp() }, 500)
    }

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    override fun beforeShow() {
        super.beforeShow()
        // initView runs here only when agentWeb is null, which is the state onDismiss leaves
        // behind.
        if (null == agentWeb) initView()
        scheduleLoadingView()
    }

    fun setOnMyClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

    /**
     * 弹窗关闭后，游戏在线时重新显示对应的游戏弹窗
     */
    private fun onDismissFollowUp() {
        LogUtils.i("WebViewPopup -> closeDialog 2")

        // Nothing is re-shown unless the game is online. For a BaseStartGameActivity, the fast-in
        // popup is chosen when it exists, the url contains /newFastPay?key= and the online status
        // is 1. Otherwise the wait-connect branch is tried: an existing fast-in popup with status
        // 3 on that url leads to waitConnectPopup being shown.
        if (GameFloatBallManager.getInstance().isAndroidGameOnline()) {
            val gameFloatBean = GameFloatBallManager.getInstance().gameFloatBean
            LogUtils.i("WebViewPopup -> closeDialog 4")
            val activity = context
            if (activity is BaseStartGameActivity) {
                if (null != activity.getFastInBottomPopup()
                    && m_url!!.contains("/newFastPay?key=") && gameFloatBean?.onlineGame?.status == 1
                ) {
                    LogUtils.i("WebViewPopup -> closeDialog 5")
                    // The popup is shown, and its sort info refreshed, only if it is not already
                    // showing.
                    if (!activity.getFastInBottomPopup()!!.isShow){
                        LogUtils.i("WebViewPopup -> fastInBottomPopup.show")
                        activity.getFastInBottomPopup()?.show()
                        activity.getFastInBottomPopup()?.refreshSortInfo()
                    }
                }else if (null != activity.waitConnectPopup){
                    if (m_url!!.contains("/newFastPay?key=") && gameFloatBean?.onlineGame?.status == 3) {
                        if (!activity.waitConnectPopup!!.isShow){
                            LogUtils.i("WebViewPopup -> waitConnectPopup.show")
                            activity.waitConnectPopup?.show()
                        }
                    }
                }
            } else if (activity is BaseActivity) {
                LogUtils.i("WebViewPopup -> closeDialog 6")
                if (null != activity.waitConnectPopup){
                    if (m_url!!.contains("/newFastPay?key=") && gameFloatBean?.onlineGame?.status == 3) {
                        if (!activity.waitConnectPopup!!.isShow){
                            LogUtils.i("WebViewPopup -> waitConnectPopup.show")
                            activity.waitConnectPopup?.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Kept as one Runnable instance so removeLoadingView can cancel exactly the callback that
     * scheduleLoadingView posted.
     */
    private val showLoadingTask = Runnable { showLoadingView() }

    private fun scheduleLoadingView() {
        // The overlay appears only if, within 750 ms, the page has neither reached 80 percent nor
        // hidden the indicator.
        handler.postDelayed(showLoadingTask, 750)
    }

    private fun showLoadingView() {
        // The parent check stops the same view being added twice, which ViewGroup.addView rejects.
        if (null == mLoading.parent) {
            webContainer?.addView(mLoading)
        }
    }

    private fun savePayParams(payParams: String) {
        // Overwrites any earlier cached params, then requests the authorization pre-check with
        // this popup as the BaseView that gets its start, end and error callbacks.
        CacheMemoryStaticUtils.put("pay_params", payParams)
        GameApi.preCheckAuthorize(this)
    }

    fun handlePayResponse(info: ResponseItem<JsonObject>?) {
        val activity = context as Activity
        // Nothing happens when info or its data is null, which leaves the cached params in place.
        // An auth_type of 1 or 2 opens the real-name popup, and its cancel listener gets that
        // type, so only type 1 resumes payment from there. Any other value pays at once with the
        // cached params and clears them.
        if (null != info && null != info.data) {
            val authType = info.data!!.get("auth_type").asInt
            if (authType == 1 || authType == 2) {
                val popup = RealNameAuthPopup(activity, false)
                popup.setOnMyClickListener(
                    RealNameClickListener(
                        activity,
                        authType
                    )
                )
                popup.showPopup()
            } else {
                NativePayHelper.instance
                    .startPay(activity, CacheMemoryStaticUtils.get<String>("pay_params"))
                CacheMemoryStaticUtils.remove("pay_params")
            }
        }
    }

    /**
     * Page scripts call the JavascriptInterface methods on a WebView background thread. That is
     * why the methods that touch the popup or the web view post to the UI thread.
     */
    inner class JsBridge : AndroidJsBridge(context as SlyActivity) {

        @JavascriptInterface
        fun clickReport(customizeInfo: String) {
            LogUtils.i("WebViewPopup -> clickReport():$customizeInfo")
            ValvaviaDataHelper.reportClickH5(customizeInfo)
        }

        @JavascriptInterface
        fun customizeReport(nameParams: String) {
            LogUtils.i("WebViewPopup -> customizeReport():$nameParams")
            ValvaviaDataHelper.reportCustomizeH5(nameParams)
        }

        @JavascriptInterface
        fun pageViewReport(info: String) {
            LogUtils.i("WebViewPopup -> pageViewReport():$info")
            ValvaviaDataHelper.reportPageviewH5(info)
        }

        @JavascriptInterface
        fun closeDialog() {
            LogUtils.i("WebViewPopup -> closeDialog")
            val activity = context as Activity
            activity.runOnUiThread { dismiss() }
        }

        @JavascriptInterface
        fun refreshUserInfo() {
            LogUtils.i("WebViewPopup -> refreshUserInfo")
            // The event names MainActivity as its target class and is posted to the default
            // EventBus.
            val userInfoRequestEvent = UserInfoRequestEvent(MainActivity::class.java)
            EventBus.getDefault().post(userInfoRequestEvent)
        }

        @JavascriptInterface
        fun clearWebCache() {
            LogUtils.i("WebViewPopup -> clearWebCache")
            val activity = context as Activity
            activity.runOnUiThread { agentWeb?.clearWebCache() }
        }

        @JavascriptInterface
        fun onPay(payParams: String) {
            LogUtils.i("WebViewActivity -> onPay():$payParams")
            val activity = context as Activity
            activity.runOnUiThread {
                // With real-name status stored, payment starts directly with the page's params;
                // otherwise the params are cached and the authorization pre-check is requested.
                if (SharedPreferenceUtil.isRealNameAuthStatus()) {
                    NativePayHelper.instance.startPay(activity, payParams)
                } else {
                    savePayParams(payParams)
                }
            }
        }

        @JavascriptInterface
        fun startActivity(urlInfo: String) {
            // urlInfo is a JSON object whose missing url or title become empty strings. The url is
            // mapped through mobileH5Url before WebViewActivity opens.
            val paramsMap = GsonUtils.fromJson(urlInfo, Map::class.java) as Map<String, Any?>?
            if (null != paramsMap) {
                LogUtils.i("url:${paramsMap["url"] ?: ""},title:${paramsMap["title"] ?: ""}")
                val activity = context as Activity
                val url = ApiRequests.mobileH5Url((paramsMap["url"] ?: "") as String)
                val title = (paramsMap["title"] ?: "") as String
                WebViewActivity.startWebView(activity, url, title)
            }
        }

        @JavascriptInterface
        fun startActivityV2(urlInfo: String) {
            // Unlike startActivity, the url is passed on unmapped, and fitsSystemWindows arrives
            // as a string that defaults to "0" and is parsed to an int. For example,
            // {"url":"u","fitsSystemWindows":"1"} opens u with an empty title and proxyUrl,
            // fitsSystemWindows 1 and a null byPassRule.
            val paramsMap = GsonUtils.fromJson(urlInfo, Map::class.java) as Map<String, Any?>?
            if (null != paramsMap) {
                LogUtils.i("url:${paramsMap["url"] ?: ""},title:${paramsMap["title"] ?: ""}, fitsSystemWindows：${paramsMap["fitsSystemWindows"] ?: ""}, proxyUrl:${paramsMap["proxyUrl"]}")
                val activity = context as Activity
                val url = (paramsMap["url"] ?: "") as String
                val title = (paramsMap["title"] ?: "") as String
                val fitsSystemWindows = (paramsMap["fitsSystemWindows"] ?: "0") as String
                val proxyUrl = (paramsMap["proxyUrl"] ?: "") as String
                val byPassRule = paramsMap["byPassRule"] as String?
                WebViewActivity.startWebView(
                    activity, url, title, fitsSystemWindows.toInt(),
                    proxyUrl = proxyUrl,
                    byPassRule = byPassRule
                )
            }

        }

        @JavascriptInterface
        fun finishPop() {
            LogUtils.i("WebViewPopup -> finishPop")
            val activity = context as Activity
            // Dismisses exactly as closeDialog does.
            activity.runOnUiThread { dismiss() }
        }

        @JavascriptInterface
        fun getTitleName(): String? {
            return title
        }
    }
}
