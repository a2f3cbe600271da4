/*
 * Shows the user's bound phone number in masked form, with a button that opens
 * ModifyPhoneStepOneActivity for the current cellphone and closes this screen.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.databinding.ActivityBindPhoneFirstStepBinding
import com.valvavia.sly.android.util.AppUtil
import listeners.ViewClickListener

class BindPhoneFirstStepActivity : VbBaseActivity<ActivityBindPhoneFirstStepBinding>() {
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivityBindPhoneFirstStepBinding {
        // Passing true attaches the inflated layout directly to the container.
        return ActivityBindPhoneFirstStepBinding.inflate(inflater, container, true)
    }

    companion object{
        fun start(activity: Activity) {
            val intent = Intent(activity, BindPhoneFirstStepActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onPrepared() {
        super.onPrepared()

        binding?.tvChangePhone?.setOnClickListener(object : ViewClickListener(){
            override fun onViewClick(v: View?) {
                ModifyPhoneStepOneActivity.start(this@BindPhoneFirstStepActivity, AppUtil.getCurrentUser()?.cellphone)
                // Finishing here removes this screen from the back stack once the change flow
                // starts.
                finish()
            }
        })
    }

    override fun initData() {
        setUpToolbar("手机绑定", true, showLine = true)
        // Nothing to show when the current user has no phone number
        val maskedPhone = AppUtil.maskPhone(AppUtil.getCurrentUser()?.cellphone) ?: return
        // The orange colour applies only to the masked number, because it is the most recently
        // appended span.
        SpanUtils
            .with(binding?.tvBindPhone)
            .append("当前绑定手机号：")
            .append(maskedPhone)
            .setForegroundColor(Color.parseColor("#F56F28"))
            .create()
    }

}
