/*
 * Runs the code step of a phone-verified flow as a template. Subclasses override titleText,
 * phoneTip, sendCode and submitCode, while the countdown, captcha fallback and result handling
 * stay here. Tapping get-code calls sendCode, and the start hook for request 2 disables the button
 * and starts a countdown driven by countDownHandler messages. If the send fails with error 20125
 * or 20128, the countdown is stopped and the captcha is started; sendCode passes and clears
 * geetestBean on the next send. Tapping next calls submitCode with the typed code, and a success
 * hands the ticket to step two.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.SpanUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import listeners.ViewClickListener

/**
 * 修改手机绑定第一步：向当前绑定的手机发送验证码，验证通过后带着 ticket 进入第二步。
 * Request 2 sends the code (no loading view; the button counts down instead), request 1 checks it.
 */
open class ModifyPhoneStepOneActivity : BaseActivity() {

    companion object {
        /**
         * The one message the countdown handler posts to itself; it is also the id removed on
         * destroy.
         */
        const val COUNT_DOWN_MSG = 0x1001

        fun start(activity: Activity, phone: String?) {
            val intent = Intent(activity, ModifyPhoneStepOneActivity::class.java)
            intent.putExtra("phone", phone)
            activity.startActivity(intent)
        }
    }

    /**
     * Seconds left. Each tick shows the value, then lowers it, so the button reads 60 down to 1
     * and is re-enabled on the tick that finds 0, about 61 seconds after the send.
     */
    private var countDown = 60

    protected open val titleText = "修改手机绑定"
    protected open val phoneTip = "修改绑定需验证您的手机："

    /**
     * These views are looked up on every access rather than cached, and are null when the layout
     * lacks the id.
     */
    private val codeEt: EditText? get() = findViewById(R.id.et_code)
    private val getCodeTv: TextView? get() = findViewById(R.id.tv_get_code)
    private val nextTv: TextView? get() = findViewById(R.id.tv_next)

    private val countDownHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what != COUNT_DOWN_MSG) return
            // Setting countDown to 0 from outside, as error does, makes the next pending tick
            // re-enable the button instead of counting on.
            if (countDown == 0) {
                getCodeTv?.isEnabled = true
                getCodeTv?.text = resources.getString(R.string.get_vcode)
            } else {
                getCodeTv?.text = String.format(resources.getString(R.string.count_down), countDown)
                countDown--
                sendEmptyMessageDelayed(COUNT_DOWN_MSG, 1000)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_modify_phone_step_one

    override fun initView() {
        setUpToolbarWithDefaults(titleText, true, showDivider = true)
        // The tip is only written when maskPhone returns a value. Otherwise the tip view keeps its
        // layout text.
        AppUtil.maskPhone(intent.getStringExtra("phone"))?.let {
            SpanUtils.with(findViewById(R.id.tv_phone_tip))
                .append(phoneTip)
                .append(it)
                .setForegroundColor(Color.parseColor("#F56F28"))
                .create()
        }
        initGeetest()
    }

    override fun onPrepared() {
        codeEt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Next is enabled only while the box holds at least one character.
                nextTv?.isEnabled = !TextUtils.isEmpty(s)
            }
        })
        getCodeTv?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                sendCode()
            }
        })
        nextTv?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                submitCode(codeEt?.text.toString())
            }
        })
    }

    /** Checks the code; request 1. */
    protected open fun submitCode(code: String) = ApiRequests.verifyOldPhoneCode(this, code, 1)

    /** A captcha result goes with one send only. */
    protected open fun sendCode() {
        // With no captcha done, all four captcha fields go to the request as null.
        val bean = geetestBean
        geetestBean = null
        ApiRequests.sendOldPhoneCode(
            this, bean?.geetestChallenge, bean?.geetestValidate, bean?.geetestSeccode, bean?.geetestStatus, 2
        )
    }

    /** The code went out to the bound phone. */
    fun onStepOneResult(item: ResponseItem<JsonObject>?) {
        showToast(resources.getString(R.string.send_code_success), R.mipmap.icon_tips_success)
    }

    /** The code was right: step two gets the ticket, and this step leaves the back stack. */
    fun handleStepOneResponse(response: ResponseItem<JsonObject>?) {
        // A missing ticket reaches step two as an empty string.
        ModifyPhoneStepTwoActivity.launch(this, response?.data?.get("ticket")?.asString ?: "")
        finish()
    }

    /**
     * Returns true for every request id except 2.
     */
    override fun isLoadingEnable(requestId: Int): Boolean = requestId != 2

    /**
     * For request 2 the base start is skipped. The button is disabled here, so a second send
     * cannot begin while a countdown runs, and the first tick is posted at once.
     */
    override fun start(requestId: Int) {
        if (requestId == 2) {
            countDown = 60
            getCodeTv?.isEnabled = false
            countDownHandler.sendEmptyMessage(COUNT_DOWN_MSG)
            return
        }
        super.start(requestId)
    }

    override fun error(ex: Throwable?, reqCode: Int) {
        if (reqCode == 2) {
            // Any failed send stops the countdown at its next tick.
            countDown = 0
            // For these two codes the message is not shown: super.end is called in place of
            // super.error, and the captcha starts.
            if (ex is ApiException && (ex.errorCode == 20125 || ex.errorCode == 20128)) {
                super.end(reqCode)
                startGeetest()
                return
            }
        }
        super.error(ex, reqCode)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending ticks are removed, so none runs after the activity is destroyed.
        countDownHandler.removeMessages(COUNT_DOWN_MSG)
    }
}
