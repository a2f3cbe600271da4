/*
 * Runs the phone login screen, which has two modes sharing the phone and code fields: code login
 * and password login, plus QQ and WeChat login. Each login path goes through input checks and then
 * an agreement gate; if the user has not agreed yet, a popup appears, and the pending flags record
 * which action to resume once the user confirms. Requests go through ApiRequests tagged with ids 1
 * to 4 (code login, code sending, password or QQ token login, smart login), and start, error and
 * isLoadingEnable branch on those ids. A successful login stores the token, caches the response,
 * posts a success event and closes the screen.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.LoginAgreementPopup
import com.valvavia.sly.android.event.LoginSuccessEvent
import com.valvavia.sly.android.event.UnRegisterWXBDEvent
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.activity_login.*

import listeners.ClickListener
import listeners.ViewClickListener

import app.http.callback.ApiRequests

import org.greenrobot.eventbus.EventBus

/**
 * Relies on members inherited from BaseActivity that are not declared here: wxApi, wxBroadcast,
 * geetestBean, sourceKey, loginType, sendWechatAuth, startGeetest and showWarningPopup.
 */
class LoginActivity : BaseActivity() {

    // 密码登录状态
    private var passwordLoginMode = false
    // 协议同意状态
    private var agreementChecked = false

    // 同意协议后待继续的操作
    private var pendingQqLogin = false
    /**
     * Set when the WeChat icon is tapped before the agreement is checked, so continuePendingAction
     * can start WeChat auth after the user confirms.
     */
    private var pendingWxLogin = false
    /**
     * Set by the get-code button before requestVcode runs. It stays true only when requestVcode
     * stops at the agreement popup.
     */
    private var pendingVcodeLogin = false

    /**
     * Seconds left before the get-code button is enabled again. start resets it to 60, and error
     * sets it to 0 so the next tick restores the button.
     */
    private var countdownSeconds = 60

