package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.event.RefreshUIEvent
import com.valvavia.sly.android.util.SharedPreferenceUtil
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus

/**
 * 青少年模式密码：开启时设置 4 位密码并再输入一次确认，关闭时输入开启时的密码。
 * Opening sends the password once both entries match; closing sends the entry as it is.
 */
class YmSettingPasswordActivity : BaseActivity() {

    companion object {
        const val EXTRA_OPEN = "open"

        /** [open] true sets a password and turns youth mode on; false turns it off. */
        fun start(activity: Activity, open: Boolean) {
            val intent = Intent(activity, YmSettingPasswordActivity::class.java)
            intent.putExtra(EXTRA_OPEN, open)
            activity.startActivity(intent)
        }
    }

    private var open = true

    /** The first entry while opening, waiting for the confirming one; null before it. */
    private var firstPassword: String? = null

    private val passwordEt: EditText? get() = findViewById(R.id.et_ym_password)
    private val tipTv: TextView? get() = findViewById(R.id.tv_ym_password_tip)
    private val submitTv: TextView? get() = findViewById(R.id.tv_ym_submit)

    override fun getLayoutId(): Int = R.layout.activity_ym_setting_password

    override fun initView() {
        open = intent.getBooleanExtra(EXTRA_OPEN, true)
        setUpToolbarWithDefaults(if (open) "设置密码" else "输入密码", true, showDivider = true)
        tipTv?.text = if (open) "请设置4位数字密码，关闭青少年模式时需输入" else "请输入开启青少年模式时设置的密码"
    }

    override fun onPrepared() {
        passwordEt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                submitTv?.isEnabled = s?.length == 4
            }
        })
        submitTv?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                submit(passwordEt?.text.toString())
            }
        })
    }

    private fun submit(password: String) {
        if (!open) {
            ApiRequests.closeYouthMode(this, password, 1)
        } else if (firstPassword == null) {
            firstPassword = password
            passwordEt?.setText("")
            tipTv?.text = "请再次输入密码"
        } else if (TextUtils.equals(firstPassword, password)) {
            ApiRequests.openYouthMode(this, password, 1)
        } else {
            firstPassword = null
            passwordEt?.setText("")
            tipTv?.text = "请设置4位数字密码，关闭青少年模式时需输入"
            showToast("两次输入的密码不一致")
        }
    }

    /** Youth mode is on now. */
    fun onPasswordSaved() {
        onYouthModeChanged(1, "青少年模式已开启")
    }

    /** Youth mode is off now. */
    fun onPasswordSettingSuccess() {
        onYouthModeChanged(0, "青少年模式已关闭")
    }

    /** The password took effect: this screen's mode is done, with the server's word if it gave one. */
    fun onPasswordSet(extra: String = "") {
        onYouthModeChanged(if (open) 1 else 0, if (TextUtils.isEmpty(extra)) null else extra)
    }

    private fun onYouthModeChanged(status: Int, message: String?) {
        SharedPreferenceUtil.setYouthModeStatus(status)
        EventBus.getDefault().post(RefreshUIEvent(YouthModelActivity::class.java))
        if (message != null) {
            showToast(message, R.mipmap.icon_tips_success)
        }
        finish()
    }
}
