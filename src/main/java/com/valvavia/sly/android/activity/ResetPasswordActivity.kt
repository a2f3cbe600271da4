/*
 * A password-reset screen that sends a verification code by SMS to a phone number and then submits
 * that code with a new password. Three text watchers turn the submit button on only when the code,
 * password and confirmation fields all hold text. The code button and initView send request 2,
 * whose start and error hooks drive a Handler countdown. After that, any Geetest result is added
 * to the request. The submit button checks both passwords locally and then sends request 1.
 * Callers open the screen through Launcher.launch, which fills the "phone", "isSendCode" and
 * "title" extras that the rest of the class reads.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.databinding.ActivityResetPasswordBinding
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import app.http.callback.ApiRequests
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus
import kotlinx.android.synthetic.main.activity_reset_password.*

class ResetPasswordActivity : VbBaseActivity<ActivityResetPasswordBinding>() {

    // Seconds left before the code button works again. start(2) sets it to 60, each handler tick
    // counts it down, and error(2) forces it to 0 so that the next tick ends the countdown.
    private var countdownSeconds: Int = 60

    // Each tick shows the current value, decrements it and posts itself again one second later.
    // Starting from 60, the label reads 60 down to 1, and at 0 the button is re-enabled.
    private val countdownHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == COUNTDOWN_MESSAGE) {
                // Nothing is posted again in this branch, so reaching zero ends the message chain.
                if (countdownSeconds == 0) {
                    binding?.vcodeText?.isEnabled = true
                    binding?.vcodeText?.text = getString(R.string.get_vcode)
                } else {
                    binding?.vcodeText?.text =
                        String.format(getString(R.string.count_down), countdownSeconds)
                    countdownSeconds--
                    sendEmptyMessageDelayed(COUNTDOWN_MESSAGE, 1000L)
                }
            }
        }
    }

    override fun onPrepared() {
        binding?.vcodeEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Clearing this field disables submit at once. Typing here enables submit only if the
            // other two fields are also non-empty.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(binding?.vcodeEdit?.text)) {
                    binding?.submitText?.isEnabled = false
                } else {
                    if (!TextUtils.isEmpty(binding?.passwordEdit?.text)
                        && !TextUtils.isEmpty(sure_password_et.text)
                    ) {
                        binding?.submitText?.isEnabled = true
                    }
                }
            }
        })

        binding?.passwordEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(binding?.passwordEdit?.text)) {
                    binding?.submitText?.isEnabled = false
                } else {
                    if (!TextUtils.isEmpty(binding?.vcodeEdit?.text)
                        && !TextUtils.isEmpty(sure_password_et.text)
                    ) {
                        binding?.submitText?.isEnabled = true
                    }
                }
            }
        })

        // The confirmation field is reached through the synthetic view import, not through
        // binding. Its watcher follows the same rule as the other two fields.
        sure_password_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(sure_password_et.text)) {
                    binding?.submitText?.isEnabled = false
                } else {
                    if (!TextUtils.isEmpty(binding?.vcodeEdit?.text)
                        && !TextUtils.isEmpty(binding?.passwordEdit?.text)
                    ) {
                        binding?.submitText?.isEnabled = true
                    }
                }
            }
        })

        binding?.vcodeText?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                requestVerifyCode()
            }
        })

        binding?.submitText?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                // Both entries must pass AppUtil.isStrongPassword and then match each other. Each
                // failure shows a toast and returns before any request is sent.
                if (!AppUtil.isStrongPassword(binding?.passwordEdit?.text.toString())) {
                    showToast(getString(R.string.password_rule))
                    return
                }

                if (!AppUtil.isStrongPassword(sure_password_et.text.toString())) {
                    showToast(getString(R.string.password_rule))
                    return
                }

                if (!TextUtils.equals(
                        binding?.passwordEdit?.text.toString(),
                        sure_password_et.text.toString()
                    )
                ) {
                    showToast(getString(R.string.input_password_disaccord))
                    return
                }

                submitNewPassword()
            }
        })
    }

    // With isSendCode true, which is the default, the code is taken as already sent, so only the
    // countdown starts, from the initial 60. Otherwise a code is requested now.
    override fun initView() {
        setUpToolbarWithDefaults("", true)
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            title_tv.text = intent.getStringExtra("title")
        }
        if (intent.getBooleanExtra("isSendCode", true)) {
            countdownHandler.sendEmptyMessage(COUNTDOWN_MESSAGE)
        } else {
            requestVerifyCode()
        }

        binding?.sendCodeText?.apply {
            text = String.format(
                getString(R.string.send_code_to_phone),
                AppUtil.maskPhone(intent.getStringExtra("phone"))
            )
        }
        // initGeetest is called after the screen is set up. Its result later reaches
        // requestVerifyCode through geetestBean.
        initGeetest()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup):
            ActivityResetPasswordBinding {
        return ActivityResetPasswordBinding.inflate(inflater, container, true)
    }

    // Request 2, the code send, shows no loading indicator because the countdown label stands in
    // for it. Every other request id uses the loading indicator.
    override fun isLoadingEnable(requestId: Int): Boolean {
        return requestId != 2
    }

    override fun error(throwable: Throwable?, requestId: Int) {
        if (requestId == 2) {
            // Setting the countdown to zero makes the next handler tick restore the code button
            // after a failed send.
            countdownSeconds = 0
            if (throwable is ApiException) {
                // 需要重新进行人机验证
                if (throwable.errorCode == 20125
                    || throwable.errorCode == 20128
                ) {
                    // Returning here skips the base error handling, so no generic error is shown
                    // for these two codes. The user is sent to verification again instead.
                    startGeetest()
                    return
                }
            }
        }
        super.error(throwable, requestId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending ticks are dropped so the Handler does not keep updating views after the activity
        // is destroyed.
        countdownHandler.removeMessages(COUNTDOWN_MESSAGE)
    }

    override fun start(requestId: Int) {
        if (requestId == 2) {
            countdownSeconds = 60
            binding?.vcodeText?.isEnabled = false
            // Pending ticks are removed before the countdown restarts. Otherwise two chains would
            // run at once and the count would drop twice per second.
            countdownHandler.removeMessages(COUNTDOWN_MESSAGE)
            countdownHandler.sendEmptyMessage(COUNTDOWN_MESSAGE)
            // Returning here skips super.start for request 2.
            return
        }
        super.start(requestId)
    }

    // The "phone" extra is force-unwrapped, so a missing extra throws here.
    fun requestVerifyCode() {
        val phone = intent.getStringExtra("phone")!!
        if (geetestBean != null) {
            ApiRequests.requestPasswordFindCode(
                this, phone,
                geetestBean?.geetestChallenge,
                geetestBean?.geetestValidate,
                geetestBean?.geetestSeccode,
                geetestBean?.geetestStatus,
                2
            )
            // The Geetest result is cleared after one use, so the next request sends nulls unless
            // verification runs again.
            geetestBean = null
        } else {
            ApiRequests.requestPasswordFindCode(
                this, phone, null, null, null, null,
                2
            )
        }
    }

    fun onSendCodeSuccess(data: ResponseItem<JsonObject>?) {
        showToast(getString(R.string.send_code_success), R.mipmap.icon_tips_success)
    }

    // The new password and the entered code are sent under request id 1, which uses the loading
    // indicator.
    fun submitNewPassword() {
        ApiRequests.findPassword(
            this,
            intent.getStringExtra("phone")!!,
            binding?.vcodeEdit?.text.toString(),
            binding?.passwordEdit?.text.toString(),
            1
        )
    }

    // On success it posts a UserInfoRequestEvent aimed at MainActivity, returns RESULT_OK to the
    // caller and closes the screen.
    fun onResetSuccess(data: ResponseItem<JsonObject>?) {
        showToast(getString(R.string.reset_password_success), R.mipmap.icon_tips_success)
        EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object Launcher {
        /**
         * The message id that the countdown Handler sends and removes.
         */
        const val COUNTDOWN_MESSAGE = 0x1001

        /**
         * @param isSendCode 验证码是否已发送
         */
        fun launch(
            activity: Activity,
            phone: String?,
            requestCode: Int,
            isSendCode: Boolean = true,
            title: String? = ""
        ) {
            // The extra keys must match the ones read in initView, requestVerifyCode and
            // submitNewPassword. The caller receives the result under requestCode.
            val intent = Intent(activity, ResetPasswordActivity::class.java)
            intent.putExtra("phone", phone)
            intent.putExtra("isSendCode", isSendCode)
            intent.putExtra("title", title)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
