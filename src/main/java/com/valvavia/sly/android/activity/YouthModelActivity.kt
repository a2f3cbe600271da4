/*
 * Shows whether youth mode is on from the stored status, along with the matching switch label.
 * Tapping the switch opens YmSettingPasswordActivity, in open mode when youth mode is off and in
 * close mode when it is on. After changing the status, YmSettingPasswordActivity posts a
 * RefreshUIEvent for this class, and onMessageEvent then redraws the status.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.RefreshUIEvent
import com.valvavia.sly.android.util.SharedPreferenceUtil
import listeners.ViewClickListener

/**
 * 青少年模式：显示是否已开启；按钮进入设置密码（开启）或输入密码（关闭）。
 * The stored youth-mode status (0 off, anything else on) decides what the page shows; a
 * RefreshUIEvent for this class shows it again.
 */
class YouthModelActivity : BaseActivity() {

    companion object {
        fun start(context: Context?) {
            // A null context starts nothing.
            context ?: return
            val intent = Intent(context, YouthModelActivity::class.java)
            // A context that is not an Activity, such as an application context, needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_youth_model

    override fun initView() {
        setUpToolbarWithDefaults("青少年模式", true, showDivider = true)
    }

    override fun onPrepared() {
        findViewById<TextView>(R.id.tv_ym_switch)?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                // The status is read at click time, so the password screen always opens in the
                // mode that flips the current state.
                YmSettingPasswordActivity.start(this@YouthModelActivity, !isYouthModeOn())
            }
        })
    }

    override fun initData() {
        showStatus()
    }

    /**
     * 0 means off; any other stored value, such as 1, means on.
     */
    private fun isYouthModeOn(): Boolean = SharedPreferenceUtil.getYouthModeStatus() != 0

    fun showStatus() {
        val on = isYouthModeOn()
        findViewById<TextView>(R.id.tv_ym_status)?.text = if (on) "青少年模式已开启" else "青少年模式未开启"
        findViewById<TextView>(R.id.tv_ym_switch)?.text = if (on) "关闭青少年模式" else "开启青少年模式"
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        // The base handling runs first; RefreshUIEvents aimed at other classes are ignored.
        if (messageEvent is RefreshUIEvent && messageEvent.activityClass == YouthModelActivity::class.java) {
            showStatus()
        }
    }
}
