/*
 * Runs the SMS-code check that confirms a club action for the bound phone. The views are built in
 * code, and initView reads the phone, title and extra bundle from the intent. sendCode posts the
 * number under REQUEST_SEND_CODE. onCodeSent then locks the send button behind a 60-second
 * countdown. confirm reads the trimmed code and, depending on whether the bundle holds "userId",
 * posts a transfer or a dissolve under REQUEST_CONFIRM. onCheckPhoneCodeResult closes the screen
 * once a transfer answer has errcode 0. The single timer is canceled in onDestroy.
 */
package com.valvavia.sly.android.activity.society

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.http.callback.ApiRequests
import app.http.callback.DissolveSocietyCallback
import app.http.callback.PhoneCodeCallback
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.ToastUtils
import ok.HttpClient

/**
 * 手机验证码校验: the bound phone confirms dissolving the club (empty title) or handing it over
 * ("转让社团", with "userId" and "societyNo" in the extra bundle).
 */
class SocietyCheckPhoneCodeActivity : BaseActivity() {

    /**
     * Phone number from EXTRA_PHONE. When it is null or empty, sendCode stops at a toast and sends
     * no request.
     */
    private var phone: String? = null

    /**
     * Extra bundle from EXTRA_ARGS. When it holds "userId", the screen runs in transfer mode;
     * otherwise it dissolves the club.
     */
    private var args: Bundle? = null

    private lateinit var codeInput: EditText

    private lateinit var sendButton: TextView

    /**
     * At most one countdown at a time. onCodeSent replaces it and onDestroy cancels it, so no tick
     * writes to the button after the screen is gone.
     */
    private var timer: CountDownTimer? = null

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_PHONE = "phone"
        const val EXTRA_ARGS = "args"
        const val REQUEST_SEND_CODE = 1
        const val REQUEST_CONFIRM = 2

        /**
         * Leaving args null gives dissolve mode. An empty title falls back to "解散社团" in initView.
         */
        fun start(activity: Activity, title: String, phone: String?, args: Bundle? = null) {
            val intent = Intent(activity, SocietyCheckPhoneCodeActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_PHONE, phone)
            intent.putExtra(EXTRA_ARGS, args)
            activity.startActivity(intent)
        }
    }

    /**
     * True only when args is non-null and contains "userId". A null bundle gives false, because
     * null == true is false.
     */
    private val isTransfer: Boolean
        get() = args?.containsKey("userId") == true

    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup) {
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // Reads the extra directly. With no phone extra, the label ends right after the prefix.
        root.addView(TextView(this).apply { text = "验证码将发送至 ${intent.getStringExtra(EXTRA_PHONE) ?: ""}" })
        codeInput = EditText(this).apply { hint = "请输入验证码" }
        root.addView(codeInput)
        sendButton = TextView(this).apply {
            text = "获取验证码"
            setPadding(24, 24, 24, 24)
            setOnClickListener { sendCode() }
        }
        root.addView(sendButton)
        root.addView(TextView(this).apply {
            text = "确定"
            setPadding(24, 24, 24, 24)
            setOnClickListener { confirm() }
        })
        container.addView(root)
    }

    override fun initView() {
        phone = intent.getStringExtra(EXTRA_PHONE)
        args = intent.getBundleExtra(EXTRA_ARGS)
        val title = intent.getStringExtra(EXTRA_TITLE)
        // A null or empty title shows the dissolve title.
        setUpToolbarWithDefaults(if (TextUtils.isEmpty(title)) "解散社团" else title)
    }

    private fun sendCode() {
        // Guards the phone!! below, so the request never goes out without a number.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请先绑定手机号")
            return
        }
        // The REQUEST_SEND_CODE tag lets this result be told apart from the REQUEST_CONFIRM
        // results.
        HttpClient.post(
            ApiRequests.apiUrl("/japi/social/society/sms/send"),
            ParamSigner.addCommonParamsOptionalToken(hashMapOf("cellphone" to phone!!), true),
            PhoneCodeCallback(this, REQUEST_SEND_CODE)
        )
    }

    private fun confirm() {
        // Trimmed, so input made only of spaces counts as empty and is rejected with a toast.
        val code = codeInput.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码")
            return
        }
        if (isTransfer) {
            // A missing "societyNo" is sent as "". Bundle.getLong gives 0 when the value is not a
            // long. For example, userId 42L is sent as "42".
            val params = hashMapOf(
                "societyNo" to (args?.getString("societyNo") ?: ""),
                "userId" to args!!.getLong("userId").toString(),
                "code" to code
            )
            HttpClient.post(
                ApiRequests.apiUrl("/japi/social/society/transfer"),
                ParamSigner.addCommonParamsOptionalToken(params, true),
                app.http.callback.SocietyCheckPhoneCallback(this, REQUEST_CONFIRM)
            )
        } else {
            // Dissolving sends only the code, with no club number.
            HttpClient.post(
                ApiRequests.apiUrl("/japi/social/society/dissolve"),
                ParamSigner.addCommonParamsOptionalToken(hashMapOf("code" to code), true),
                DissolveSocietyCallback(this, REQUEST_CONFIRM)
            )
        }
    }

    /** The code went out: the button counts down a minute before it can send again. */
    fun onCodeSent() {
        // Keeps the button disabled for the countdown. Canceling the old timer first stops two
        // timers from writing the label.
        sendButton.isEnabled = false
        timer?.cancel()
        timer = object : CountDownTimer(60_000, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds, truncated. For example, 45_800 ms left shows "45s".
                sendButton.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                sendButton.isEnabled = true
                sendButton.text = "重新获取"
            }
        }.start()
    }

    /** 转让社团的结果 */
    fun onCheckPhoneCodeResult(response: ResponseItem<JsonObject>?) {
        // A null response or a nonzero errcode does nothing, so the user stays on the screen and
        // can try again.
        if (response?.errcode == 0) {
            ToastUtils.showSuccess("转让社团成功")
            finish()
        }
    }

    override fun onDestroy() {
        // Cancels the countdown before the base teardown, so no tick touches the views afterwards.
        timer?.cancel()
        super.onDestroy()
    }
}
