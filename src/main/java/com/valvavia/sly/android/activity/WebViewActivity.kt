/*
 * Opens the "url" extra in an AgentWeb view inside a FrameLayout that onInflateView adds to the
 * base container. The page calls in through JsBridge, and server answers go back through callPage,
 * which runs a named page function with the data as JSON. processExtraData sets currentUrl, also
 * on onNewIntent, but initData loads it only once, so a new intent does not reload the page.
 * Payment runs in order: onPay caches the params under "pay_params", preCheckAuthorize asks the
 * server, and handleAuthResponse then either shows the real-name popup or starts native pay with
 * the cached params and clears them.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import android.widget.ImageView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.JsonObject
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.valvavia.sly.android.R
import com.valvavia.sly.android.api.ShareGameAttachment
import com.valvavia.sly.android.bean.PhoneVerifyBean
import com.valvavia.sly.android.bean.SignPlanListBean
import com.valvavia.sly.android.bean.SignSuccessBean
import com.valvavia.sly.android.bean.GiftExchangeBean
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.bean.society.SocietyMember
import com.valvavia.sly.android.common.NativePayHelper
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.dialog.SignInSuccessPopup
import com.valvavia.sly.android.dialog.game.YsGamePopup
import com.valvavia.sly.android.event.BindPhoneSuccessEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.RefreshRealNameAuthEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AndroidJsBridge
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.SlyWebChromeClient
import com.valvavia.sly.android.view.SlyAgentWebViewClient

/**
 * The app's web page: an AgentWeb (X5) view under a toolbar with the page title, the page's JS
 * bridge registered as "android", and the answers of the requests the page asks for handed back
 * to the page by calling its function of the same name.
 */
open class WebViewActivity : BaseActivity() {

    @JvmField
    var agentWeb: AgentWeb? = null

    /**
     * Loaded by initData; saveUserInfoAndLoad replaces it when it opens the market page.
     */
    var currentUrl: String? = null

    /**
     * Set by updateMySociety; batchSendCardGive sends the society with each message, and it is
     * null until that answer arrives.
     */
    var mySocietyBean: MySocietyBean? = null

    /**
     * Created in onInflateView; initData dereferences it with !!, so onInflateView must run first.
     */
    private var webContainer: FrameLayout? = null
    private var h5GameFloat: H5GameFloat? = null
    private var ysGamePopup: YsGamePopup? = null

