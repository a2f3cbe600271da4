/*
 * Runs the second step of changing the bound phone number: the user types a new number and an SMS
 * code, and both requests carry the "ticket" extra passed in through launch. Request ids link the
 * callbacks: 2 is the code request and 1 is the number update. start(2) disables the send button
 * and runs a 60-second countdown in place of a loading view. For ids 2 or 3, error codes 20125 or
 * 20128 start the Geetest check instead of the default error handling; a pending geetestBean is
 * then used once by the next code request.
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
import com.valvavia.sly.android.databinding.ActivityModifyPhoneStepTwoBinding
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import org.greenrobot.eventbus.EventBus
import app.http.callback.ApiRequests
import listeners.ViewClickListener

/**
 * 描述　:修改手机号绑定
 */
class ModifyPhoneStepTwoActivity :
    VbBaseActivity<ActivityModifyPhoneStepTwoBinding>(){

    companion object {

        const val COUNT_DOWN_MSG = 0x1001

        /**
         * Stores the ticket as an extra; sendVerifyCode and bindPhone both read it back with a
         * non-null assertion.
         */
        fun launch(activity: Activity, ticket:String? = "") {
            val intent = Intent(activity, ModifyPhoneStepTwoActivity::class.java)
            intent.putExtra("ticket", ticket)
            activity.startActivity(intent)
        }
    }

    /**
     * Seconds left on the send button. start(2) resets it to 60, and a failed code request sets it
     * to 0 so the next tick restores the button.
     */
    private var countDown = 60

    /**
     * Each message shows the remaining seconds, decrements and reposts itself one second later.
     * From 60 it shows 60, 59 … 1; the message after 1 finds 0, re-enables the button and stops
     * reposting.
     */
    private val countDownHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                COUNT_DOWN_MSG -> if (countDown == 0) {
                    binding?.sendCode?.isEnabled = true
                    binding?.sendCode?.text = resources.getString(R.string.get_vcode)
                } else {
                    binding?.sendCode?.text = String.format(resources.getString(R.string.count_down),
                        countDown)
                    countDown--
                    sendEmptyMessageDelayed(COUNT_DOWN_MSG, 1000)
                }
            }
        }
    }

    override fun onPrepared() {

        binding?.phone?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Submit is enabled only while both fields are non-empty, so each watcher also checks
            // the other field. An empty field disables it; otherwise it is enabled only if the
            // other field has text.
            override fun afterTextChanged(editable: Editable?) {
                if(TextUtils.isEmpty(binding?.phone?.text)){
                    binding?.submit?.isEnabled = false
                }else{
                    if(!TextUtils.isEmpty(binding?.code?.text)){
                        binding?.submit?.isEnabled = true
                    }
                }
            }
        })

        binding?.code?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                if(TextUtils.isEmpty(binding?.code?.text)){
                    binding?.submit?.isEnabled = false
                }else{
                    if(!TextUtils.isEmpty(binding?.phone?.text)){
                        binding?.submit?.isEnabled = true
                    }
                }
            }
        })

        binding?.sendCode?.setOnClickListener(object : ViewClickListener(){
            override fun onClick(view: View?) {
                sendVerifyCode()
            }
        })

        binding?.submit?.setOnClickListener(object : ViewClickListener(){
            override fun onClick(view: View?) {
                bindPhone()
            }
        })
    }

    override fun initView() {

        setUpToolbarWithDefaults("修改手机绑定", showBackButton = true, isTranslucent = true)

        initGeetest()
    }

    /**
     * For the code request (2) and id 3, errors 20125 or 20128 close the request through super.end
     * and open the Geetest challenge, skipping super.error.
     */
    override fun error(e: Throwable?, requestId: Int) {
        if (requestId == 2 || requestId == 3) {
            if(requestId ==2){
                countDown = 0
            }
            if(e is ApiException){
                if (e.errorCode == 20125 || e.errorCode == 20128) {
                    super.end(requestId)
                    startGeetest()
                    return
                }
            }
        }
        super.error(e, requestId)
    }


    /**
     * The code request shows no loading view (see isLoadingEnable). Instead it disables the send
     * button and starts the countdown; every other id goes to the base handling.
     */
    override fun start(requestId: Int) {
        if (requestId == 2) {
            countDown = 60
            binding?.sendCode?.isEnabled = false
            countDownHandler.sendEmptyMessage(COUNT_DOWN_MSG)
            return
        }
        super.start(requestId)
    }


    /**
     * 获取验证码
     */
    private fun sendVerifyCode() {
        if(!AppUtil.isValidPhone(binding?.phone?.text.toString())){
            showToast(resources.getString(R.string.input_phone_not_right))
            return
        }

        // A pending Geetest result is sent with exactly one code request and then cleared, so
        // later sends go without captcha fields until another challenge fills it.
        geetestBean?.run {
            ApiRequests.sendCellphoneCode(this@ModifyPhoneStepTwoActivity,
                binding?.phone?.text.toString(),
                intent.getStringExtra("ticket")!!,
                geetestChallenge,
                geetestValidate,
                geetestSeccode,
                geetestStatus, 2)

            geetestBean = null
            return
        }
        ApiRequests.sendCellphoneCode(this, binding?.phone?.text.toString(), intent.getStringExtra("ticket")!!, null, null, null, null, 2)
    }



    /**
     * 提交
     */
    private fun bindPhone() {
        if(!AppUtil.isValidPhone(binding?.phone?.text.toString())){
            showToast(resources.getString(R.string.input_phone_not_right))
            return
        }

        // The update is sent only after the number passes the same phone check; the code field
        // only needs to be non-empty, through the enabled state of submit.
        ApiRequests.updateCellphone(this, binding?.phone?.text.toString(), binding?.code?.text.toString(), intent.getStringExtra("ticket")!!, 1)
    }

    fun onBindSuccess(json: ResponseItem<JsonObject>?) {
        showToast(resources.getString(R.string.bind_phone_success), R.mipmap.icon_tips_success)

        // Asks MainActivity, through the event, to reload user info so it shows the new number.
        EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))

        finish()
    }


    fun onSendCodeSuccess(json: ResponseItem<JsonObject>?) {
        showToast(resources.getString(R.string.send_code_success), R.mipmap.icon_tips_success)
    }


    /**
     * Only the code request runs without a loading view, because the countdown already shows its
     * progress.
     */
    override fun isLoadingEnable(requestId: Int): Boolean {
        return requestId != 2
    }

    override fun onDestroy() {
        // Drops pending countdown ticks so the handler stops updating views once the activity is
        // destroyed.
        countDownHandler.removeMessages(COUNT_DOWN_MSG)
        super.onDestroy()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): ActivityModifyPhoneStepTwoBinding {
        // Inflates with attachToParent set to true, so the layout is added to the container here.
        return ActivityModifyPhoneStepTwoBinding.inflate(inflater, container, true)
    }
}
