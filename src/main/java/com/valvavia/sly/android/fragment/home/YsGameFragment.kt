/*
 * Hosts a web page in a fragment through AgentWeb and exposes a JavaScript bridge object named
 * "android" that lets the page open native screens, start payments and shares, report analytics
 * and run popup-guarded actions. It also manages a floating ad ball fetched from the server.
 * initViews registers with EventBus and may show a loading view. initData builds the web view for
 * the "url" argument, tunes layout and touch handling, swaps in a custom progress indicator and
 * requests the ad float. Server replies come back through handleResponse and the named handlers,
 * which read state saved earlier by bridge calls: shareJson, gameId, societyNo and the cached
 * "pay_params". The popup listeners at the bottom route OK and cancel either to native runnables
 * or back into the page as JavaScript callbacks.
 */
package com.valvavia.sly.android.fragment.home

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import app.http.callback.ApiRequests
import app.http.callback.GameApi
import com.allenliu.versionchecklib.utils.FileHelper
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.CleanUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.SPStaticUtils
import com.google.gson.JsonObject
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.BaseIndicatorSpec
import com.just.agentweb.DefaultWebClient
import com.lxj.xpopup.core.BasePopupView
import com.permissionx.guolindev.PermissionX
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.BridgeWebViewActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.IndexOperationSearchActivityV2
import com.valvavia.sly.android.activity.InviteIntimacyActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.MineAccountSettingActivity
import com.valvavia.sly.android.activity.MyCollectActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.activity.YouthModelActivity
import com.valvavia.sly.android.activity.community.CommunityGroupActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.activity.outfit.MineOutfitSettingActivity
import com.valvavia.sly.android.activity.search.SearchActivity
import com.valvavia.sly.android.activity.society.ClubSettingActivity
import com.valvavia.sly.android.activity.society.SocietyDetailActivity
import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.activity.society.SocietyRankingActivity
import com.valvavia.sly.android.activity.society.SocietyRecommendationActivity
import com.valvavia.sly.android.bean.RealNameTaskDetailBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.common.NativePayHelper
import com.valvavia.sly.android.databinding.FragmentYsGameBinding
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.dialog.RealNameDetainPopup
import com.valvavia.sly.android.event.BindPhoneSuccessEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.RefreshRealNameAuthEvent
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.event.YsGameFloatEvent
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AndroidJsBridge
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ResultCallback
import com.valvavia.sly.android.util.ShareHelper
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.SectionAdFloatBall
import com.valvavia.sly.android.view.SlyWebChromeClient
import com.valvavia.sly.android.view.SlyAgentWebViewClient
import ok.BaseView
import listeners.ClickListener
import listeners.ShareResultListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Reads its behaviour from the arguments bundle: "url" is required, and "disableBg",
 * "disableLoading" and "loc" are optional switches. onDestroy undoes what initViews and initData
 * set up.
 */
class YsGameFragment : VbBaseFragment<FragmentYsGameBinding>() {
    /**
     * Holds the last value passed to onUserVisibleChanged. The float ball is hidden when this
     * becomes true and may be shown when it becomes false; onResume shows the ball only while it
     * is false.
     */
    var visibleToUser = false

    /**
     * Assigned only at the end of initData, so it stays null if the "url" argument is missing.
     * That is why every use goes through a safe call. It is a JvmField because PopupCallback and
     * ShareCallback read it from outside the class.
     */
    @JvmField
    var agentWeb: AgentWeb? = null

    /**
     * Rebuilt in showSectionAd each time ad data arrives. onSectionImageLoaded removes the
     * previous instance from its parent first, so only one ball is attached at a time.
     */
    @JvmField
    var floatAdView: SectionAdFloatBall? = null

    /**
     * The most recent ad-float payload. It may be null or have no images, and showSectionAd then
     * shows nothing.
     */
    @JvmField
    var sectionImageBean: SectionImageBean? = null

    /**
     * The ad entry picked in showSectionAd. Both the ball's click handler and redirectH5Game read
     * it, so it must be set before either runs.
     */
    private var sectionBean: SectionImageBean.SectionBean? = null

    /**
     * Takes the place of AgentWeb's progress bar, through injectIndicatorSpec. Its only job is to
     * dismiss this fragment's loading view. show and reset do nothing; hide and any progress of 80
     * or more call hideLoading.
     */
    private val indicatorSpec: BaseIndicatorSpec = object : BaseIndicatorSpec {
        public override fun show() {}
        public override fun hide() {
            hideLoading()
        }

        public override fun setProgress(newProgress: Int) {
            // Loading is dismissed early rather than at 100. For example, progress 79 keeps the
            // loading view, and 80 hides it.
            if (newProgress >= 80) {
                hideLoading()
            }
        }

        public override fun reset() {}
    }

    /**
     * A single instance is handed to AgentWeb in initData and is also returned by
     * getWebViewClient, so both refer to the same client object.
     */
    @JvmField
    val webViewClient: SlyAgentWebViewClient = WebViewClientImpl()

    /**
     * Raw JSON saved by the shareGame bridge call. handleResponse parses it for request id 1 to
     * pull out "gameId".
     */
    @JvmField
    var shareJson: String? = null

    /**
     * Parsed from shareJson when request 1 is handled. Request 2 needs it to be non-null to show
     * the share sheet.
     */
    private var gameId: Long? = null
    /**
     * Set by openSociety just before the society lookup with type 2. handleSocietyResponse uses it
     * and then resets it to an empty string.
     */
    private var societyNo: String? = null

    /**
     * The society payload received for request id 1. It is passed to showShareGame when request 2
     * completes.
     */
    private var mySociety: MySocietyBean? = null

    /**
     * Overwritten by every handleSocietyResponse call whatever the type, including with null when
     * the reply has no data.
     */
    private var mySocietyInfo: MySocietyBean? = null

    override fun initViews() {
        super.initViews()
        logTag = "YsGameFragment"

        // getBoolean returns false when the key is absent, so the delayed loading view is shown
        // unless the caller sets "disableLoading" explicitly.
        val disableLoading = arguments?.getBoolean("disableLoading") == true
        if (!disableLoading) {
            showLoadingDelayed()
        }

        // Pairs with the unregister in onDestroy. Without this registration onMessageEvent never
        // receives the real-name and phone-bind events.
        EventBus.getDefault().register(this)
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean
    ): FragmentYsGameBinding {
        return FragmentYsGameBinding.inflate(inflater, container, attachToRoot)
    }