    companion object {
        /**
         * The message id the countdown handler uses both to post ticks and to remove them in
         * onDestroy.
         */
        const val countdownMessage = 0x1001

        /**
         * The isPasswordLogin extra is read in initData, which switches the screen to the account
         * panel in password mode.
         */
        fun startLogin(activity: Activity, isPasswordLogin: Boolean = false) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("isPasswordLogin", isPasswordLogin)
            activity.startActivity(intent)
        }
    }

    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity. Each
     * tick shows the current count, decrements it and schedules itself 1000 ms later. Starting
     * from 60, the label shows 60 down to 1 over 60 seconds, and the tick that sees 0 re-enables
     * the button without scheduling another tick.
     */
    private val countdownHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == countdownMessage) {
                if (countdownSeconds == 0) {
                    get_vcode_tv.isEnabled = true
                    get_vcode_tv.text = resources.getString(R.string.get_vcode)
                } else {
                    get_vcode_tv.text = String.format(resources.getString(R.string.count_down), countdownSeconds)
                    countdownSeconds--
                    sendEmptyMessageDelayed(countdownMessage, 1000L)
                }
            }
        }
    }

    override fun initStatusBar() {
        setImmersionBar(fitsSystemWindows = false)
    }

    /**
     * Request id 2 sends the code, and its progress is shown by the countdown instead of the
     * loading indicator.
     */
    override fun isLoadingEnable(requestId: Int): Boolean {
        return requestId != 2
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * Wires every control. The login button is enabled only while both text fields are non-empty.
     */
    override fun onPrepared() {
        close_img.setOnClickListener { this.onCloseClick(it) }

        phone_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Clearing the phone field disables login. Typing into it enables login only if the
            // code field already has text, so the button is never enabled with one field empty.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(phone_et!!.text)) {
                    login_tv!!.isEnabled = false
                } else {
                    if (!TextUtils.isEmpty(vcode_et!!.text)) {
                        login_tv!!.isEnabled = true
                    }
                }
            }
        })

        vcode_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(vcode_et!!.text)) {
                    login_tv!!.isEnabled = false
                } else {
                    if (!TextUtils.isEmpty(phone_et!!.text)) {
                        login_tv!!.isEnabled = true
                    }
                }
            }
        })

        // The mode flag picks the check to run: password mode also checks the password rule before
        // the agreement gate.
        login_tv.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                KeyboardUtils.hideSoftInput(login_tv)
                if (passwordLoginMode) {
                    validatePhoneAndPasswordLogin()
                } else {
                    validatePhoneAndLogin()
                }
            }
        })

        get_vcode_tv.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                // This flag is set before the agreement check; requestVcode clears it again
                // unless the agreement popup is shown.
                pendingVcodeLogin = true
                // If the phone number is invalid or the request is sent, requestVcode clears the
                // flag. If the agreement popup appears, the flag stays set, and confirming calls
                // requestVcode again.
                requestVcode()
            }
        })

        customer_icon.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                showDefaultDialog()
            }
        })

        forget_password.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                ForgetPasswordActivity.start(this@LoginActivity)
            }
        })

        title_tv.setOnClickListener { this.showVcodeLogin(it) }
        password_login.setOnClickListener { this.showPasswordLogin(it) }

        // The QQ client must be installed before anything else happens. Without the agreement, the
        // flag plus the popup defers the login until the user confirms.
        qq_iv.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                if (UMShareAPI.get(this@LoginActivity).isInstall(
                        this@LoginActivity,
                        SHARE_MEDIA.QQ
                    )
                ) {
                    if (agreementChecked) {
                        loginWithThirdParty(SHARE_MEDIA.QQ)
                    } else {
                        pendingQqLogin = true
                        showAgreementPopup()
                    }
                } else {
                    showToast("未发现\"QQ客户端\"，请安装后重试")
                }
            }
        })

        // Same gate as QQ, but the deferred action is sendWechatAuth, which runs after the
        // receiver registered in initData is in place.
        wx_iv.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                if (UMShareAPI.get(this@LoginActivity).isInstall(
                        this@LoginActivity,
                        SHARE_MEDIA.WEIXIN
                    )
                ) {
                    if (agreementChecked) {
                        sendWechatAuth()
                    } else {
                        pendingWxLogin = true
                        showAgreementPopup()
                    }
                } else {
                    showToast("未发现\"微信客户端\"，请安装后重试")
                }
            }
        })

        iv_agreement_level.setOnClickListener { this.toggleAgreement(it) }

        account_iv.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                cl_account_login.visibility = View.VISIBLE
                ll_third_login.visibility = View.GONE
                ll_bottom_third_login.visibility = View.VISIBLE
                account_iv.visibility = View.GONE
            }
        })

        // Clicking the icon in the bottom row goes through the main icon's listener, so the
        // install check and the agreement gate apply there too.
        third_login_wx_fl.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                wx_iv.callOnClick()
            }
        })
        third_login_qq_fl.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                qq_iv.callOnClick()
            }
        })
    }

    override fun initData() {

        // 取消注册微信登录广播
        EventBus.getDefault().post(UnRegisterWXBDEvent(BaseStartGameActivity::class.java))
        // 取消注册微信登录广播
        EventBus.getDefault().post(UnRegisterWXBDEvent(BaseActivity::class.java))

        // 微信登录相关
        wxApi = WXAPIFactory.createWXAPI(this, "wx267ea0a828e0e4c9")
        // The same id is passed to createWXAPI and to registerApp.
        wxApi?.registerApp("wx267ea0a828e0e4c9")
        // Registers after the two unregister events are posted, so this screen's receiver for
        // "wx_login" is set up once those events have gone out.
        registerWxReceiver()

        // Builds the notice text with two clickable spans, one opening the user agreement page and
        // one opening the privacy page, both in the same color.
        val remarkSpan = SpanUtils.with(remark_tv)
        remarkSpan.append(resources.getString(R.string.login_msg_01))
            .append(resources.getString(R.string.login_msg_02))
            .setClickSpan(resources.getColor(R.color.color_333333), false) { v -> this.openUserAgreement(v) }
            .append("和")
            .append(resources.getString(R.string.login_msg_03))
            .setClickSpan(resources.getColor(R.color.color_333333), false) { v -> this.openPrivacyPolicy(v) }
            .create()
        // 初始化极验
        initGeetest()
        // 判断是否主动转跳到密码登录
        val extras = intent.extras
        // Performs the clicks in order: first account_iv shows the account panel, then
        // password_login switches the form to password mode.
        if (extras != null) {
            val isPasswordLogin = extras.getBoolean("isPasswordLogin", false)
            if (isPasswordLogin) {
                account_iv.performClick()
                password_login.performClick()
            }
        }
        // Set on the shared UMShareAPI instance before any getPlatformInfo call in
        // loginWithThirdParty.
        val config = UMShareConfig()
        config.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(this).setShareConfig(config)
    }

    override fun onLoadingShown() {
        super.onLoadingShown()

        // If WeChat is installed, the third-party panel is shown first, with account_iv as the way
        // into phone login. Otherwise the phone login panel shows and the third-party icons move
        // to the bottom row.
        if (AppUtil.isWeixinInstalled(this@LoginActivity)) {
            cl_account_login.visibility = View.GONE
            ll_third_login.visibility = View.VISIBLE
            ll_bottom_third_login.visibility = View.GONE
            account_iv.visibility = View.VISIBLE
        } else {
            cl_account_login.visibility = View.VISIBLE
            ll_third_login.visibility = View.GONE
            ll_bottom_third_login.visibility = View.VISIBLE
            account_iv.visibility = View.GONE
        }
    }

    private fun onCloseClick(v: View) {
        finish()
    }

    /**
     * Does something only when leaving password mode, so repeated taps on the title do not clear
     * the field.
     */
    private fun showVcodeLogin(v: View) {
        if (passwordLoginMode) {
            title_tv_image.visibility = View.VISIBLE
            title_tv.setTextColor(resources.getColor(R.color.font_color_medium))
            title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            title_tv.typeface = Typeface.DEFAULT_BOLD
            password_login_image.visibility = View.GONE
            password_login.setTextColor(resources.getColor(R.color.font_color_hit))
            password_login.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            password_login.typeface = Typeface.DEFAULT
            forget_password.visibility = View.GONE
            get_vcode_tv.visibility = View.VISIBLE
            vcode_et.hint = resources.getString(R.string.vcode_hit)
            vcode_et.inputType = InputType.TYPE_CLASS_NUMBER
            // Code mode limits the shared field to 6 digits, and setText("") then clears any
            // password left over from password mode.
            vcode_et.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(6)))
            passwordLoginMode = false
            vcode_et.setText("")
        }
    }

    /**
     * Turns the code field into a masked password field limited to 16 characters, and hides the
     * get-code button because password login does not use a code.
     */
    private fun showPasswordLogin(v: View) {
        if (!passwordLoginMode) {
            title_tv_image.visibility = View.GONE
            title_tv.setTextColor(resources.getColor(R.color.font_color_hit))
            title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            title_tv.typeface = Typeface.DEFAULT
            password_login_image.visibility = View.VISIBLE
            password_login.setTextColor(resources.getColor(R.color.font_color_medium))
            password_login.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            password_login.typeface = Typeface.DEFAULT_BOLD
            forget_password.visibility = View.VISIBLE
            get_vcode_tv.visibility = View.GONE
            vcode_et.hint = resources.getString(R.string.password_hit_login)
            vcode_et.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            // The flag is set before the field is cleared, and clearing the field triggers the
            // watcher, which disables the login button.
            vcode_et.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(16)))
            passwordLoginMode = true
            vcode_et.setText("")
        }
    }

    /**
     * The image level mirrors the flag: level 0 for not agreed, level 1 for agreed.
     * continuePendingAction sets both to the agreed state.
     */
    private fun toggleAgreement(v: View) {
        if (agreementChecked) {
            agreementChecked = false
            iv_agreement_level.imageLevel = 0
        } else {
            agreementChecked = true
            iv_agreement_level.imageLevel = 1
        }
    }

    private fun openUserAgreement(v: View) {
        WebViewActivity.startWebView(
            this,
            ApiRequests.commonH5Url("/agreement"),
            resources.getString(R.string.agreement_title)
        )
    }

    private fun openPrivacyPolicy(v: View) {
        WebViewActivity.startWebView(
            this,
            ApiRequests.commonH5Url("/agreement/privacy"),
            resources.getString(R.string.privacy_title)
        )
    }

    /**
     * Creates the receiver only if none exists, then registers it for the local "wx_login" action.
     * unregisterWxReceiver undoes this in onDestroy.
     */
    private fun registerWxReceiver() {
        if (wxBroadcast == null) {
            wxBroadcast = BaseActivity.BhuWxBroadcast()
        }
        val filter = IntentFilter()
        filter.addAction("wx_login")
        LocalBroadcastManager.getInstance(this).registerReceiver(wxBroadcast!!, filter)
    }

    // 同意协议后继续执行之前被拦下的操作
    fun continuePendingAction() {
        // Confirming in the popup counts as agreeing, so the checkbox is set before the deferred
        // action runs.
        agreementChecked = true
        iv_agreement_level.imageLevel = 1
        // Checks in a fixed order: code request, then QQ, then WeChat. Each flag is cleared before
        // its action runs. If no flag is set, the popup came from the login button, so the login
        // for the current mode runs.
        if (pendingVcodeLogin) {
            pendingVcodeLogin = false
            requestVcode()
        } else if (pendingQqLogin) {
            pendingQqLogin = false
            loginWithThirdParty(SHARE_MEDIA.QQ)
        } else if (pendingWxLogin) {
            pendingWxLogin = false
            sendWechatAuth()
        } else if (passwordLoginMode) {
            loginByPassword()
        } else {
            loginByVcode()
        }
    }

    /**
     * Only shows the success toast. The countdown was already started by start for request id 2.
     */
    fun sendVcodeSuccess(response: ResponseItem<JsonObject?>?) {
        showToast(resources.getString(R.string.send_code_success), R.mipmap.icon_tips_success)
    }

    /**
     * A missing access_token is stored as an empty string. The whole data object is cached under
     * "login_result" before the success event is posted and the screen closes.
     */
    fun handleLoginResponse(response: ResponseItem<JsonObject?>?) {
        SharedPreferenceUtil.setToken(
            response?.data?.get("access_token")?.asString ?: ""
        )
        CacheMemoryStaticUtils.put(
            "login_result",
            response?.data
        )
        EventBus.getDefault().post(LoginSuccessEvent(MainActivity::class.java))
        finish()
    }

    /** A code or password login went through; a password login checks the password's strength first. */
    fun handleLoginResult(response: ResponseItem<JsonObject>?) {
        // The password is passed only in password mode. For code login an empty string skips the
        // strength check, and the result goes straight to handleLoginResponse.
        checkPasswordStrengthThenLogin(
            response as ResponseItem<JsonObject?>?,
            phone_et!!.text.toString(),
            if (passwordLoginMode) vcode_et!!.text.toString() else ""
        )
    }

    /**
     * Checks in order: first the phone format, then the agreement. With no pending flag set,
     * confirming the popup reaches loginByVcode through continuePendingAction.
     */
    fun validatePhoneAndLogin() {
        if (!AppUtil.isValidPhone(phone_et!!.text.toString())) {
            showToast(resources.getString(R.string.input_phone_not_right))
        } else if (agreementChecked) {
            loginByVcode()
        } else {
            showAgreementPopup()
        }
    }

    fun validatePhoneAndPasswordLogin() {
        if (!AppUtil.isValidPhone(phone_et!!.text.toString())) {
            showToast(resources.getString(R.string.input_phone_not_right))
        } else if (!AppUtil.isValidPassword(vcode_et!!.text.toString())) {
            showToast(resources.getString(R.string.password_rule))
        } else if (agreementChecked) {
            loginByPassword()
        } else {
            showAgreementPopup()
        }
    }

    /**
     * Request id 1. Its failures with code 20101 are handled in error.
     */
    fun loginByVcode() {
        ApiRequests.loginByPhoneCode(
            this, phone_et!!.text.toString(), vcode_et!!.text.toString(), 1
        )
    }

    /**
     * Request id 3. The geetest fields are sent if a result exists, but geetestBean is not cleared
     * here, whereas requestVcode clears it after one use.
     */
    fun loginByPassword() {
        if (geetestBean != null) {
            ApiRequests.loginByPassword(
                this, phone_et!!.text.toString(), vcode_et!!.text.toString(),
                geetestBean?.geetestChallenge, geetestBean?.geetestValidate,
                geetestBean?.geetestSeccode, geetestBean?.geetestStatus, 3
            )
        } else {
            ApiRequests.loginByPassword(
                this, phone_et!!.text.toString(), vcode_et!!.text.toString(),
                null, null, null, null, 3
            )
        }
    }

    /**
     * An invalid phone number clears the pending flag because there is nothing to resume. A
     * missing agreement keeps the flag for the popup. Otherwise the code is sent under request id
     * 2.
     */
    fun requestVcode() {
        if (!AppUtil.isValidPhone(phone_et!!.text.toString())) {
            pendingVcodeLogin = false
            showToast(resources.getString(R.string.input_phone_not_right))
        } else if (!agreementChecked) {
            showAgreementPopup()
        } else {
            pendingVcodeLogin = false
            if (this.geetestBean != null) {
                ApiRequests.sendLoginPhoneCode(
                    this, this.phone_et!!.text.toString(), this.geetestBean?.geetestChallenge,
                    this.geetestBean?.geetestValidate, this.geetestBean?.geetestSeccode,
                    this.geetestBean?.geetestStatus, 2
                )
                // Cleared after one use, so the next code request goes out without these values
                // unless startGeetest produces a new result.
                this.geetestBean = null
            } else {
                ApiRequests.sendLoginPhoneCode(
                    this,
                    this.phone_et!!.text.toString(), null, null,
                    null, null,
                    2
                )
            }
        }
    }

    /**
     * Touching outside the popup or pressing back does not dismiss it. Only a click on btn_ok
     * resumes the deferred action.
     */
    fun showAgreementPopup() {
        val popup = LoginAgreementPopup(this)
        popup.setOnMyClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                // Only the confirm button continues. Any other click clears the pending flags.
                if (view != null && view.id == com.synenix.cloudgame.R.id.btn_ok) {
                    continuePendingAction()
                } else {
                    pendingQqLogin = false
                    pendingWxLogin = false
                    pendingVcodeLogin = false
                }
            }
        })
        // The listener is set before show, so no click can arrive without it.
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(popup)
            .show()
    }

    /**
     * For request id 2, this resets the count to 60, disables the button and posts the first tick
     * at once, instead of the base class handling. Other ids go to super.start.
     */
    override fun start(requestId: Int) {
        if (requestId == 2) {
            countdownSeconds = 60
            get_vcode_tv.isEnabled = false
            countdownHandler.sendEmptyMessage(countdownMessage)
        } else {
            super.start(requestId)
        }
    }

    /**
     * A null or JSON-null token becomes an empty string, which is kept in sourceKey and sent to
     * smartLogin as request id 4.
     */
    override fun onThirdAuthSuccess(response: ResponseItem<JsonObject?>?) {
        sourceKey = response?.data?.get("token")?.takeIf { !it.isJsonNull }?.asString ?: ""
        ApiRequests.smartLogin(this, sourceKey, 4)
    }

    override fun error(error: Throwable?, requestId: Int) {
        // Request ids 2 and 3 share the geetest path. Because the QQ token request also uses id 3,
        // its errors take this branch as well.
        if (requestId == 2 || requestId == 3) {
            if (requestId == 2) {
                // 验证码获取失败的时候，重置读秒，直接重新显示读秒
                countdownSeconds = 0
            }
            // For error codes 20125 or 20128, this ends the request, starts geetest and returns
            // without super.error. For request id 2 the countdown was already set to 0, so the
            // button comes back on the next tick.
            if (error is ApiException && (error.errorCode == 20125 || error.errorCode == 20128)
            ) {
                super.end(requestId)

                startGeetest()
                return

            } else if (error is ApiException && error.errorCode == 20101) {
                super.end(requestId)
                LogUtils.iTag("login", error.data)
                // If error.data is null, the code falls through to super.error after super.end has
                // already run.
                if (error.data != null) {
                    showWarningPopup(error.data!!)
                    return
                }
            }
        } else if ((requestId == 1 || requestId == 4) && error is ApiException && error.errorCode == 20101) {
            super.end(requestId)
            if (error.data != null) {
                showWarningPopup(error.data!!)
                return
            }
        }

        super.error(error, requestId)
    }

    /**
     * Fetches the platform info through UMShareAPI. onComplete acts only when the platform is QQ.
     */
    private fun loginWithThirdParty(shareMedia: SHARE_MEDIA) {
        UMShareAPI.get(this).getPlatformInfo(this, shareMedia, object : UMAuthListener {
            override fun onStart(share_media: SHARE_MEDIA?) {
            }

            override fun onComplete(
                platform: SHARE_MEDIA?,
                action: Int,
                data: MutableMap<String, String>?
            ) {
                LogUtils.i("第三方登录授权成功：${data}")
                // Sets loginType to "1" and sends the QQ access_token under request id 3.
                if (platform == SHARE_MEDIA.QQ) {
                    loginType = "1"
                    ApiRequests.authorizeToken(
                        this@LoginActivity,
                        data?.get("access_token"),
                        loginType,
                        3
                    )
                }
            }

            // The toast text is the throwable's message, which can be null.
            override fun onError(shareMedia: SHARE_MEDIA?, errorCode: Int, throwable: Throwable?) {
                showToast(
                    throwable?.message
                )
            }

            override fun onCancel(shareMedia: SHARE_MEDIA?, cancelCode: Int) {
                // 用户取消授权
                showToast(
                    "用户取消登录"
                )
            }
        })
    }

    /**
     * Shows the icon and hides it 5000 ms later. The hide step goes through runOnUiThread, so it
     * runs on the main thread even if the Handler was built elsewhere.
     */
    fun showCustomerIconTemporarily() {
        customer_icon.visibility = View.VISIBLE
        try {
            Handler().postDelayed(
                { hideCustomerIconDelayed() },
                5000L
            )
        } catch (_: Exception) {
        }
    }

    private fun hideCustomerIconDelayed() {
        runOnUiThread { hideCustomerIcon() }
    }

    private fun hideCustomerIcon() {
        customer_icon.visibility = View.GONE
    }

    /**
     * Sets wxBroadcast to null even when no receiver was registered, so a later registerWxReceiver
     * call creates a new one.
     */
    private fun unregisterWxReceiver() {
        if (wxBroadcast != null) {
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(wxBroadcast!!)
        }
        wxBroadcast = null
    }

    fun checkPasswordStrengthThenLogin(
        response: ResponseItem<JsonObject?>?,
        phone: String = "",
        password: String = ""
    ) {
        // 密码不为空且不符合强密码规则
        if (!TextUtils.isEmpty(password) && !AppUtil.isStrongPassword(password)) {
            // Only reached when a non-empty password fails isStrongPassword. Either button still
            // completes the login.
            val commonPopup = CommonPopupV2(
                this,
                "温馨提示",
                "当前账号密码强度较弱，为保障你的账户安全，建议立即修改密码",
                "下次再说",
                "立即前往"
            )
            commonPopup.setOnPopupClickListener(object : ViewClickListener() {
                override fun onViewClick(v: View?) {
                    when (v?.id) {
                        // Cancel finishes the login at once. Clicks on ids other than btn_cancel
                        // and btn_ok do nothing.
                        com.synenix.cloudgame.R.id.btn_cancel -> {
                            // 不修改密码，直接登录
                            handleLoginResponse(response)
                        }

                        // Starts the password page with the phone number, then handleLoginResponse
                        // stores the token and closes this screen.
                        com.synenix.cloudgame.R.id.btn_ok -> {
                            // 跳转到修改密码页面
                            SettingPasswordStepOneActivity.start(
                                this@LoginActivity,
                                phone,
                                "修改登录密码"
                            )
                            // 关闭当前页面
                            handleLoginResponse(response)
                        }
                    }
                }
            })
            commonPopup.fromHtml()
        } else {
            handleLoginResponse(response)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful return from the phone binding page closes this screen as well.
        if (resultCode == Activity.RESULT_OK && requestCode == BindPhoneAfterThirdLoginActivity.requestCode) {
            finish()
        }
    }

    override fun onDestroy() {
        unregisterWxReceiver()
        super.onDestroy()
        // Removes any countdown tick still queued, so the handler no longer updates get_vcode_tv
        // after the activity is destroyed.
        countdownHandler.removeMessages(countdownMessage)
        UMShareAPI.get(this).release()
    }
}
