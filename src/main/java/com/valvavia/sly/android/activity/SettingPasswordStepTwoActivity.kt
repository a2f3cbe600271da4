/*
 * Second step of setting a password: both fields must hold text before the confirm button is
 * enabled. The click then checks each value with AppUtil.isStrongPassword and checks that the two
 * match, and only after that does submitPassword send the first field's text through
 * ApiRequests.inviteMike. The request also carries the string extra that start stored beside the
 * title. onPasswordSet shows the success toast, posts a UserInfoRequestEvent naming MainActivity
 * and closes the screen.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.http.callback.ApiRequests
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus

class SettingPasswordStepTwoActivity :
    VbBaseActivity<com.valvavia.sly.android.databinding.ActivitySettingPasswordStepTwoBinding>() {

    companion object {
        /**
         * Both extras default to an empty string. initView reads the title for the toolbar, and
         * submitPassword asserts the other extra is non-null, so it must be present when the
         * screen is launched.
         */
        fun start(
            activity: Activity,
            title: String? = "",
            ticket: String? = ""
        ) {
            val stepTwo = Intent(activity, SettingPasswordStepTwoActivity::class.java)
            stepTwo.putExtra("title", title)
            stepTwo.putExtra("ticket", ticket)
            activity.startActivity(stepTwo)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): com.valvavia.sly.android.databinding.ActivitySettingPasswordStepTwoBinding {
        return com.valvavia.sly.android.databinding.ActivitySettingPasswordStepTwoBinding.inflate(inflater, container, true)
    }

    override fun isLoadingEnable(requestId: Int): Boolean {
        return true
    }

    override fun initView() {

        setUpToolbar(intent.getStringExtra("title"), true, false, true)

    }

    override fun onPrepared() {
        // This watcher looks only at the first field. With the second watcher below, the button
        // follows whichever field was edited last, and the click handler checks both fields again
        // anyway.
        binding?.etPassword?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if(TextUtils.isEmpty(binding?.etPassword?.getText())){
                    binding?.tvConfirm?.setEnabled(false)
                }else if(!TextUtils.isEmpty(binding?.etPassword?.getText())){
                    binding?.tvConfirm?.setEnabled(true)

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Clearing this field disables the button. Typing into it enables the button only if the
        // first field has text: "abc" then "a" gives enabled, while "" then "a" leaves the button
        // as it was.
        binding?.etPasswordConfirm?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if(TextUtils.isEmpty(binding?.etPasswordConfirm?.getText())){
                    binding?.tvConfirm?.setEnabled(false)
                }else if(!TextUtils.isEmpty(binding?.etPassword?.getText())){
                    binding?.tvConfirm?.setEnabled(true)

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        binding?.tvConfirm?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                // The checks run in order and stop at the first failure. Each field must pass
                // AppUtil.isStrongPassword, or the password_rule toast is shown, so a weak pair
                // never reaches the mismatch message.
                if(!AppUtil.isStrongPassword(binding?.etPassword?.getText().toString()))
                {
                    showToast(resources.getString(R.string.password_rule))
                    return
                }
                if(!AppUtil.isStrongPassword(binding?.etPasswordConfirm?.getText().toString()))
                {
                    showToast(resources.getString(R.string.password_rule))
                    return
                }
                // TextUtils.equals compares content, so two identical strings typed separately
                // count as a match.
                if(!TextUtils.equals(binding?.etPassword?.getText().toString(),binding?.etPasswordConfirm?.getText().toString())){
                    showToast(resources.getString(R.string.input_password_disaccord))
                    return
                }

                submitPassword()
            }
        })


    }

    /**
     * Only the first field is sent; the match check in the click handler is what guarantees the
     * second field equals it.
     */
    fun submitPassword() {
        val password: String = binding?.etPassword?.getText().toString()
        val ticket: String = intent.getStringExtra("ticket")!!

        ApiRequests.inviteMike(this@SettingPasswordStepTwoActivity,password,ticket)

    }

    /**
     * The event naming MainActivity is posted before finish, so it goes out while this screen is
     * still alive.
     */
    fun onPasswordSet(item: ResponseItem<JsonObject?>?) {
        showToast(resources.getString(R.string.set_password_success), com.valvavia.sly.android.R.mipmap.icon_tips_success)
        EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))
        finish()
    }

}
