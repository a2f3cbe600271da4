/*
 * Lets the user bind a phone number to the account after entering a verification code. Two text
 * watchers enable the bind button only while both fields hold text. A valid phone number is
 * required before a code request (request id 2) or a bind request (request id 1) is sent. Request
 * id 2 runs a 60-second countdown on the code button through the handler, and errors 20125 or
 * 20128 start a Geetest challenge whose result is sent with the next code request. A successful
 * bind posts refresh events and closes the screen.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.SpanUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.event.BindPhoneSuccessEvent
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import kotlinx.android.synthetic.main.activity_bind_phone.*
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus

open class BindPhoneActivity: BaseActivity() {

    /**
     * Seconds left on the code-button countdown. start(2) sets it to 60, and error() sets it to 0
     * so the next handler tick ends the countdown early.
     */
    private var countDown = 60
    /**
     * Each COUNT_DOWN_MSG shows the current value, decrements it and posts itself again after one
     * second. Starting from 60, the button shows 60 down to 1. The 61st message finds 0, restores
     * the label and re-enables the button.
     */
    private val countDownHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == COUNT_DOWN_MSG) {
                if (countDown == 0) {
                    get_vcode_tv.isEnabled = true
                    get_vcode_tv.text = resources.getString(R.string.get_vcode)
                } else {
                    get_vcode_tv.text = java.lang.String.format(resources.getString(R.string.count_down), countDown)
                    countDown--
                    sendEmptyMessageDelayed(COUNT_DOWN_MSG, 1000)
                }
            }
        }
    }

    override fun onDestroy() {
        // Drops any pending countdown message so the handler does not touch views after the
        // activity is destroyed.
        countDownHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun initViews() {
        setUpToolbarWithDefaults("手机绑定", true, goBackShow = false)
        // 设置用户登录协议
        SpanUtils.with(tv_protocal).apply {
            append(resources.getString(R.string.login_msg_01))
            // The two labels become clickable spans that open the agreement page and the privacy
            // page in a web view.
            append(resources.getString(R.string.login_msg_02)).setClickSpan(resources.getColor(R.color.color_333333), false) {
                openAgreement(it)
            }
            append("和")
            append(resources.getString(R.string.login_msg_03)).setClickSpan(resources.getColor(R.color.color_333333), false) {
                openPrivacy(it)
            }
        }.create()
    }

    override fun onPrepared() {
        // The rule is the same for both watchers: emptying either field disables the bind button,
        // and filling one enables it only when the other already has text.
        phone_et.addTextChangedListener(object :TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(phone_et.text)) {
                    bind_phone_tv.isEnabled = false
                } else if (!TextUtils.isEmpty(vcode_et.text)) {
                    bind_phone_tv.isEnabled = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        vcode_et.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(vcode_et.text)) {
                    bind_phone_tv.isEnabled = false
                } else if (!TextUtils.isEmpty(phone_et.text)) {
                    bind_phone_tv.isEnabled = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        get_vcode_tv.setOnClickListener { onGetVcodeClick(it) }
        bind_phone_tv.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                bindPhone()
            }
        })
        tv_can_not_bind.setOnClickListener { openHelpCenter(it) }
    }

    private fun openHelpCenter(view: View) {
        // Without a stored token the help page opens without a partnerId. Otherwise the current
        // user's uid is appended.
        val url = if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
           "/helpCenter/new"
        } else {
            "/helpCenter/new?partnerId=${AppUtil.currentUser?.uid}"
        }
        WebViewActivity.startWebView(this, ApiRequests.commonH5Url(url))
    }

    private fun openAgreement(view: View) {
        WebViewActivity.startWebView(this, ApiRequests.commonH5Url("/agreement"), resources.getString(R.string.agreement_title))
    }

    private fun openPrivacy(view: View) {
        WebViewActivity.startWebView(this, ApiRequests.commonH5Url("/agreement/privacy"), resources.getString(R.string.privacy_title))
    }

    /**
     * 绑定手机
     */
    open fun bindPhone() {
        // An invalid number shows a message and sends nothing.
        if (!AppUtil.isValidPhone(phone_et.text.toString())) {
            showMessage(resources.getString(R.string.input_phone_not_right))
            return
        }

        ApiRequests.bindCellphone(this, phone_et.text.toString(), vcode_et.text.toString(), 1)
    }

    /**
     * Asks MainActivity to reload user info and tells BridgeWebViewActivity and
     * MineSettingListActivity that the phone is bound before the screen finishes.
     */
    override fun onBindPhoneSuccess(item: ResponseItem<JsonObject>?) {
        showToast(resources.getString(R.string.bind_phone_success), R.mipmap.icon_tips_success)
        EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))
        EventBus.getDefault().post(BindPhoneSuccessEvent(BridgeWebViewActivity::class.java))
        EventBus.getDefault().post(BindPhoneSuccessEvent(MineSettingListActivity::class.java))
        finish()
    }

    /**
     * The countdown starts when the code request starts, not when it succeeds. Other request ids
     * keep the base behaviour.
     */
    override fun start(requestId: Int) {
        if (requestId == 2) {
            countDown = 60
            get_vcode_tv.isEnabled = false
            countDownHandler.sendEmptyMessage(COUNT_DOWN_MSG)
        } else {
            super.start(requestId)
        }
    }

    /**
     * The code request shows no loading indicator, since the button countdown gives the feedback
     * instead.
     */
    override fun isLoadingEnable(requestId: Int): Boolean {
        return requestId != 2
    }

    /**
     * For request ids 2 and 3, errors 20125 and 20128 end the request and start a Geetest
     * challenge instead of the base error handling. A failed code request also sets countDown to
     * 0, which releases the button on the next tick.
     */
    override fun error(e: Throwable?, requestId: Int) {
        if (requestId == 2 || requestId == 3) {
            if (requestId == 2) {
                countDown = 0
            }
            if (e is ApiException) {
                if (e.errorCode == 20125 || e.errorCode == 20128) {
                    super.end(requestId)
                    // 开启验证码
                    startGeetest()
                    return
                }
            }
        }

        super.error(e, requestId)
    }

    /**
     * 请求验证码
     */
    private fun onGetVcodeClick(view: View?) {
        requestVcode()
    }

    /**
     * 请求验证码
     */
    open fun requestVcode() {
        if (!AppUtil.isValidPhone(phone_et.text.toString())) {
            showMessage(resources.getString(R.string.input_phone_not_right))
            return
        }

        if (geetestBean != null) {
            ApiRequests.requestGeetestVcode(this, phone_et.text.toString(), geetestBean?.geetestChallenge,
                    geetestBean?.geetestValidate, geetestBean?.geetestSeccode, geetestBean?.geetestStatus, 2)
            geetestBean = null
        } else {
            ApiRequests.requestGeetestVcode(this, phone_et.text.toString(), null, null, null, null,
                    2)
        }
    }

    /**
     * 验证码发送成功
     */
    fun onSendCodeSuccess(responseItem: ResponseItem<JsonObject>?) {
        showToast(resources.getString(R.string.send_code_success), R.mipmap.icon_tips_success)
    }

    companion object {
        fun startBindPhone(activity: Activity) {
            activity.startActivity(Intent(activity, BindPhoneActivity::class.java))
        }

        /**
         * Message code that the countdown handler reacts to. It has no other meaning here.
         */
        const val COUNT_DOWN_MSG = 0x1001
    }

}