    override fun initData() {
        // Without a "url" argument none of the setup below runs. The web view is never created,
        // agentWeb stays null and no ad float is requested.
        val url = arguments?.getString("url") ?: return
        Log.i(logTag, "url= $url")

        // Both flags default to false. disableBg hides the background layout and also removes the
        // 78dp top margin that leaves room for it.
        val disableBg = arguments?.getBoolean("disableBg") == true
        val disableLoading = arguments?.getBoolean("disableLoading") == true
        if (disableBg) {
            binding?.bgLayout?.visibility = View.GONE
        }
        // The web parent fills the container. Its top margin is 78dp unless disableBg is set. A
        // main-frame load error shows load_error_view, and links that would leave the page ask
        // first.
        val agentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                binding?.webContainer!!, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    if (!disableBg) topMargin = SizeUtils.dp2px(78f)
                })
            .closeIndicator()
            .setMainFrameErrorView(R.layout.load_error_view, -1)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setWebViewClient(this.webViewClient)
            .setWebChromeClient(SlyWebChromeClient())
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .go(url)
        // Exposes JsInterface to the page as window.android. The JsInterface constructor casts the
        // host to SlyActivity, so a host of any other type, or a null activity, fails here with an
        // exception.
        agentWeb.jsInterfaceHolder?.addJavaObject("android", JsInterface(getActivity()))

        // The web parent's background is made transparent so the background layout shows through
        // the page.
        val webCreator = agentWeb.webCreator
        if (webCreator != null) {
            val webParentLayout = webCreator.webParentLayout
            if (webParentLayout != null) {
                webParentLayout.setBackgroundColor(Color.TRANSPARENT)
                // On API 23 and below, the 78dp top margin is also written into the web parent's
                // own layout params. The params are reassigned afterwards so the change takes
                // effect.
                if (!disableBg && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    (webParentLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        topMargin = SizeUtils.dp2px(78f)
                        webParentLayout.layoutParams = this
                    }
                }
            }
        }

        val webCreator2 = agentWeb.webCreator
        if (webCreator2 != null) {
            val webView = webCreator2.webView
            if (webView != null) {
                // These are WebSettings sizes in CSS pixels. Text is never drawn smaller than 6,
                // and unstyled text defaults to 10.
                webView.settings.minimumFontSize = 6
                webView.settings.defaultFontSize = 10

                webView.overScrollMode = View.OVER_SCROLL_NEVER
                webView.setBackgroundColor(Color.TRANSPARENT)
                // The listener only adjusts the parent's interception and returns false, so the
                // WebView still receives and handles every touch itself.
                webView.setOnTouchListener { v: View?, event: MotionEvent ->
                    handleTouchIntercept(
                        v, event
                    )
                }
            }
        }
        // The custom indicator is injected only when the loading view was shown. Otherwise
        // hideLoading would have nothing to dismiss.
        if (!disableLoading) {
            injectIndicatorSpec(agentWeb, indicatorSpec)
        }

        // Stored only after configuration, so bridge calls and popup callbacks see a fully set-up
        // instance or null.
        this.agentWeb = agentWeb

        //显示活动浮窗
        showAdFloatIfNeeded()
    }

    /**
     * Skips the request when the user closed the ad float today, using the timestamp that the
     * ad_close click stores. It also skips when "loc" is absent or 0. Otherwise it asks the server
     * for the ad-float data under H5_FLOAT_AD_KEY.
     */
    fun showAdFloatIfNeeded(){
        if (DateUtils.isToday(SharedPreferenceUtil.getCloseH5AdFloatTime())) {
            return
        }
        val loc = arguments?.getInt("loc", 0) ?: 0
        if (loc == 0) {
            return
        }
        Log.i(logTag, "canShowAdFloat")
        ApiRequests.requestAdFloat(this, H5_FLOAT_AD_KEY)
    }

    /**
     * Uses reflection to write the indicator controller's private "mBaseIndicatorSpec" field. If
     * the field is missing or not writable, the exception is logged and the default indicator
     * stays. onDestroy passes null so the controller stops holding the anonymous spec, which
     * refers to this fragment.
     */
    fun injectIndicatorSpec(agentWeb: AgentWeb?, indicatorSpec: BaseIndicatorSpec?) {
        val indicatorController = agentWeb?.indicatorController ?: return

        try {
            val field = indicatorController.javaClass.getDeclaredField("mBaseIndicatorSpec")
            field.isAccessible = true
            field.set(indicatorController, indicatorSpec)
        } catch (e: Exception) {
            Log.e(logTag, "BaseIndicatorSpec", e)
        }
    }

    /**
     * When the fragment becomes visible to the user the ball is hidden. When that ends, the ball
     * is shown again only if the fragment is both resumed and visible.
     */
    override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        super.onUserVisibleChanged(isVisibleToUser)
        this.visibleToUser = isVisibleToUser
        if (visibleToUser) {
            floatAdView?.hide()
        } else {
            if (isResumed && isVisible) {
                floatAdView?.show()
            }
        }
    }

    /**
     * The ball is hidden on every pause. onResume shows it again only while visibleToUser is
     * false.
     */
    override fun onPause() {
        super.onPause()
        floatAdView?.hide()
    }

    override fun onResume() {
        super.onResume()
        if (!visibleToUser) {
            floatAdView?.show()
        }
    }

    /**
     * Clears the injected indicator first, then destroys the web view's lifecycle, then
     * unregisters from EventBus. onMessageEvent can therefore no longer run against the destroyed
     * web view.
     */
    override fun onDestroy() {
        super.onDestroy()
        injectIndicatorSpec(agentWeb, null)
        agentWeb?.webLifeCycle?.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun getWebViewClient(): SlyAgentWebViewClient {
        return webViewClient
    }

    /**
     * Opens a room using the selected ad entry's target_type (0 when absent), its title and the
     * reply's data string. The source tag is "h5_float_ad", and spid is passed as the "pid" extra.
     * The pid and gameType parameters are not read.
     */
    fun redirectH5Game(data: ResponseItem<String>?, pid: String?, spid: String?, gameType: Int) {
        Log.i(logTag, "updateH5GameRedirect " + data?.data)

        val b = Bundle()
        b.putString("pid", spid)
        AppUtil.openRoomByType(
            requireActivity(),
            sectionBean?.target_type?.toInt() ?: 0,
            sectionBean?.title,
            data?.data,
            "h5_float_ad",
            extras = b
        )
    }

    /**
     * Continues a payment after the authorization pre-check that savePayParams starts. auth_type 1
     * or 2 first shows the real-name popup. Any other value pays at once with the cached
     * "pay_params" and then removes them from the cache.
     */
    fun handleAuthResponse(data: ResponseItem<JsonObject>?) {
        if (data == null || data.data == null) return
        val authType = data.data!!.get("auth_type").asInt
        if (authType == 1 || authType == 2) {
            val popup = RealNameAuthPopup(requireActivity(), false)
            popup.setOnMyClickListener(object : ClickListener {
                override fun onClick(v: View?) {
                    // Only the popup's cancel_tv click is handled here; other clicks in this
                    // listener do nothing.
                    if (v != null && v.id == R.id.cancel_tv) {
                        //权益挽留弹窗
                        if (!TextUtils.isEmpty(SharedPreferenceUtil.realNameTaskDetail)) {
                            val detailBean = GsonUtils.fromJson(
                                SharedPreferenceUtil.realNameTaskDetail,
                                RealNameTaskDetailBean::class.java
                            )
                            // A stored task detail with status 0 triggers a second retention
                            // popup. Its RealNameDetainCallback then decides whether to pay, and
                            // the return skips the direct payment below.
                            if (detailBean != null && detailBean.status == 0) {
                                val popup = RealNameDetainPopup(requireActivity())
                                popup.setOnMyClickListener(
                                    RealNameDetainCallback(
                                        authType,
                                        this@YsGameFragment
                                    )
                                )
                                popup.showPopup()
                                return
                            }
                        }
                        // After a plain cancel, only auth_type 1 goes on to pay. With auth_type 2
                        // no payment starts.
                        if (authType == 1) {
                            NativePayHelper.instance
                                .startPay(requireActivity(), CacheMemoryStaticUtils.get<String>("pay_params"))
                            CacheMemoryStaticUtils.remove("pay_params")
                        }
                    }
                }
            })
            popup.showPopup()
        } else {
            NativePayHelper.instance
                .startPay(requireActivity(), CacheMemoryStaticUtils.get<String>("pay_params"))
            CacheMemoryStaticUtils.remove("pay_params")
        }
    }

    /**
     * With showAnimation true the page is not reloaded. The page's refreshCurrentPage is called
     * with the object {"showAnimation":"true"} instead. With false the current URL is reloaded.
     */
    private fun reloadWeb(showAnimation: Boolean) {
        Log.i(logTag, "reload $showAnimation")
        if (showAnimation) {
            //不重新加载页面,通知 H5 刷新当前页
            val getParams = HashMap<String, String>()
            getParams["showAnimation"] = "true"
            var paramsJson = ""
            try {
                // If serialization fails, paramsJson stays empty and the call becomes
                // refreshCurrentPage() with no argument.
                paramsJson = GsonUtils.toJson(getParams)
            } catch (e: Exception) {
            }
            agentWeb?.jsAccessEntrace?.quickCallJs(
                "refreshCurrentPage(" + paramsJson + ")"
            )
        } else {
            //重新加载页面
            agentWeb?.urlLoader?.reload()
        }
    }

    /**
     * For type 2, opens the society's main page when the user already belongs to a society with
     * the requested number, and its detail page otherwise. For example, requesting "A1" while a
     * member of "A1" opens the main page; while a member of none, it opens the detail page.
     */
    fun handleSocietyResponse(data: ResponseItem<MySocietyBean>?, type: Int = 0) {
        mySocietyInfo = data?.data
        if (type == 2) {
            if (mySocietyInfo?.existSociety == true
                && mySocietyInfo?.societyInfoResult?.society?.societyNo == societyNo
            ) {
                SocietyMainActivity.start(requireActivity(), societyNo)
            } else {
                SocietyDetailActivity.start(requireActivity(), societyNo)
            }
            societyNo = ""
        }
    }

    /**
     * The old ball is removed before a new one is built. A reply with no images therefore leaves
     * no ball at all.
     */
    fun onSectionImageLoaded(data: ResponseItem<SectionImageBean>?) {
        sectionImageBean = data?.data
        floatAdView?.removeFromParent()
        showSectionAd()
    }

    private fun showSectionAd() {
        if (sectionImageBean == null || sectionImageBean!!.images == null || sectionImageBean!!.images!!.size == 0) {
            return
        }

        // Picks the first entry that isSectionActivatable accepts, or falls back to the first
        // entry in the list. For example, with [expired X, valid Y] Y is chosen; with [expired X,
        // already-activated Z] X is chosen.
        sectionBean = sectionImageBean?.images?.filter { isSectionActivatable(it) }?.let {
            if (it.size - 1 >= 0) it[0] else sectionImageBean?.images?.get(
                0
            )
        }
        // The ball is placed 100dp above the bottom and given the chosen entry's image URL.
        floatAdView = SectionAdFloatBall(requireActivity(), Bundle().apply {
            putInt("bottomMargin", SizeUtils.dp2px(100f))
            putString("ad_url", sectionBean?.image)
        })
        // Clicks go through three gates in order. With no token the user is sent to sign-in. An
        // entry that is no longer activatable triggers a new ad request instead of acting.
        // Otherwise the click is dispatched by view id.
        floatAdView!!.setOnMyClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    goToLogin()
                    return
                }
                if (!isSectionActivatable(sectionBean)) {
                    ApiRequests.requestAdFloat(this@YsGameFragment, H5_FLOAT_AD_KEY)
                    return
                }
                when (v?.id) {
                    R.id.ad_img -> {
                        ApiRequests.reportAdClick(this@YsGameFragment,
                            sectionBean?.target_value,
                            sectionBean?.target_value?.substringAfter("pid=")
                                ?.substringBefore("&")
                        )
                    }

                    R.id.ad_close -> {
                        floatAdView?.removeFromParent()
                        // The current time is saved so that showAdFloatIfNeeded skips the request
                        // for the rest of today.
                        SharedPreferenceUtil.setCloseH5AdFloatTime(System.currentTimeMillis())
                    }
                }
            }
        })
        floatAdView?.loadImage(sectionBean?.image)
    }

    /**
     * After real-name verification or phone binding, asks the page to refresh in place. Here the
     * JSON is wrapped in single quotes, so the page receives a string, whereas reloadWeb passes an
     * object literal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        if (messageEvent is RefreshRealNameAuthEvent || messageEvent is BindPhoneSuccessEvent) {
            val getParams = HashMap<String, String>()
            getParams["showAnimation"] = "0"
            var paramsJson = ""
            try {
                paramsJson = GsonUtils.toJson(getParams)
            } catch (e: Exception) {
            }
            agentWeb?.jsAccessEntrace?.quickCallJs(
                "refreshCurrentPage('" + paramsJson + "')"
            )
            Log.i(logTag, "refreshCurrentPage $getParams")
        }
    }

    fun getGameId(): Long? {
        return gameId
    }

    fun setGameId(gameId: Long?) {
        this.gameId = gameId
    }

    fun getSocietyNo(): String? {
        return societyNo
    }

    fun setSocietyNo(societyNo: String?) {
        this.societyNo = societyNo
    }

    fun getMySocietyInfo(): MySocietyBean? {
        return mySocietyInfo
    }

    fun setMySocietyInfo(mySociety: MySocietyBean?) {
        this.mySocietyInfo = mySociety
    }

    fun getMySociety(): MySocietyBean? {
        return mySociety
    }

    fun setMySociety(mySociety: MySocietyBean?) {
        this.mySociety = mySociety
    }

    /**
     * Does nothing when url is empty, or when the market config is missing or does not parse. A
     * URL that starts with "http" is opened as is. Otherwise it is joined onto "market_url_pro",
     * and the result opens in BridgeWebViewActivity with "steam_proxy_addr" as the proxy.
     */
    fun openUrlWithParams(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }

        if (SharedPreferenceUtil.thirdMarketConfig == null) {
            return
        }

        val data = GsonUtils.fromJson(
            SharedPreferenceUtil.thirdMarketConfig,
            Map::class.java
        ) as Map<String, String>? ?: return

        val marketUrl = data["market_url_pro"] ?: ""
        val mSteamProxyUrl = data["steam_proxy_addr"] ?: ""
        val targetUrl: String
        if (!url!!.startsWith("http")) {
            // With a "?" the base is split in two and the path goes between the halves. For
            // example, base "b?x=1" and url "/i" give "b/i&x=1". More than one "?" produces more
            // than two parts, so targetUrl is empty. With no "?" the two are simply concatenated.
            if (marketUrl.contains("?")) {
                val marketUrls = marketUrl.split("?")
                targetUrl = if (marketUrls.size != 2) {
                    ""
                } else {
                    marketUrls[0] + url + "&" + marketUrls[1]
                }
            } else {
                targetUrl = marketUrl + url
            }
        } else {
            targetUrl = url
        }
        BridgeWebViewActivity.start(
            requireActivity(), targetUrl,
            proxyUrl = mSteamProxyUrl
        )
    }

    /**
     * Returns false for null. It also returns false when SPStaticUtils holds a non-empty value
     * under "<uid>_<title>"; with no current user the key starts with "null_". It returns false
     * when end_at parses as "yyyy-MM-dd HH:mm:ss" to a time before now. An end_at that is
     * unparsable or empty counts as not expired.
     */
    fun isSectionActivatable(sectionBean: SectionImageBean.SectionBean?): Boolean {
        if (sectionBean == null) {
            return false
        }
        val activated =
            !TextUtils.isEmpty(SPStaticUtils.getString(AppUtil.currentUser?.uid.toString() + "_" + sectionBean.title))
        Log.i(logTag, sectionBean.title + ", activated=" + activated)

        if (activated) {
            return false
        }
        if (!TextUtils.isEmpty(sectionBean.end_at)) {
            var expired = false

            try {
                @SuppressLint("SimpleDateFormat") val format =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date = format.parse(sectionBean.end_at!!)!!
                expired = date.before(Date())
                Log.i(logTag, sectionBean.title + ", date=" + date + ", expired=" + expired)
            } catch (e: Exception) {
            }
            if (expired) {
                return false
            }
        }
        return true
    }

    /**
     * Returns null when there is no popup. Callers then run their OK runnable straight away.
     * Otherwise the runnables wait for PopupCallback. With rCancel left null, a cancel click calls
     * the page's "h5Callback" instead.
     */
    fun createPopupListener(
        popup: BasePopupView?,
        params: Map<String, String>,
        rOk: Runnable? = null,
        rCancel: Runnable? = null
    ): ClickListener? {
        return if (popup == null) null else PopupCallback(rOk, params, rCancel, this)
    }

    /**
     * Stops enclosing containers from intercepting from finger-down until up or cancel, so
     * gestures that start in the page stay with the WebView. Returning false leaves the event for
     * normal handling.
     */
    protected fun handleTouchIntercept(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                v?.parent?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                v?.parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return false
    }

    /**
     * Runs reloadWeb at once when there is no token or when showAnimation is true, and after 1000
     * ms otherwise. If the fragment's view is null, nothing is scheduled.
     */
    fun reloadPageDelayed(showAnimation: Boolean = false) {
        view?.postDelayed(
            {
                reloadWeb(showAnimation)
            }, if (TextUtils.isEmpty(SharedPreferenceUtil.token) || showAnimation
            ) 0 else 1000
        )
    }

    /**
     * Keeps the payment JSON in the in-memory cache under "pay_params", then starts the
     * authorization pre-check with request code -3. handleAuthResponse or RealNameDetainCallback
     * later reads and removes the cached value.
     */
    fun savePayParams(params: String?) {
        CacheMemoryStaticUtils.put("pay_params", params)
        GameApi.preCheckAuthorize(this, requestCode = -3)
    }

    /**
     * Id 1 expects a MySocietyBean; the safe cast yields null for anything else. It then reads
     * "gameId" from shareJson and requests share links only for a positive id. Id 2 passes the
     * reply as a JsonObject to the host's share sheet. Other ids only reach the superclass.
     */
    override fun <T> handleResponse(data: ResponseItem<T>?, requestId: Int) {
        super.handleResponse(data, requestId)
        Log.i(logTag, "updateData " + data?.data)

        when (requestId) {
            1 -> {
                mySociety = data?.data as? MySocietyBean

                // An unparsable or null shareJson ends handling here. mySociety has already been
                // stored by this point.
                val params = try {
                    GsonUtils.fromJson(shareJson, Map::class.java) as Map<String, String>?
                } catch (e: Exception) {
                    null
                } ?: return
                gameId = params["gameId"]?.toLongOrNull()
                // A missing or non-numeric gameId becomes null, which is treated as 0. For
                // example, "gameId":"0" or "abc" requests no links.
                if ((gameId ?: 0L) > 0L) {
                    ApiRequests.getGameShareLinks(this, gameId!!, 2)
                }
            }

            2 -> {
                // The share sheet is shown only when the host is a BaseActivity and gameId was set
                // by an earlier id-1 reply.
                val baseActivity = activity as? BaseActivity ?: return
                gameId?.let {
                    baseActivity.showShareGame(it, data as ResponseItem<JsonObject>?, 0, getMySociety())
                }
            }
        }
    }

    /**
     * Methods marked JavascriptInterface are called from page scripts on a WebView background
     * thread. This is why methods that touch the UI post their work with runOnUiThread.
     */
    inner class JsInterface(activity: Activity?) : AndroidJsBridge(
        activity as SlyActivity
    ) {
        val hostActivity: Activity? = activity

        @JavascriptInterface
        fun share(json: String) {
            if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                goToLogin()
                return
            }
            LogUtils.i("WebViewActivity --> share_json:$json")
            if (GsonUtils.fromJson(json, Map::class.java) == null) {
                return
            }
            CacheMemoryStaticUtils.put("webview_act_share_param", json)
            hostActivity?.runOnUiThread { ApiRequests.requestMySociety(this@YsGameFragment, 0) }
        }

        @JavascriptInterface
        fun shareGame(json: String) {
            LogUtils.i("WebViewActivity --> shareGame json:$json")
            if (GsonUtils.fromJson(json, Map::class.java) == null) {
                return
            }
            shareJson = json
            hostActivity?.runOnUiThread { ApiRequests.requestMySociety(this@YsGameFragment, 1) }
        }

        @JavascriptInterface
        fun sharePhoto(json: String) {
            LogUtils.i("$logTag -> sharePhoto json:$json")
            val data =
                GsonUtils.fromJson(json, Map::class.java) as Map<String, String?>? ?: return
            val url = data["url"]
            if (url != null) {
                ShareHelper.shareImage(
                    hostActivity!!,
                    url,
                    ShareCallback(data, this@YsGameFragment)
                )
            }
        }

        @JavascriptInterface
        fun pageViewReport(json: String) {
            LogUtils.i("$logTag -> pageViewReport():$json")
            ValvaviaDataHelper.reportPageviewH5(json)
        }

        @JavascriptInterface
        fun clickReport(json: String) {
            LogUtils.i("$logTag -> clickReport():$json")
            ValvaviaDataHelper.reportClickH5(json)
        }

        @JavascriptInterface
        fun customizeReport(json: String) {
            LogUtils.i("$logTag -> customizeReport():$json")
            ValvaviaDataHelper.reportCustomizeH5(json)
        }

        @JavascriptInterface
        fun onPay(json: String) {
            LogUtils.i("WebViewActivity -> onPay():$json")
            hostActivity?.runOnUiThread {
                if (SharedPreferenceUtil.thirdLoginTokenIsRealName()) {
                    NativePayHelper.instance.startPay(hostActivity, json)
                } else {
                    savePayParams(json)
                }
            }
        }

        @JavascriptInterface
        fun onPaySdk(json: String) {
            LogUtils.i("WebViewActivity -> onPaySdk():$json")
            hostActivity?.runOnUiThread {
                NativePayHelper.instance.startPayWithType(hostActivity, json, "game")
            }
        }

        @JavascriptInterface
        fun finish() {
            if (activity is MainActivity) {
            } else activity?.finish()
        }

        @JavascriptInterface
        fun startActivity(json: String) {
            LogUtils.i("startActivity $json")
            val data =
                GsonUtils.fromJson(json, Map::class.java) as Map<String, String?>? ?: return
            WebViewActivity.startWebView(
                activity!!,
                ApiRequests.reportAndGetUrl(data["url"] ?: ""),
                data["title"] ?: "",
                data["fitsSystemWindows"]?.toInt() ?: 0
            )
        }

        @JavascriptInterface
        fun startActivityV2(json: String) {
            LogUtils.i("startActivityV2  $json")
            val data =
                GsonUtils.fromJson(json, Map::class.java) as Map<String, String?>? ?: return
            WebViewActivity.startWebView(
                activity!!,
                data["url"] ?: "",
                data["title"] ?: "",
                data["fitsSystemWindows"]?.toInt() ?: 0,
                proxyUrl = data["proxyUrl"] ?: "",
                byPassRule = data["byPassRule"]
            )
        }

        @JavascriptInterface
        fun startActivityWithProxy(json: String) {
            LogUtils.i("$logTag --> startActivityWithProxy json:$json")
            val jsonMap =
                GsonUtils.fromJson(json, Map::class.java) as Map<String, String?>? ?: return
            if (TextUtils.isEmpty(SharedPreferenceUtil.thirdMarketConfig)) return
            val dataConfig = GsonUtils.fromJson(
                SharedPreferenceUtil.thirdMarketConfig,
                Map::class.java
            ) as Map<String, String?>? ?: return

            var mSteamProxyUrl = dataConfig["steam_proxy_addr"]
            if (mSteamProxyUrl == null) mSteamProxyUrl = ""
            var mByPassRule = dataConfig["by_pass_rule"]
            if (mByPassRule == null) mByPassRule = ""
            LogUtils.i("$logTag --> startActivityWithProxy mSteamProxyUrl:$mSteamProxyUrl， mByPassRule：$mByPassRule")

            WebViewActivity.startWebView(
                activity!!,
                jsonMap["url"] ?: "",
                jsonMap["title"] ?: "",
                jsonMap["fitsSystemWindows"]?.toInt() ?: 0,
                proxyUrl = mSteamProxyUrl,
                byPassRule = mByPassRule
            )
        }

        @JavascriptInterface
        fun getCacheSize(): String? {
            var cacheSize: Long =
                FileUtils.getLength(
                    Utils.getApp().cacheDir
                ) + FileUtils.getLength(
                    Utils.getApp().filesDir
                ) + FileUtils.getLength(
                    Utils.getApp().externalCacheDir
                ) + FileUtils.getLength(
                    File(
                        Utils.getApp().filesDir.parent,
                        "databases"
                    )
                )
            cacheSize += FileUtils.getLength(
                FileHelper.getDownloadApkCachePath(
                    requireContext()
                )
            ) + FileUtils.getLength(AgentWebConfig.getCachePath(requireContext()))
            return ConvertUtils.byte2FitMemorySize(cacheSize)
        }

        @JavascriptInterface
        fun getOverlaysPermission(): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (AppUtil.hasOverlayPermission(requireContext())) 1
                else 0
            } else 2
        }

        @JavascriptInterface
        fun getDeviceModel(): String? {
            return DeviceUtils.getModel()
        }

        @JavascriptInterface
        fun hasPermission(): Boolean {
            return PermissionUtils.isGranted(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        }

        @JavascriptInterface
        fun callPhone(json: String) {
            val data =
                GsonUtils.fromJson(json, Map::class.java) as Map<String, String?>? ?: return
            hostActivity?.runOnUiThread { PhoneUtils.dial(data["number"].orEmpty()) }
        }

        @JavascriptInterface
        fun inviteIntimacy(json: String) {
            LogUtils.i("$logTag -> inviteIntimacy json:$json")
            val data =
                GsonUtils.fromJson(json, Map::class.java) as Map<String, Any>? ?: return
            InviteIntimacyActivity.start(
                hostActivity!!,
                faceValue = (data["face_value"] as Double).toLong().toString()
            )
        }

        @JavascriptInterface
        fun launchQQAdvice(json: String) {
            val data =
                GsonUtils.fromJson(json, Map::class.java) as Map<String, String?>?
            if (data == null || data.isEmpty()) {
                hostActivity?.runOnUiThread {
                    AppUtil.joinQQGroup(hostActivity, AppUtil.getDefaultQQGroupKey())
                }
                return
            }

            hostActivity?.runOnUiThread {
                val key = data["key"]
                if (key != null) {
                    AppUtil.joinQQGroup(hostActivity, key)
                }
            }
        }

        @JavascriptInterface
        fun openMainPage(json: String) {
            val data = GsonUtils.fromJson(
                json,
                Map::class.java
            ) as Map<String, String>? ?: return
            data["index"]?.toIntOrNull()?.let { index: Int ->
                when (index) {
                    0 -> {
                        var bundle: Bundle? = null
                        if (data["jumpToH5Game"] != null) {
                            bundle = Bundle()
                            bundle.putBoolean("jumpToH5Game", true)
                        }
                        MainActivity.start(hostActivity!!, showHome = true, bundle = bundle)
                    }

                    1 -> MainActivity.start(hostActivity!!, showGameTab = true)
                    2 -> MainActivity.start(hostActivity!!, showCommunity = true)
                    3 -> MainActivity.start(hostActivity!!, showMine = true)
                    else -> {
                        Log.e(logTag, "openMainPage unknown index = $index")
                    }
                }
            }
        }

        @JavascriptInterface
        fun openSuperMarket() {
            hostActivity?.runOnUiThread { (activity as? BaseActivity)?.showSuperMarket() }
        }

        @JavascriptInterface
        fun openRoom() {
            hostActivity?.runOnUiThread {
                val manager = GameFloatBallManager.getInstance()
                val bean = manager.getGameFloatBean()
                if (bean != null && bean.onlineGame?.isHasGameOnline == true
                    && bean.onlineGame?.status == 5
                    && !TextUtils.isEmpty(bean.onlineRoom?.ddRid)
                ) {
                    if (manager.hasRunningGame()) {
                        (hostActivity as? BaseActivity)?.requestRoomLogin("2", bean.onlineRoom?.ddRid)
                    } else {
                        GameManager.getInstance().enterRoom(bean)
                    }
                } else {
                    GameManager.getInstance().requestRoom(source = 262)
                }
            }
        }

        @JavascriptInterface
        fun openRoomV2() {
            hostActivity?.runOnUiThread {
                val manager = GameFloatBallManager.getInstance()
                val bean = manager.getGameFloatBean()
                if (!TextUtils.isEmpty(bean?.onlineRoom?.ddRid)) {
                    if (bean?.onlineRoom?.gameType == 2 && !manager.hasRunningGame()) {
                        GameManager.getInstance().enterRoom(bean)
                    } else if ((bean?.onlineRoom?.gameType == 3 || bean?.onlineRoom?.gameType == 4)
                        && !manager.isRoomOnAndroid()
                    ) {
                        GameManager.getInstance().requestRoomLogin("2", bean?.onlineRoom?.ddRid)
                    } else {
                        (hostActivity as? BaseActivity)?.requestRoomLogin("2", bean?.onlineRoom?.ddRid)
                    }
                } else {
                    MainActivity.start(hostActivity, showGameTab = true)
                }
            }
        }

        @JavascriptInterface
        fun openSocietyJoin() {
            SocietyRecommendationActivity.launch(hostActivity!!)
        }

        @JavascriptInterface
        fun openSocietyRanking() {
            SocietyRankingActivity.start(hostActivity!!)
        }

        @JavascriptInterface
        fun openCommunity() {
            MainActivity.start(hostActivity!!, showCommunity = true)
        }

        @JavascriptInterface
        fun openGameLibrary() {
            MainActivity.start(hostActivity!!, showGameLibrary = true)
        }

        @JavascriptInterface
        fun refreshUserInfo() {
            EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))
        }

        @JavascriptInterface
        fun askForPermission() {
            activity?.runOnUiThread {
                PermissionX.init(this@YsGameFragment)
                    .permissions(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                    .request { allGranted, _, _ ->
                        if (allGranted) {
                            showToast("恭喜您，权限授予成功！")
                        } else {
                            showToast(getString(R.string.permission_storage))
                        }
                    }
            }
        }

        @JavascriptInterface
        fun launchYouthModel() {
            hostActivity?.runOnUiThread { YouthModelActivity.start(hostActivity) }
        }

        @JavascriptInterface
        fun clearWebCache(h5VersionName: String) {
            LogUtils.i("$logTag -> clearWebCache:$h5VersionName")
            if (TextUtils.equals(h5VersionName, SharedPreferenceUtil.getH5VersionName())) return

            SharedPreferenceUtil.setH5VersionName(h5VersionName)
            hostActivity?.runOnUiThread {
                agentWeb?.clearWebCache()
                agentWeb?.urlLoader?.reload()
            }
        }


        @JavascriptInterface
        fun openOutfit() {
            LogUtils.i("$logTag -> openOutfit enter")
            if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                goToLogin()
                return
            }
            MineOutfitSettingActivity.start(hostActivity!!)
        }

        @JavascriptInterface
        fun cleanCache() {
            try {
                CleanUtils.cleanInternalCache()
                CleanUtils.cleanInternalFiles()
                CleanUtils.cleanInternalDbs()
                CleanUtils.cleanExternalCache()
                CleanUtils.cleanCustomDir(FileHelper.getDownloadApkCachePath(requireContext()))
                this@YsGameFragment.agentWeb?.clearWebCache()
            } catch (e: java.lang.Exception) {
                LogUtils.i("WebViewActivity -> cleanCache ex:" + e.message)
            } finally {
                showToastWithIcon("缓存已清除", R.mipmap.icon_tips_success)
            }
        }

        @JavascriptInterface
        fun openSearchActivity(json: String) {
            val params =
                GsonUtils.fromJson(json, Map::class.java) as Map<String, String?>? ?: return
            IndexOperationSearchActivityV2.start(
                hostActivity!!,
                null,
                null,
                params["category_id"],
                params["title"]
            )
        }

        @JavascriptInterface
        fun openAccountManage() {
            if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                goToLogin()
                return
            }
            MineAccountSettingActivity.start(hostActivity!!)
        }

        @JavascriptInterface
        fun openMyCollection() {
            if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                goToLogin()
                return
            }
            MyCollectActivity.start(hostActivity!!)
        }

        @JavascriptInterface
        fun openCommunityGroup(json: String) {
            val data = GsonUtils.fromJson(
                json,
                Map::class.java
            ) as Map<String, String>? ?: return
            LogUtils.i("$logTag -> openCommunityGroup json:$json")
            hostActivity?.runOnUiThread {
                data["zoneId"]?.toLongOrNull()?.let { zoneId ->
                    CommunityGroupActivity.start(hostActivity!!, zoneId)
                }
            }
        }

        /**
         * @description: 作者主页
         */
        @JavascriptInterface
        fun openPersonPage(json: String) {
            val data = GsonUtils.fromJson(
                json,
                Map::class.java
            ) as Map<String, String>? ?: return
            PersonMainActivity.start(hostActivity!!, data["userId"])
        }


        /**
         * @description: 文章详情
         */
        @JavascriptInterface
        fun openPostDetail(json: String) {
            Log.i(logTag, "openPostDetail $json")
            val data = GsonUtils.fromJson(
                json, Map::class.java
            ) as Map<String, String>? ?: return
            // A missing or non-numeric "postId" opens nothing.
            data["postId"]?.toLongOrNull()?.let { postId ->
                PostDetailActivity.start(hostActivity!!, postId)
            }
        }


        /**
         * @description: 游戏详情
         */
        @JavascriptInterface
        fun startGame(json: String) {
            // On the UI thread, sends the user to sign-in when there is no token. Otherwise it
            // opens game detail for "gameId" with fromWeb set to true.
            val data = GsonUtils.fromJson(
                json,
                Map::class.java
            ) as Map<String, String>? ?: return
            LogUtils.i("WebViewActivity --> startGame json:$json")
            hostActivity?.runOnUiThread {
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    goToLogin()
                } else {
                    GameDetailActivity.start(
                        hostActivity,
                        data["gameId"]!!.toLong(),
                        fromWeb = true
                    )
                }
            }
        }

        @JavascriptInterface
        fun startH5Game(json: String) {
            val data = GsonUtils.fromJson(
                json, Map::class.java
            ) as Map<String, String>? ?: return
            LogUtils.i("$logTag --> startH5Game json:$json")
            val activity = activity as? BaseActivity ?: return
            activity.runOnUiThread {
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    activity.requestSecurityPhoneToken()
                } else {
                    val gameId = data["gameId"]?.toLongOrNull()
                    if (gameId != null) {
                        activity.showLoadingDialog(Bundle().apply {
                            putLong("LOADING_TIME", 0)
                            putLong("DISMISS_TIME", 1200)
                        })
                        GameManager.getInstance().requestStartTip(gameId, 2)
                    }
                }
            }
        }

        @JavascriptInterface
        fun subToGameDetail(json: String) {
            val data = GsonUtils.fromJson(
                json,
                Map::class.java
            ) as Map<String, String>? ?: return

            // Only the presence of "h5Game" matters, not its value. A missing "gameId" becomes 0,
            // and both values go to the host's dispatchTarget with target 1.
            val gameId = if (data["gameId"] == null) 0L else data["gameId"]!!.toLong()
            val isH5Game = data["h5Game"] != null

            LogUtils.i("subToGameDetail ----->" + data["h5Game"] + ", " + gameId)
            (activity as? BaseActivity)?.dispatchTarget(1, Bundle().apply {
                putBoolean("h5Game", isH5Game)
                putLong("gameId", gameId)
            })
        }

        @JavascriptInterface
        fun sendAction(json: String) {
            Log.i(logTag, "sendAction $json")
            var errorMsg = "当前版本过低，请升级版本"
            try {
                val params =
                    GsonUtils.fromJson(json, Map::class.java) as Map<String, String>? ?: return
                val topActivity = ActivityUtils.getTopActivity() as? SlyActivity
                val customErrorMsg = params["errorMsg"]
                if (customErrorMsg != null) {
                    errorMsg = customErrorMsg
                }
                if (topActivity != null) {
                    topActivity.runOnUiThread {
                        var popup: CommonPopupV2? = null
                        var listener: ClickListener? = null
                        // Only the presence of "popupEnable" is checked. For example,
                        // "popupEnable":"0" still builds the popup. Missing title, message and
                        // button texts fall back to built-in defaults.
                        if (params["popupEnable"] != null) {
                            popup = CommonPopupV2(
                                topActivity,
                                params["popupTitle"] ?: "温馨提示",
                                params["popupMsg"] ?: "",
                                params["popupCancel"] ?: "取消",
                                params["popupOk"] ?: "确定"
                            )
                        }
                        val action = params["action"]
                        if (action != null) {
                            when (action) {
                                "closePopup" -> {
                                    topActivity.sendLocalBroadcast(
                                        getString(R.string.st_permission_action_dismiss_h5_popup)
                                    )
                                }

                                "copyToClipboard" -> {
                                    // Copies "content" with the label "webview" and shows a
                                    // success toast. Nothing happens when "content" is absent.
                                    val content = params["content"]
                                    if (content != null) {
                                        AppUtil.copyToClipboard(topActivity, content, "webview")
                                        ToastUtils.showSuccess("已复制到剪切板")
                                    }
                                }

                                "bindPhoneNum" -> {
                                    val runnable = Runnable {
                                        (topActivity as? BaseActivity)?.startOneKeyBind()
                                    }
                                    // Without a popup the listener is null and the action runs at
                                    // once. With a popup it waits for an OK click, unless the page
                                    // supplied "okCallback", which takes priority.
                                    listener = createPopupListener(popup, params, runnable)
                                    if (listener == null) {
                                        runnable.run()
                                    }
                                }

                                "h5GameFloat" -> {
                                    val runnable = Runnable {
                                        EventBus.getDefault().post(
                                            YsGameFloatEvent(params["enable"]?.toIntOrNull() ?: 1)
                                        )
                                    }
                                    listener = createPopupListener(popup, params, runnable)
                                    if (listener == null) {
                                        runnable.run()
                                    }
                                }

                                "search" -> {
                                    val runnable = Runnable { SearchActivity.start(topActivity) }
                                    listener = createPopupListener(popup, params, runnable)
                                    if (listener == null) {
                                        runnable.run()
                                    }
                                }

                                "realName" -> {
                                    val runnable = Runnable {
                                        RealNameAuthPopup(ActivityUtils.getTopActivity()).showPopup()
                                    }
                                    listener = createPopupListener(popup, params, runnable)
                                    if (listener == null) {
                                        runnable.run()
                                    }
                                }

                                "jump" -> {
                                    val runnable = Runnable {
                                        val target = params["target"]?.toIntOrNull()
                                        val bundle = Bundle()
                                        // Every parameter, including action and popup fields, is
                                        // copied into the bundle as a string. A missing or
                                        // non-numeric "target" becomes null.
                                        for (key in params.keys) {
                                            bundle.putString(key, params[key])
                                        }
                                        topActivity.jumpTo(target, bundle)
                                    }
                                    listener = createPopupListener(popup, params, runnable)
                                    if (listener == null) {
                                        runnable.run()
                                    }
                                }

                                "switchH5Game" -> {
                                    val runnable = Runnable {
                                        val gameId = params["gameId"]?.toLongOrNull()
                                        if (gameId != null) {
                                            GameManager.getInstance().requestStartTip(gameId, 2)
                                            // Closes the host 1000 ms later, but only if it is a
                                            // WebViewActivity and the fragment's view still
                                            // exists.
                                            view?.postDelayed({
                                                (activity as? WebViewActivity)?.finish()
                                            }, 1000)
                                        }
                                    }
                                    listener = createPopupListener(popup, params, runnable)
                                    if (listener == null) {
                                        runnable.run()
                                    }
                                }

                                "startH5Game" -> {
                                    if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                                        goToLogin()
                                    } else {
                                        val gameId = params["gameId"]?.toLongOrNull() ?: 0L
                                        val gameCode = params["gameCode"]
                                        // Needs a positive gameId or a non-empty gameCode. For
                                        // example, "gameId":"0" with no gameCode only shows the
                                        // warning. On success a broadcast is sent to dismiss the
                                        // H5 popup.
                                        if (gameId <= 0L && TextUtils.isEmpty(gameCode)) {
                                            ToastUtils.showWarning(errorMsg)
                                        } else {
                                            topActivity.showLoadingDialog(Bundle().apply {
                                                putLong("LOADING_TIME", 0)
                                                putLong("DISMISS_TIME", 1200)
                                            })
                                            GameManager.getInstance().requestStartTip(
                                                gameId,
                                                2,
                                                Bundle().apply { putString("gameCode", gameCode) }
                                            )
                                            topActivity.sendLocalBroadcast(
                                                getString(R.string.st_permission_action_dismiss_h5_popup)
                                            )
                                        }
                                    }
                                }

                                else -> {
                                    // Unknown actions log and warn but still fall through, so a
                                    // popup built above is shown without a listener.
                                    Log.e(logTag, "sendAction unknown action = $action")
                                    ToastUtils.showWarning(errorMsg)
                                }
                            }
                        }
                        // Actions that never set a listener, such as closePopup, copyToClipboard
                        // and startH5Game, still show an enabled popup with a null listener.
                        popup?.setOnPopupClickListener(listener)?.showPopup()
                    }
                }
            } catch (e: Exception) {
                Log.e(logTag, "sendAction", e)
                ToastUtils.showWarning(errorMsg)
            }
        }


        @JavascriptInterface
        fun openSociety(json: String) {
            LogUtils.i("$logTag -> openSociety json:$json")
            val data = GsonUtils.fromJson(
                json, Map::class.java
            ) as Map<String, String>? ?: return
            hostActivity?.runOnUiThread {
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    goToLogin()
                } else {
                    val societyId = data["societyId"]
                    if (societyId != null) {
                        setSocietyNo(societyId)
                        ApiRequests.requestMySociety(this@YsGameFragment, 2)
                    }
                }
            }
        }

        @JavascriptInterface
        fun openSocietyView(json: String) {
            if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                goToLogin()
                return
            }
            val data = GsonUtils.fromJson(
                json,
                Map::class.java
            ) as Map<String, String>? ?: return
            val societyNo = data["societyNo"] ?: return
            SocietyMainActivity.start(hostActivity!!, societyNo)
        }

        @JavascriptInterface
        fun openSocietyDetail(json: String) {
            if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                goToLogin()
                return
            }
            val data = GsonUtils.fromJson(
                json,
                Map::class.java
            ) as Map<String, String>? ?: return
            val societyNo = data["societyNo"] ?: return
            SocietyDetailActivity.start(hostActivity!!, societyNo)
        }

        @JavascriptInterface
        fun openSocietySetting(json: String) {
            if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                goToLogin()
                return
            }
            val data = GsonUtils.fromJson(
                json,
                Map::class.java
            ) as Map<String, String>? ?: return
            val societyNo = data["societyNo"] ?: return
            ClubSettingActivity.start(hostActivity!!, societyNo)
        }

        @JavascriptInterface
        fun supermarketBuy(json: String) {
            val data = GsonUtils.fromJson(
                json,
                Map::class.java
            ) as Map<String, String>? ?: return

            LogUtils.i("$logTag -> supermarketBuy json:$json")
            if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                goToLogin()
            } else {
                if (TextUtils.isEmpty(SharedPreferenceUtil.thirdMarketConfig)) {
                    val host = activity
                    if (host is BaseView) {
                        ApiRequests.wxCustomerUrl(
                            host,
                            12299,
                            data["url"]
                        )
                    }
                } else {
                    openUrlWithParams(data["url"])
                }
            }
        }

        @JavascriptInterface
        fun openPersonMain(json: String) {
            val data = GsonUtils.fromJson(
                json, Map::class.java
            ) as Map<String, String>? ?: return
            hostActivity?.runOnUiThread {
                PersonMainActivity.start(hostActivity!!, data["uid"])
            }
        }

        @JavascriptInterface
        fun showBindPhone() {
            LogUtils.i("$logTag -> showBindPhone()")
            (hostActivity as? BaseActivity)?.showBindPhonePopup(
                getString(R.string.bind_phone_popup_hint)
            )
        }

        @JavascriptInterface
        fun showRealNameAuthPopup() {
            activity?.runOnUiThread {
                RealNameAuthPopup(ActivityUtils.getTopActivity()).showPopup()
            }
        }

        @JavascriptInterface
        fun exitLogin() {
            hostActivity?.runOnUiThread {
                val popup = CommonPopupV2(
                    hostActivity,
                    "退出登录",
                    if (GameFloatBallManager.getInstance().hasRunningGame())
                        "当前有游戏正在运行，确定要退出登录吗？"
                    else "确定要退出登录吗？",
                    "取消",
                    "确定"
                )
                popup.setOnPopupClickListener(object : ClickListener {
                    override fun onClick(v: View?) {
                        if (v != null && v.id == com.synenix.cloudgame.R.id.btn_ok) {
                            if (GameFloatBallManager.getInstance().hasRunningGame()) {
                                GameManager.getInstance().exitGame(1)
                            }
                            val topActivity = ActivityUtils.getTopActivity()
                            if (topActivity is BaseActivity) {
                                topActivity.logoutAccount()
                            } else if (topActivity is BaseStartGameActivity) {
                                topActivity.logout(true)
                            }
                        }
                    }
                })
                popup.showPopup()
            }
        }

        @JavascriptInterface
        fun isNewVersion(): Int {
            return CacheMemoryStaticUtils.get("is_new_version", 0)
        }
    }

    companion object {
        const val H5_FLOAT_AD_KEY = "h5_float_ad"

        /**
         * With a null bundle the fragment has no arguments, so initData returns early and no page
         * loads.
         */
        fun newInstance(bundle: Bundle? = null): YsGameFragment {
            val fragment = YsGameFragment()
            if (bundle != null) {
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    inner class WebViewClientImpl : SlyAgentWebViewClient() {}

    /** Actions that need a signed-in user open the sign-in screen. */
    private fun goToLogin() {
        activity?.let { com.valvavia.sly.android.activity.LoginActivity.startLogin(it) }
    }
}

/**
 * Any click on the retention popup resumes the payment, but only for auth_type 1. It uses and
 * clears the cached "pay_params" and needs a non-null fragment that is still attached.
 */
class RealNameDetainCallback(
    private val authType: Int, private val fragment: YsGameFragment?
) : ClickListener {
    override fun onClick(v: View?) {
        if (authType == 1) {
            NativePayHelper.instance
                .startPay(fragment!!.requireActivity(), CacheMemoryStaticUtils.get<String>("pay_params"))
            CacheMemoryStaticUtils.remove("pay_params")
        }
    }
}

/**
 * Handles OK and cancel ids from two popup layouts. On cancel it runs rCancel if given, or calls
 * "h5Callback" with "cancelCallbackParams". On OK, "okCallback" takes priority over rOk. For
 * example, okCallback "f" calls f in the page, and the native runnable is skipped.
 */
private class PopupCallback(
    private val rOk: Runnable?,
    private val params: Map<String, String?>,
    private val rCancel: Runnable?,
    private val fragment: YsGameFragment
) : ClickListener {
    override fun onClick(v: View?) {
        if (v != null) {
            if (v.id == R.id.cancelBtn || v.id == R.id.btn_cancel) {
                if (rCancel != null) {
                    rCancel.run()
                } else {
                    fragment.agentWeb?.let {
                        AppUtil.callJS(
                            it.jsAccessEntrace,
                            params["h5Callback"],
                            params["cancelCallbackParams"]
                        )
                    }
                }
            } else if (v.id == R.id.okBtn || v.id == R.id.btn_ok) {
                val h5Callback = params["okCallback"]
                if (h5Callback != null) {
                    fragment.agentWeb?.let {
                        AppUtil.callJS(
                            it.jsAccessEntrace,
                            h5Callback,
                            params["okCallbackParams"]
                        )
                    }
                } else {
                    rOk?.run()
                }
            }
        }
    }
}

/**
 * Both a general success and a photo-share success call the page function named in "callback" with
 * no parameters. This requires agentWeb to be set. Failures toast a non-empty message, and cancel
 * is ignored.
 */
private class ShareCallback(
    private val map: Map<String, String?>,
    private val fragment: YsGameFragment
) : ResultCallback, ShareResultListener {

    override fun onSuccess() {
        AppUtil.callJS(fragment.agentWeb!!.jsAccessEntrace, map["callback"], null)
    }

    override fun onSharePhotoSuccess(shareType: Int) = onSuccess()

    override fun onFailed(code: String, message: String) {
        if (TextUtils.isEmpty(message)) return
        ToastUtils.showWarning(message)
    }

    override fun onCanceled() {
    }
}
