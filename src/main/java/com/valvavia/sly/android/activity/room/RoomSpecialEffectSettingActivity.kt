/*
 * Shows one switch that sets the blockBanner push setting through ApiRequests. Each resume reloads
 * the configuration with id 0 when a token is stored, and applySwitchState sets the switch from
 * the result. Only switch changes made by a press are sent back, so setting the state from the
 * server does not cause another save.
 */
package com.valvavia.sly.android.activity.room

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import com.blankj.utilcode.util.LogUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.bean.NewMessageNotifyBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import app.http.callback.ApiRequests

/**
 * 直播间特效设置
 *
 */
class RoomSpecialEffectSettingActivity : BaseActivity() {


    override fun onPrepared() {
        super.onPrepared()
        // The listener is set once here, so applySwitchState changing isChecked later still calls
        // it and relies on the press check below.
        findViewById<SwitchCompat>(R.id.switch_special_effect).setOnCheckedChangeListener { buttonView, isChecked ->
            onSwitchChanged(buttonView, isChecked)
        }
    }

    fun onSwitchChanged(view: CompoundButton, checked: Boolean) {
        LogUtils.i("${className} -> switch_special_effect CheckedChange")
        // isPressed is false when isChecked is set in code, which keeps loaded values from being
        // written back.
        if (view.isPressed) {
            saveBlockBanner(checked)
        }
    }

    override fun onLoadingShown() {
        super.onLoadingShown()
        setUpToolbarWithDefaults(
            resources.getString(R.string.room_special_effect_setting),
            true, false, true, 0, false
        )
    }

    /**
     * With no stored token, nothing is requested and the switch keeps its current state.
     */
    fun loadSettings() {
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            ApiRequests.loadPushConfig(this, 0)
        }
    }

    /**
     * Results for any id other than the default 0 are ignored; 0 is the id loadSettings requests.
     */
    fun applySwitchState(item: ResponseItem<NewMessageNotifyBean>?, id: Int = 0) {
        if (id != 0) return
        item?.data?.let { data ->
            findViewById<SwitchCompat>(R.id.switch_special_effect)?.let {
                // Only a blockBanner value of 1 turns the switch on; 0 or any other value leaves
                // it off.
                it.isChecked = data.blockBanner == 1
            }
        }
    }

    override fun onResume() {
        super.onResume()
        loadSettings()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_room_special_effect_setting
    }

    override fun initView() {}

    fun saveBlockBanner(checked: Boolean) {
        // Sends 1 for checked and 0 for unchecked, the same encoding that applySwitchState reads
        // back.
        ApiRequests.updatePushSwitch(this, 0, "blockBanner", if (checked) 1 else 0)
    }

    override fun refreshSettings() {
        loadSettings()
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, RoomSpecialEffectSettingActivity::class.java)
            activity.startActivity(intent)
        }
    }

}
