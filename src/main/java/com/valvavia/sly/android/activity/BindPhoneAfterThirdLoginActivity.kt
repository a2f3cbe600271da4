/*
 * Completes sign-in after a third-party login by binding a phone number: the screen is opened for
 * a result, checks the typed number, requests a verification code, and submits the phone and code
 * through ApiRequests. The open type and title extras that start puts into the intent are read
 * back whenever a request is built. onLoginResult ends the flow: it reports RESULT_OK, saves the
 * token and login data, posts a success event, and closes both this screen and the OneLogin auth
 * page.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.geetest.onelogin.OneLoginHelper
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.event.LoginSuccessEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import org.greenrobot.eventbus.EventBus

class BindPhoneAfterThirdLoginActivity: BindPhoneActivity(){

    companion object{
        const val titleKey      = "title"
        const val openTypeKey   = "open_type"
        val requestCode = 0x1011
        /**
         * Uses startActivityForResult with requestCode so the launching activity can receive the
         * RESULT_OK set in onLoginResult, and title defaults to an empty string.
         */
        fun start(activity: Activity, openType: String?, title: String?=""){
            val intent = Intent(activity, BindPhoneAfterThirdLoginActivity::class.java)
            intent.putExtra(openTypeKey, openType)
            intent.putExtra(titleKey, title)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun bindPhone() {
        // A number that fails AppUtil.isValidPhone stops here with a toast, and no request is
        // sent.
        if(!AppUtil.isValidPhone(findViewById<EditText>(R.id.phone_et).text.toString())) {
            showToast(resources.getString(R.string.input_phone_not_right))
            return
        }
        ApiRequests.bindPhoneLogin(this, intent.getStringExtra(titleKey) ?: "", findViewById<EditText>(R.id.phone_et).text.toString(), findViewById<EditText>(R.id.vcode_et).text.toString(), 1)
    }

    override fun requestVcode() {
        if(!AppUtil.isValidPhone(findViewById<EditText>(R.id.phone_et).text.toString())) {
            showToast(resources.getString(R.string.input_phone_not_right))
            return
        }
        // A stored Geetest result is sent once and then cleared, so the next code request carries
        // null verification fields unless a new result has been stored.
        if(getGeetestBean() != null) {
            ApiRequests.sendBindPhoneCode(
                this, intent.getStringExtra(openTypeKey) ?: "", intent.getStringExtra(titleKey) ?: "", findViewById<EditText>(R.id.phone_et).text.toString(),
                getGeetestBean()?.geetestChallenge, getGeetestBean()?.geetestValidate, getGeetestBean()?.geetestSeccode, getGeetestBean()?.geetestStatus, 2
            )
            setGeetestBean(null)
        }else {
            ApiRequests.sendBindPhoneCode(
                this,
                intent.getStringExtra(openTypeKey) ?: "",
                intent.getStringExtra(titleKey) ?: "",
                findViewById<EditText>(R.id.phone_et).text.toString(),
                null, null, null, null,
                2
            )
        }
    }

    fun onLoginResult(item: ResponseItem<JsonObject>?) {
        // The result is set before finish so that it reaches the caller, and a missing data object
        // or access_token saves an empty token.
        setResult(Activity.RESULT_OK)
        SharedPreferenceUtil.setToken(item?.data?.get("access_token")?.asString ?: "")
        CacheMemoryStaticUtils.put("login_result", item?.data)

        EventBus.getDefault().post(LoginSuccessEvent(MainActivity::class.java))
        OneLoginHelper.with().dismissAuthActivity()
        finish()
    }
}
