/*
 * Lets the user request a password-reset code for a phone number and moves on to the reset screen
 * once the code is sent. A text watcher enables the get-code button while the phone field has
 * text, and a click runs sendVerifyCode, which checks the number and calls
 * ApiRequests.requestPasswordFindCode with request id 2. If that request fails with error code
 * 20125 or 20128, startGeetest runs in place of the base error handling. On success,
 * onSendCodeSuccess opens ResetPasswordActivity for a result, and a RESULT_OK from it closes this
 * screen too.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.http.callback.ApiRequests
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.databinding.ActivityForgetPasswordBinding
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import listeners.ViewClickListener

class ForgetPasswordActivity : VbBaseActivity<ActivityForgetPasswordBinding>() {

    companion object {
        /**
         * onActivityResult matches this code to tell the reset screen's result apart from other
         * results.
         */
        private const val REQUEST_CODE_RESET = 0x2002

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ForgetPasswordActivity::class.java))
        }
    }

    override fun onPrepared() {
        binding?.etPhone?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // This checks only that the field is not empty; the phone format is checked later,
                // in sendVerifyCode.
                binding?.tvGetCode?.isEnabled = !TextUtils.isEmpty(binding?.etPhone?.text)
            }
        })
        binding?.tvGetCode?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                sendVerifyCode()
            }
        })
        binding?.ivHelp?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                showDefaultDialog()
            }
        })
    }

    override fun initData() {
        setUpToolbarWithDefaults("", true)
        initGeetest()
    }

    override fun error(e: Throwable?, request: Int) {
        // Request id 2 is the id that both calls in sendVerifyCode pass, so only code-sending
        // failures can start Geetest here.
        if (request == 2 && e is ApiException) {
            if (e.errorCode == 20125 || e.errorCode == 20128) {
                startGeetest()
                return
            }
        }
        super.error(e, request)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_RESET && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    private fun sendVerifyCode() {
        // An invalid number shows a toast and sends no request.
        if (!AppUtil.isValidPhone(binding?.etPhone?.text.toString())) {
            showToast(resources.getString(R.string.input_phone_not_right))
            return
        }
        if (geetestBean != null) {
            ApiRequests.requestPasswordFindCode(
                this,
                binding?.etPhone?.text.toString(),
                geetestBean?.geetestChallenge, geetestBean?.geetestValidate, geetestBean?.geetestSeccode, geetestBean?.geetestStatus,
                2
            )
            // The stored result is cleared after one request, so the next attempt sends nulls
            // unless a new result has been stored.
            geetestBean = null
        } else {
            ApiRequests.requestPasswordFindCode(
                this,
                binding?.etPhone?.text.toString(), null, null, null, null, 2
            )
        }
    }

    /**
     * Shows the help icon and posts a task that hides it again after 5 * 1000 = 5000 ms; any
     * exception from the Handler is swallowed.
     */
    private fun showButtonTemporarily() {
        binding?.ivHelp?.visibility = View.VISIBLE
        try {
            Handler().postDelayed({ runOnUiThread { binding?.ivHelp?.visibility = View.GONE } }, (5 * 1000).toLong())
        } catch (e: Exception) {
        }
    }

    /**
     * Passes the phone text as currently typed and REQUEST_CODE_RESET, so RESULT_OK from the reset
     * screen reaches onActivityResult and closes this activity.
     */
    fun onSendCodeSuccess(item: ResponseItem<JsonObject>?) {
        showToast(resources.getString(R.string.send_code_success), R.mipmap.icon_tips_success)
        ResetPasswordActivity.launch(this, binding?.etPhone?.text.toString(), REQUEST_CODE_RESET)
    }

    /**
     * The loading indicator is enabled for every request id.
     */
    override fun isLoadingEnable(request: Int): Boolean {
        return true
    }

    /**
     * Passing true attaches the inflated layout directly to the container.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivityForgetPasswordBinding =
        ActivityForgetPasswordBinding.inflate(inflater, container, true)
}
