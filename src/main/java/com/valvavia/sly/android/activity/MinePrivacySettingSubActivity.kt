/*
 * Shows one privacy switch for the "recommend_switch" setting and keeps it in step with the server
 * and with local preferences. A toggle goes to saveRecommendSwitch, which sends the value through
 * ApiRequests and, while there is no login token, also stores it locally. When the server answers
 * the save with code 0, the settings are fetched again and onPrivacySwitchDataLoaded sets the
 * switch from the returned value. A LoginSuccessEvent aimed at this class triggers the same fetch
 * through refresh.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.event.LoginSuccessEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import kotlinx.android.synthetic.main.activity_privacy_setting_sub.*

class MinePrivacySettingSubActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy_setting_sub
    }

    override fun onPrepared() {
        super.onPrepared()
        setting_privacy_switch.setOnCheckedChangeListener { _, isChecked ->
            LogUtils.i("MinePrivacySettingSubActivity -> setting_privacy_switch CheckedChange")
            saveRecommendSwitch(isChecked)
        }
    }

    override fun onLoadingShown() {
        super.onLoadingShown()

        setUpToolbarWithDefaults(
            resources.getString(R.string.mine_setting_privacy_set),
            showBack = true,
            showBottomLine = true
        )

        // Without a login token the switch state is kept locally
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            setting_privacy_switch.isChecked = SharedPreferenceUtil.isRecommendSwitchVivo()
        }
    }

    fun requestPrivacyData() {
        // Without a token nothing is requested, so a logged-out user only ever sees the local
        // value.
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            ApiRequests.getPrivacySettings(this)
        }
    }

    fun saveRecommendSwitch(recommendSwitch: Boolean) {
        // The request is sent whatever the login state, with the Boolean mapped to an Int, e.g.
        // true becomes 1.
        ApiRequests.requestOrderRecords(this, key = "recommend_switch", value = if (recommendSwitch) 1 else 0)

        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            SharedPreferenceUtil.setRecommendSwitchVivo(recommendSwitch)
        }
    }

    // A null response or any code other than 0 is ignored; on success the settings are read back
    // so the switch matches what the server stored.
    fun onSetPrivacySwitchResponse(response: ResponseItem<JsonObject>? = null) {
        if (response != null) {
            when {
                //成功
                response.code == 0 -> {
                    LogUtils.i("requestSetPrivacySwitchData --> success")
                    requestPrivacyData()
                }
            }
        }
    }

    fun onPrivacySwitchDataLoaded(response: ResponseItem<JsonObject>?) {
        if (response != null) {
            val jsonObject = response.data
            if (jsonObject != null) {
                val recommendSwitch = jsonObject.get("recommend_switch")
                // A missing key or any value other than 1, such as 0 or 2, leaves the switch off.
                // Assigning isChecked to a new value also fires the change listener set in
                // onPrepared.
                setting_privacy_switch.isChecked = (recommendSwitch != null && recommendSwitch.asInt == 1)
            }
        }
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)

        if (messageEvent is LoginSuccessEvent) {
            // Login events raised for other screens are ignored here.
            if (MinePrivacySettingSubActivity::class.java == messageEvent.activityClass) {
                LogUtils.i("MinePrivacySettingSubActivity -> onMessageEvent LoginSuccessEvent")
                refresh()
            }
        }
    }

    override fun refresh() {
        requestPrivacyData()
    }

    companion object Launcher {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MinePrivacySettingSubActivity::class.java))
        }
    }
}
