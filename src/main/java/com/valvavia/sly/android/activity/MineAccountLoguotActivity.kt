package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import app.http.callback.ApiRequests
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.http.ResponseItem

/**
 * 注销账号（已绑定手机）：向绑定的手机发送验证码，填写后确认注销。
 * The same code screen as the first step of changing the phone; request 2 sends the code, request 1 deletes the
 * account with it.
 */
class MineAccountLoguotActivity : ModifyPhoneStepOneActivity() {

    companion object {
        fun start(activity: Activity, phone: String?) {
            val intent = Intent(activity, MineAccountLoguotActivity::class.java)
            intent.putExtra("phone", phone)
            activity.startActivity(intent)
        }
    }

    override val titleText = "注销账号"
    override val phoneTip = "注销账号需验证您的手机："

    override fun getLayoutId(): Int = R.layout.activity_mine_account_loguot

    override fun sendCode() {
        val bean = geetestBean
        geetestBean = null
        ApiRequests.sendAccountDeleteCode(
            this, bean?.geetestChallenge, bean?.geetestValidate, bean?.geetestSeccode, bean?.geetestStatus, 2
        )
    }

    override fun submitCode(code: String) = ApiRequests.deleteAccountByCode(this, code, 1)

    /** The code went out to the bound phone. */
    fun onAccountLogoutResult(response: ResponseItem<JsonObject>?) = onStepOneResult(response)

    /** The account is gone: the session ends and the home screen opens. */
    fun handleLogoutResult(item: ResponseItem<JsonObject?>?) {
        showToast(resources.getString(R.string.setting_account_logout_success), R.mipmap.icon_tips_success)
        logout()
    }
}
