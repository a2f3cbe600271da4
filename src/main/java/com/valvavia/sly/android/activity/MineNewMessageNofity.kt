/*
 * Shows four notification switches and keeps them in step with a server-side push configuration.
 * autoInit asks ApiRequests to load the configuration, and updateSwitches applies a loaded
 * NewMessageNotifyBean to the switches, reading 1 as on. Each switch's change listener sends its
 * key with 1 or 0 through saveNotifySwitch. syncNotifySwitches reloads the configuration with type
 * 1 and, for the push and banner keys, passes the current push and banner states to
 * NimMessageSender.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import app.http.callback.ApiRequests
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.NewMessageNotifyBean
import com.valvavia.sly.android.databinding.ActivityNewMessageNotifyBinding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.NimMessageSender

class MineNewMessageNofity : VbBaseActivity<ActivityNewMessageNotifyBinding>() {
    /**
     * These keys are sent as the switch name in setNotifySwitch, and setting1 to setting4 use them
     * in this order.
     */
    companion object {
        const val MSG_PUSH_KEY = "msgPush"
        const val RECEIVE_STRANGER_MSG_KEY = "receiveStrangerMsg"
        const val BANNER_REMIND_KEY = "bannerRemind"
        const val WINDOW_REMIND_KEY = "windowRemind"

        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, MineNewMessageNofity::class.java))
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): ActivityNewMessageNotifyBinding {
        return ActivityNewMessageNotifyBinding.inflate(inflater, container, true)
    }
    override fun onPrepared() {
        super.onPrepared()
        vb?.setting1?.setOnCheckedChangeListener { _, isChecked -> saveNotifySwitch(MSG_PUSH_KEY, isChecked) }
        // setting2 saves its own key and also updates the hint text below it.
        vb?.setting2?.setOnCheckedChangeListener { _, isChecked ->
            saveNotifySwitch(
                RECEIVE_STRANGER_MSG_KEY,
                isChecked
            )
            // The hint describes what the next toggle would do, so its text changes with every
            // change of state.
            if (isChecked) {
                vb?.stateOff?.setText("关闭后，将不会接收来自未关注用户的私信")
            } else {
                vb?.stateOff?.setText("开启后，将会接收来自未关注用户的私信")
            }
        }
        vb?.setting3?.setOnCheckedChangeListener { _, isChecked -> saveNotifySwitch(
            BANNER_REMIND_KEY,
            isChecked
        ) }
        vb?.setting4?.setOnCheckedChangeListener { _, isChecked -> saveNotifySwitch(
            WINDOW_REMIND_KEY,
            isChecked
        ) }
    }

    override fun onLoadingShown() {
        super.onLoadingShown()

        setUpToolbarWithDefaults(
            resources.getString(R.string.mine_setting_message_notify),
            show_back = true,
            show_rd = true
        )

        // Both labels start with the short app name and differ only in the suffix that follows it.
        vb?.stateOff1?.setText(resources.getString(R.string.app_name_simple) + "APP打开时")
        vb?.stateOff2?.setText(resources.getString(R.string.app_name_simple) + "APP未打开时")
    }

    override fun autoInit() {
        loadPushConfig()
    }


    /**
     * Only type 0 applies data, while any other type, a null response or null data leaves the
     * switches unchanged. Assigning isChecked runs the listeners from onPrepared for each switch
     * whose state changes, so each such change also sends a save request.
     */
    fun updateSwitches(data: ResponseItem<NewMessageNotifyBean>?, type: Int = 0) {
        if (type == 0) {
            data?.data?.let {
                vb?.setting1?.isChecked = it.msgPush == 1
                vb?.setting2?.isChecked = it.receiveStrangerMsg == 1
                vb?.setting3?.isChecked = it.bannerRemind == 1
                vb?.setting4?.isChecked = it.windowRemind == 1
            }
        }

    }


    /**
     * The data argument is not read, and only switchKey decides whether the push sender is
     * updated.
     */
    fun syncNotifySwitches(data: ResponseItem<JsonObject>? = null, switchKey: String) {
        loadPushConfig(1)

        // Push-related switches are mirrored to the push sender only when both switches are present
        if (switchKey == MineNewMessageNofity.MSG_PUSH_KEY || switchKey == MineNewMessageNofity.BANNER_REMIND_KEY) {
            vb?.setting1?.isChecked?.let { msgPushChecked ->
                vb?.setting3?.isChecked?.let { bannerRemindChecked ->
                    NimMessageSender.enableNimPush(msgPushChecked, bannerRemindChecked)
                }
            }
        }
    }

    /**
     * Checked is sent as 1 and unchecked as 0, matching the 1-means-on reading in updateSwitches.
     * For example, turning setting3 off sends bannerRemind = 0.
     */
    fun saveNotifySwitch(type: String, isChecked: Boolean) {
        ApiRequests.setNotifySwitch(this, key = type, value = if (isChecked) 1 else 0)
    }


    /**
     * type defaults to 0, which is the only value updateSwitches applies to the switches.
     */
    fun loadPushConfig(type: Int = 0) {
        ApiRequests.loadPushConfig(this, type)
    }
}
