/*
 * Shows a centered consent popup: a message with three clickable links to the agreement, privacy
 * and platform-rule pages, plus a WebView that loads a privacy digest page. onCreate builds the
 * linked text, wires both buttons and then sets up the WebView. The page can call back through a
 * JS bridge to open an HtmlActivity or to close the popup. Either button first reports the clicked
 * view to the registered ClickListener and then dismisses. Every dismissal, from a button or from
 * the page, posts MainActDialogEvent(1) on the default EventBus.
 */
package com.valvavia.sly.android.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.HtmlActivity
import com.valvavia.sly.android.event.MainActDialogEvent
import com.valvavia.sly.android.util.AppUtil
import listeners.ClickListener
import org.greenrobot.eventbus.EventBus

/**
 * When update is true, the title and the message parts switch to the "terms updated" wording;
 * otherwise the layout's title and the default wording stay.
 */
class PrivacyIndexPopup(
    context: Context,
    private val update: Boolean = false
) : CenterPopupView(context), View.OnClickListener {

    /**
     * Gets the clicked button view before the popup dismisses; when it is null, the buttons only
     * dismiss.
     */
    private var clickListener: ClickListener? = null

    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Looks each id up once and stores only non-null results, so an id that is not found is
     * searched again on every call; entries stay until clearViewCache runs.
     */
    fun getCachedView(viewId: Int): View? {
        var cachedView = viewCache[viewId]
        if (cachedView == null) {
            cachedView = findViewById(viewId)
            if (cachedView != null) {
                viewCache[viewId] = cachedView
            }
        }
        return cachedView
    }

    /**
     * Exposed to page scripts as the "android" object; its methods run on the WebView's JavaScript
     * thread, not the UI thread.
     */
    inner class PrivacyIndexPopupJsBridge {
        @JavascriptInterface
        fun getVersionName(): String? {
            return com.blankj.utilcode.util.AppUtils.getAppVersionName()
        }

        /**
         * 打开一个新Activity
         */
        @JavascriptInterface
        fun startActivity(param: String) {
            // Expects a JSON object such as {"url":"…","title":"…"}; unparsable input returns
            // without action, and a missing key becomes an empty string.
            val tempParams = GsonUtils.fromJson(param, MutableMap::class.java) ?: return
            HtmlActivity.startHtml(
                this@PrivacyIndexPopup.context as Activity,
                tempParams["url"] as String? ?: "",
                tempParams["title"] as String? ?: ""
            )
        }

        /**
         * 打开一个新的Activity
         */
        @JavascriptInterface
        fun startActivityV2(param: String) {
            // Behaves exactly like startActivity.
            val tempParams = GsonUtils.fromJson(param, MutableMap::class.java) ?: return
            HtmlActivity.startHtml(
                this@PrivacyIndexPopup.context as Activity,
                tempParams["url"] as String? ?: "",
                tempParams["title"] as String? ?: ""
            )
        }

        /**
         * 关闭对话框
         */
        @JavascriptInterface
        fun closeDialog() {
            LogUtils.i("WebViewPopup -> closeDialog")
            (context as Activity).runOnUiThread {
                dismiss()
            }
        }

        /**
         * Same effect as closeDialog; only the log text differs.
         */
        @JavascriptInterface
        fun finishPop() {
            LogUtils.i("WebViewPopup -> finishPop")
            (context as Activity).runOnUiThread {
                dismiss()
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_privacy_index
    }

    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.leave_sort_popup_width)
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        clickListener = onClickListener
    }

    override fun onCreate() {
        super.onCreate()
        val btCancelPr = findViewById<Button>(R.id.btn_cancel_pr)
        val btnOkPr = findViewById<Button>(R.id.btn_ok_pr)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        // Defaults used for the first-time consent; the update branch replaces both head and tail.
        var message = resources.getString(R.string.privacy_dialog_message)
        var messageTail = resources.getString(R.string.privacy_dialog_message_next)
        if (update) {
            message = resources.getString(R.string.privacy_dialog_message_update)
            messageTail = resources.getString(R.string.privacy_dialog_message_update_next)
            tvTitle.text = "用户协议及隐私政策更新"
        }
        // Result reads: message + agreement link + "、" + privacy link + "及" + rules link + tail;
        // each link uses font_color_main without underline and opens its page in an HtmlActivity.
        SpanUtils.with(findViewById(R.id.message_pr))
            .append(message)
            .append(resources.getString(R.string.login_msg_02))
            .setClickSpan(resources.getColor(R.color.font_color_main), false, { view ->
                openAgreement(view)
            })
            .append("、")
            .append(resources.getString(R.string.login_msg_03))
            .setClickSpan(resources.getColor(R.color.font_color_main), false, { view ->
                openPrivacyPolicy(view)
            })
            .append("及")
            .append(resources.getString(R.string.login_msg_06))
            .setClickSpan(resources.getColor(R.color.font_color_main), false, { view ->
                openPlatformRules(view)
            })
            .append(messageTail)
            .create()

        // Both buttons share onClick; the listener tells them apart by the view it receives.
        btCancelPr.setOnClickListener(this)
        btnOkPr.setOnClickListener(this)

        // Runs after the text and buttons are ready; it only starts the WebView load.
        initView()
    }

    override fun onClick(v: View?) {
        // The listener runs while the popup is still showing; dismissal comes after.
        clickListener?.onClick(v)
        dismiss()
    }

    override fun onDismiss() {
        // Posted before the base dismiss logic, for every dismissal path.
        EventBus.getDefault().post(MainActDialogEvent(1))
        super.onDismiss()
    }

    private fun openPrivacyPolicy(v: View) {
        // Requires the popup's context to be a BaseActivity; any other host fails the cast when a
        // link is tapped.
        HtmlActivity.startHtml(
            context as BaseActivity,
            ApiRequests.commonH5Url("/agreement/privacy"),
            resources.getString(R.string.privacy_title)
        )
    }

    private fun openAgreement(v: View) {
        HtmlActivity.startHtml(
            context as BaseActivity,
            ApiRequests.commonH5Url("/agreement"),
            resources.getString(R.string.agreement_title)
        )
    }

    private fun openPlatformRules(v: View) {
        HtmlActivity.startHtml(
            context as BaseActivity,
            ApiRequests.commonH5Url("/agreement/platform-rule"),
            resources.getString(R.string.mine_setting_penalties_rules)
        )
    }


    fun initView() {
        initWebView()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    @SuppressLint("JavascriptInterface")
    fun initWebView() {
        findViewById<WebView>(R.id.web_view).run {
            val settings = settings
            settings.javaScriptEnabled = true
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            // Skips the cache, so each load fetches the digest page fresh.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.domStorageEnabled = true
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // Keeps the default agent string and appends the app suffix to it.
            settings.userAgentString = settings.userAgentString + AppUtil.getUserAgentSuffix()
            // Registers the bridge under "android", the name page scripts must use.
            this.addJavascriptInterface(PrivacyIndexPopupJsBridge(), "android")
            settings.setMinimumFontSize(6)
            settings.defaultFontSize = 10
            this.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // A hit test of unknown type means no tapped link, as with redirects or script
                    // navigation; returning false lets the WebView load those itself.
                    val hitTestResult = view?.hitTestResult ?: return false
                    if (hitTestResult.type == WebView.HitTestResult.UNKNOWN_TYPE) {
                        return false
                    }
                    url ?: return false
                    try {
                        // 非 http(s) 链接交给系统处理
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            // Other schemes go to the system as a browsable VIEW intent; clearing
                            // component and selector leaves resolution to browsable intent
                            // filters.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            this@PrivacyIndexPopup.context.startActivity(intent)
                        } else {
                            // http(s) links load in this same WebView instead of leaving the
                            // popup.
                            view?.loadUrl(url)
                        }
                    } catch (_: Exception) {
                    }
                    // Returns true even when starting the intent threw, for example with no app to
                    // handle the scheme, so the WebView never tries to load that URL itself.
                    return true
                }
            }
            // The first page shown when the popup opens.
            loadUrl(ApiRequests.commonH5Url("/agreement/privacyDigest"))
        }

    }
}
