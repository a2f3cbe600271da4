/*
 * Runs the first step of a password change: the user requests an SMS code, types it and sends it
 * for verification. The get-code button calls launchGeetest, which sends request 2. The start hook
 * for id 2 then disables the button and begins a countdown in countDownHandler, which shares
 * countDown with error. The next button sends request 1. goToStepTwo opens
 * SettingPasswordStepTwoActivity with the ticket from a response.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SpanUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.databinding.ActivitySettingPasswordStepOneBinding
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import listeners.ViewClickListener

class SettingPasswordStepOneActivity : VbBaseActivity<ActivitySettingPasswordStepOneBinding>() {

    /**
     * Seconds until a new code can be requested; set to 60 on each send and forced to 0 when
     * sending fails.
     */
    private var countDown = 60

    // Updates the resend button once per second until the countdown reaches zero
    private val countDownHandler = object : Handler() {
        // Each tick shows the value, decrements it and reposts after 1000 ms. Starting at 60, the
        // button reads 60 at once and 1 after 59 s. The tick at 60 s finds 0, re-enables the
        // button and stops reposting.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                WHAT_COUNT_DOWN -> {
                    if (countDown == 0) {
                        binding?.tvGetCode?.setEnabled(true)
                        binding?.tvGetCode?.setText(resources.getString(R.string.get_vcode))
                    } else {
                        binding?.tvGetCode?.let {
                            it.text = String.format(resources.getString(R.string.count_down), countDown)
                        }
                        countDown--
                        sendEmptyMessageDelayed(WHAT_COUNT_DOWN, 1000)
                    }
                }
            }
        }
    }

    override fun onPrepared() {
        binding?.etCode?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Next is enabled only while the code field holds at least one character.
                binding?.tvNext?.isEnabled = !TextUtils.isEmpty(binding?.etCode?.text)
            }
        })

        binding?.tvGetCode?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                launchGeetest()
            }
        })

        binding?.tvNext?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                requestVerifyCode()
            }
        })
    }

    override fun initData() {
        setUpToolbarWithDefaults(intent.getStringExtra("title"), true, showDivider = true)

        val phone = AppUtil.maskPhone(intent.getStringExtra("phone"))
        // The tip is built only when maskPhone returns non-null. It is the title with one fixed
        // word removed, a fixed prompt, then the masked number in an accent colour.
        phone?.let {
            SpanUtils.with(binding?.tvPhoneTip)
                    .append(intent.getStringExtra("title")?.replace("登录", "") + "需验证您的手机：")
                    .append(it)
                    .setForegroundColor(Color.parseColor("#F56F28"))
                    .create()
        }

        initGeetest()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivitySettingPasswordStepOneBinding {
        return ActivitySettingPasswordStepOneBinding.inflate(inflater, container, true)
    }

    override fun start(requestId: Int) {
        when (requestId) {
            2 -> {
                // For id 2 the counter restarts at 60 and the first tick is posted at once; other
                // ids get the base behaviour.
                countDown = 60
                binding?.tvGetCode?.isEnabled = false
                countDownHandler.sendEmptyMessage(WHAT_COUNT_DOWN)
            }

            else -> {
                super.start(requestId)
            }
        }
    }

    override fun isLoadingEnable(requestId: Int): Boolean {
        // Request 2 runs without the loading indicator; every other id keeps it.
        return requestId != 2
    }

    override fun error(throwable: Throwable?, requestId: Int) {
        if (requestId == 2) {
            // Zeroing countDown makes the next pending tick re-enable the button. Codes 20125 and
            // 20128 restart the captcha and skip the base error handling.
            countDown = 0
            if (throwable is ApiException && (throwable.errorCode == 20125 || throwable.errorCode == 20128)) {
                startGeetest()
                return
            }
        }
        super.error(throwable, requestId)
    }

    override fun onDestroy() {
        KeyboardUtils.fixSoftInputLeaks(this)
        super.onDestroy()
        // Pending ticks are dropped so the handler no longer updates this activity's views after
        // destroy.
        countDownHandler.removeMessages(WHAT_COUNT_DOWN)
    }

    private fun requestVerifyCode() {
        ApiRequests.verifyPasswordUpdate(this, binding?.etCode?.text.toString(), 1)
    }

    fun onSendCodeSuccess(item: ResponseItem<JsonObject>?) {
        showToast(resources.getString(R.string.send_code_success), R.mipmap.icon_tips_success)
    }

    private fun launchGeetest() {
        // A stored captcha result is sent and then cleared, so each result is used once; without
        // one, all four captcha fields go as null.
        if (geetestBean != null) {
            ApiRequests.sendPasswordCode(this, geetestBean?.geetestChallenge, geetestBean?.geetestValidate, geetestBean?.geetestSeccode, geetestBean?.geetestStatus, 2)
            geetestBean = null
        } else {
            ApiRequests.sendPasswordCode(this, null, null, null, null, 2)
        }
    }

    fun goToStepTwo(item: ResponseItem<JsonObject>?) {
        // A missing data object or ticket passes null as the ticket; this step then finishes.
        SettingPasswordStepTwoActivity.start(this, intent.getStringExtra("title"), item?.data?.get("ticket")?.asString)
        finish()
    }

    companion object {
        const val WHAT_COUNT_DOWN = 0x1001

        /**
         * title defaults to an empty string, and phone may be null.
         */
        fun start(activity: Activity, phone: String?, title: String? = "") {
            val intent = Intent(activity, SettingPasswordStepOneActivity::class.java)
            intent.putExtra("phone", phone)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }

    }
}