    /**
     * A full-size FrameLayout is the parent of both the web view and the game float.
     */
    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup) {
        val layout = FrameLayout(this)
        container.addView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        webContainer = layout
    }

    override fun processExtraData(extraData: Bundle?) {
        val url = intent?.getStringExtra("url")
        // An empty or missing url leaves currentUrl unchanged, so a new intent without one keeps
        // the old value.
        if (!TextUtils.isEmpty(url)) {
            currentUrl = url
        }
    }

    override fun initView() {
        val fullScreen = intent.getBooleanExtra("full_screen", false)
        val showTitle = intent.getBooleanExtra("show_title", true)
        // The toolbar appears only when the page is not full screen and show_title is true;
        // startWebView stores show_title as showTitle && showTitleBar.
        if (!fullScreen && showTitle) {
            setUpToolbarWithDefaults(intent.getStringExtra("title"), showRightView = false)
        }
    }

    override fun initData() {
        // The chain builds the view and starts loading currentUrl. It uses load_error_view for
        // main-frame errors, with strict security checks, the app's user-agent settings and its
        // own web and chrome clients. Links to other apps ask the user first, and unknown URL
        // schemes are intercepted.
        val agentWeb = AgentWeb.with(this)
            .setAgentWebParent(webContainer!!, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator(Color.parseColor("#2D8CF0"), 2)
            .setMainFrameErrorView(R.layout.load_error_view, -1)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setAgentWebWebSettings(UserAgentSettings())
            .setWebViewClient(SlyAgentWebViewClient())
            .setWebChromeClient(SlyWebChromeClient())
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .go(currentUrl)
        // The bridge is registered under the name "android", so the page reaches onPay and finish
        // as window.android.onPay and window.android.finish.
        agentWeb.jsInterfaceHolder?.addJavaObject("android", JsBridge())
        this.agentWeb = agentWeb
        // A page opened for an H5 game gets the game's float, which opens the game's menu.
        if ((intent.getBundleExtra("others")?.getLong("gameId") ?: 0L) > 0L) {
            val float = H5GameFloat(this)
            float.setOnClickListener { showH5GamePopup(null) }
            webContainer?.addView(float, FrameLayout.LayoutParams(SizeUtils.dp2px(48f), SizeUtils.dp2px(48f), Gravity.END or Gravity.CENTER_VERTICAL))
            h5GameFloat = float
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent see the new extras; only the url is read again
        // here.
        setIntent(intent)
        processExtraData(intent?.extras)
    }

    override fun onPause() {
        // The web view pauses before the activity's own onPause, and resumes before onResume
        // below.
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        val webView = agentWeb?.webCreator?.webView
        // Back walks the page history first and closes the screen only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        if (messageEvent is RefreshRealNameAuthEvent || messageEvent is BindPhoneSuccessEvent) {
            // Both events ask the page to refresh in place; showAnimation is sent as the string
            // "0".
            callPage("refreshCurrentPage", mapOf("showAnimation" to "0"))
        }
    }

    /** Runs the page's function with the data as its JSON argument. */
    protected fun callPage(function: String, data: Any?) {
        // Null data sends an empty argument. Otherwise Gson serialises it: mapOf("showAnimation"
        // to "0") becomes {"showAnimation":"0"}. Nothing runs if agentWeb is not built yet.
        agentWeb?.jsAccessEntrace?.quickCallJs(function, if (data == null) "" else GsonUtils.toJson(data))
    }

    /**
     * The base version only logs; the float's click passes null.
     */
    open fun showH5GamePopup(args: Bundle?) {
        Log.i(logTag, "showH5GamePopup $args")
    }

    fun getH5GameFloat(): H5GameFloat? = h5GameFloat

    fun getYsGamePopup(): YsGamePopup? = ysGamePopup

    fun setYsGamePopup(popup: YsGamePopup?) {
        ysGamePopup = popup
    }

    fun handleAuthResponse(item: ResponseItem<JsonObject>?) {
        // A missing auth_type ends here, and "pay_params" stays cached.
        val authType = item?.data?.get("auth_type")?.asInt ?: return
        // Types 1 and 2 show the real-name popup, whose confirm listener receives the type,
        // instead of paying.
        if (authType == 1 || authType == 2) {
            val popup = RealNameAuthPopup(this, false)
            popup.setOnMyClickListener(PayConfirmClickListener(authType, this))
            popup.showPopup()
        } else {
            // Any other type pays with the cached params, or an empty string when none are cached,
            // then removes them so a later pay does not reuse them.
            NativePayHelper.instance.startPay(this, CacheMemoryStaticUtils.get<String>("pay_params") ?: "")
            CacheMemoryStaticUtils.remove("pay_params")
        }
    }

    fun updateSocietyTaskSign() = callPage("updateSocietyTaskSign", null)

    fun updateSocietyMember(item: ResponseItem<List<SocietyMember>>?) = callPage("updateSocietyMember", item?.data)

    fun updateSignPlanReceiveSuccess(response: ResponseItem<SignPlanListBean.Tasks?>?) =
        callPage("updateSignPlanReceiveSuccess", response?.data)

    fun updateGrowthLevel(item: ResponseItem<JsonObject?>?) = callPage("updateGrowthLevel", item?.data)

    fun updateGiftListInfo(item: ResponseItem<GiftExchangeBean>?, extra: Int = 0) =
        callPage("updateGiftListInfo", mapOf("data" to item?.data, "extra" to extra))

    fun refreshGameShare(response: ResponseItem<JsonObject>?, type: Int) =
        callPage("refreshGameShare", response?.data)

    /** Saves the market configuration and opens the market page it names in this page. */
    fun saveUserInfoAndLoad(response: ResponseItem<JsonObject>?, marketUrl: String?) {
        val data = response?.data ?: return
        // The config is saved as raw JSON even when no URL follows.
        SharedPreferenceUtil.setThirdMarketConfig(data.toString())
        // An explicit marketUrl wins; an empty one falls back to "market_url_pro" from the
        // response.
        val url = if (TextUtils.isEmpty(marketUrl)) data.get("market_url_pro")?.asString else marketUrl
        if (!TextUtils.isEmpty(url)) {
            currentUrl = url
            agentWeb?.urlLoader?.loadUrl(url)
        }
    }

    fun updateMySociety(item: ResponseItem<MySocietyBean>?, requestType: Int) {
        // The society is stored before the page is told, so a card send that follows already has
        // it.
        mySocietyBean = item?.data
        callPage("updateMySociety", item?.data)
    }

    fun onCardGiveSuccess(response: ResponseItem<CardGiveBean>?) = callPage("cardGiveSuccess", response?.data)

    /**
     * This calls the same page function as onCardGiveSuccess, but wraps the data together with the
     * text.
     */
    fun onCardGiveResponse(response: ResponseItem<CardGiveBean>?, text: String?) =
        callPage("cardGiveSuccess", mapOf("data" to response?.data, "text" to text))

    fun showSignInSuccess(item: ResponseItem<SignSuccessBean>?) {
        SignInSuccessPopup(this, item?.data).show()
        callPage("signInSuccess", item?.data)
    }

    /**
     * The page reads loveRoomId under "phone" and ticketId under "sendMessage".
     */
    fun showShareCardConfirm(result: ResponseItem<PhoneVerifyBean?>?, loveRoomId: String, ticketId: String) =
        callPage("showShareCardConfirm", mapOf("data" to result?.data, "phone" to loveRoomId, "sendMessage" to ticketId))

    /** Shows the card the page shares, as it will look in the chat. */
    fun showCardAttachPopup(card: CardGiveBean, attachment: ShareGameAttachment) =
        callPage("showCardAttach", mapOf("card" to card, "attachment" to attachment))

    /** Sends the card as a chat message to each chosen user. */
    fun batchSendCardGive(checkList: List<*>, card: CardGiveBean) {
        // Each entry is turned into a JSON tree, and the recipient id is read from its
        // userProfile.id; an entry that is not a JSON object makes asJsonObject throw.
        checkList.forEach {
            val id = GsonUtils.getGson().toJsonTree(it).asJsonObject.getAsJsonObject("userProfile")?.get("id")?.asString
            // Each recipient gets a new attachment built from the card, with jump_url set to the
            // card's URL.
            val attachment = ShareGameAttachment(card.title, card.description, card.image, "", "society")
            attachment.jump_url = card.url
            val message = MessageBuilder.createCustomMessage(id, SessionTypeEnum.P2P, card.title, attachment)
            sendMessageByNimWithDefaults(id, message, mySocietyBean?.societyInfoResult?.society, false)
        }
    }

    /** The float of an H5 game page; its look changes by the values in a bundle. */
    class H5GameFloat(activity: Activity) : ImageView(activity) {
        init {
            // The float shows the launcher icon.
            setImageResource(R.mipmap.ic_launcher)
        }

        fun applyAnimation(args: Bundle) {
            // The duration defaults to 300 ms, and a float value is cut to whole milliseconds, so
            // 250.7 becomes 250. Only the keys that are present are animated; other properties
            // keep their current values.
            val anim = animate().setDuration(args.getFloat("animDuration", 300f).toLong())
            if (args.containsKey("alpha")) anim.alpha(args.getFloat("alpha"))
            if (args.containsKey("rotation")) anim.rotation(args.getFloat("rotation"))
            if (args.containsKey("translationX")) anim.translationX(args.getFloat("translationX"))
            anim.start()
        }
    }

    /** The page's calls into the app, beyond the common ones. */
    inner class JsBridge : AndroidJsBridge(this@WebViewActivity) {
        @JavascriptInterface
        fun onPay(json: String) {
            runOnUiThread {
                // The params are cached before the check, because handleAuthResponse reads them
                // when the answer arrives.
                CacheMemoryStaticUtils.put("pay_params", json)
                app.http.callback.GameApi.preCheckAuthorize(this@WebViewActivity)
            }
        }

        @JavascriptInterface
        fun finish() {
            // This bridge method shadows the activity's finish, so the qualified call is needed to
            // close the screen.
            runOnUiThread { this@WebViewActivity.finish() }
        }
    }

    companion object {
        /**
         * Opens a web page. [type] is the page's fitsSystemWindows flag; the other options ride
         * along as extras for the page.
         */
        @JvmStatic
        fun startWebView(
            activity: Activity,
            url: String?,
            title: String? = "",
            type: Int = 0,
            proxyUrl: String? = "",
            byPassRule: String? = "",
            imageUrl: String? = null,
            showTitle: Boolean = true,
            showTitleBar: Boolean = true,
            fullScreen: Boolean = false,
            steamProxyAddr: String? = ""
        ) {
            // The options are passed as string-keyed extras; this class itself reads url, title,
            // show_title, full_screen and others.
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            // type is stored under "fits_system_windows".
            intent.putExtra("fits_system_windows", type)
            // An empty or null proxyUrl falls back to steamProxyAddr.
            intent.putExtra("proxy_url", if (TextUtils.isEmpty(proxyUrl)) steamProxyAddr else proxyUrl)
            intent.putExtra("by_pass_rule", byPassRule)
            intent.putExtra("image_url", imageUrl)
            // show_title is false when either flag is false.
            intent.putExtra("show_title", showTitle && showTitleBar)
            intent.putExtra("full_screen", fullScreen)
            activity.startActivity(intent)
        }

        /**
         * Every other option keeps its default from startWebView.
         */
        @JvmStatic
        fun start(activity: Activity, url: String?, title: String?) = startWebView(activity, url, title)
    }
}
