/*
 * Privacy settings screen with ten switches, each tied to a server key. autoInit shows or hides
 * the top section and, when a token is stored, requests the current settings, and
 * updateUIByCacheSetting then sets every switch from the returned JSON. Toggling a switch sends
 * its key with 1 or 0 through setPrivacySwitch, and a response with code 0 leads to a fresh load
 * so the screen shows the server's values. A LoginSuccessEvent aimed at this class reruns
 * autoInit.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.SwitchCompat
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.event.LoginSuccessEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil

class MinePrivacySettingActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_privacy_setting

    companion object {
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, MinePrivacySettingActivity::class.java))
        }
    }

    override fun onPrepared() {
        super.onPrepared()
        // This row opens the privacy sub-screen and does not change any switch here.
        findViewById<RelativeLayout>(R.id.setting_privacy_sub).setOnClickListener {
            MinePrivacySettingSubActivity.start(this)
        }

        // Each listener forwards only the new state, because the server key is fixed inside the
        // matching set method.
        findViewById<SwitchCompat>(R.id.setting_follows).setOnCheckedChangeListener { _: CompoundButton?, b: Boolean -> setFollowSwitch(b) }

        findViewById<SwitchCompat>(R.id.setting_fans).setOnCheckedChangeListener { _: CompoundButton?, b: Boolean -> setFansSwitch(b) }

        findViewById<SwitchCompat>(R.id.setting_intimate).setOnCheckedChangeListener { _: CompoundButton?, b: Boolean -> setFriendSwitch(b) }

        findViewById<SwitchCompat>(R.id.setting_jion_society_switch).setOnCheckedChangeListener { _: CompoundButton?, b: Boolean -> setJoinSocietySwitch(b) }

        findViewById<SwitchCompat>(R.id.setting_play_game_room_switch).setOnCheckedChangeListener { _: CompoundButton?, b: Boolean -> setPlayingRoomSwitch(b) }

        findViewById<SwitchCompat>(R.id.setting_play_recently_switch).setOnCheckedChangeListener { _: CompoundButton?, b: Boolean -> setGameLatelySwitch(b) }

        findViewById<SwitchCompat>(R.id.setting_review_switch).setOnCheckedChangeListener { _: CompoundButton?, b: Boolean -> setCommentShowSwitch(b) }

        findViewById<SwitchCompat>(R.id.setting_discuss_switch).setOnCheckedChangeListener { _: CompoundButton?, b: Boolean -> setDiscussShowSwitch(b) }
        
        findViewById<SwitchCompat>(R.id.setting_gift_list_switch).setOnCheckedChangeListener { _: CompoundButton?, b: Boolean -> setGiftWallSwitch(b) }

        findViewById<SwitchCompat>(R.id.setting_medal_wall_switch).setOnCheckedChangeListener { _: CompoundButton?, b: Boolean -> setMedalWallSwitch(b) }
    }

    /**
     * This runs at startup and again through onMessageEvent after a login for this screen, so the
     * top section and the settings refresh once a token exists.
     */
    override fun autoInit() {
        updateUiTop()
        getCacheSetting()
    }
    /**
     * With no stored token no request is made, and the switches keep their layout defaults.
     */
    fun getCacheSetting() {
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            ApiRequests.getPrivacySettings(this)
        }
    }
    /**
     * Null data returns at once. Any code other than 0 only skips the reload, so a failed save
     * leaves the switch where the user set it.
     */
    fun updateUIBySetPrivacySwitch(data: ResponseItem<JsonObject?>? = null) {
        if (data == null) {
            return
        }
        if (data.code == 0) {
            LogUtils.i("requestSetPrivacySwitchData --> success")
            getCacheSetting()
        }
    }


    /**
     * A null response or null data leaves every switch unchanged. Assigning isChecked fires the
     * listener for each switch whose state changes, which sends that value back through its
     * setter.
     */
    fun updateUIByCacheSetting(data: ResponseItem<JsonObject?>?) {
        val jsonObject = data?.getData()
        if (jsonObject != null) {
            // Six keys (follow, fans, friend, joined_society_switch, playing_room_or_game_switch,
            // medal_wall) default to on when absent, and any present value other than 1 turns the
            // switch off. For example, {"follow":0} gives follows off and fans on.
            findViewById<SwitchCompat>(R.id.setting_follows).isChecked =
                if (!jsonObject.has("follow")) true else jsonObject["follow"]?.asInt == 1
            findViewById<SwitchCompat>(R.id.setting_fans).isChecked =
                if (!jsonObject.has("fans")) true else jsonObject["fans"]?.asInt == 1
            findViewById<SwitchCompat>(R.id.setting_intimate).isChecked =
                if (!jsonObject.has("friend")) true else jsonObject["friend"]?.asInt == 1
            findViewById<SwitchCompat>(R.id.setting_jion_society_switch).isChecked =
                if (!jsonObject.has("joined_society_switch")) true else jsonObject["joined_society_switch"]?.asInt == 1
            findViewById<SwitchCompat>(R.id.setting_play_game_room_switch).isChecked =
                if (!jsonObject.has("playing_room_or_game_switch")) true else jsonObject["playing_room_or_game_switch"]?.asInt == 1
            // These four keys have no check for absence. A missing key gives null, and null == 1
            // is false, so an absent game_lately_switch shows as off.
            findViewById<SwitchCompat>(R.id.setting_play_recently_switch).isChecked =
                jsonObject["game_lately_switch"]?.asInt == 1
            findViewById<SwitchCompat>(R.id.setting_review_switch).isChecked =
                jsonObject["comment_show_switch"]?.asInt == 1
            findViewById<SwitchCompat>(R.id.setting_discuss_switch).isChecked =
                jsonObject["discuss_show_switch"]?.asInt == 1
            findViewById<SwitchCompat>(R.id.setting_gift_list_switch).isChecked =
                jsonObject["gift_wall_switch"]?.asInt == 1

            findViewById<SwitchCompat>(R.id.setting_medal_wall_switch).isChecked =
                if (!jsonObject.has("medal_wall")) true else jsonObject["medal_wall"]?.asInt == 1

        }
    }

    override fun onLoadingShown() {
        super.onLoadingShown()

        setUpToolbarWithDefaults(
            resources.getString(R.string.mine_setting_privacy),
            show_back = true,
            show_rd = true
        )
    }


    /**
     * The base class handles every event first. Of the rest, only a LoginSuccessEvent whose
     * activityClass is this screen triggers a reload.
     */
    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        if (messageEvent is LoginSuccessEvent) {
            val mine: Class<*> = MinePrivacySettingActivity::class.java
            if (mine == messageEvent.activityClass) {
                LogUtils.i("MinePrivacySettingActivity -> onMessageEvent LoginSuccessEvent")
                autoInit()
            }
        }
    }

    /**
     * ll_top is visible only when a non-empty token is stored.
     */
    fun updateUiTop() {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.VISIBLE
        }
    }

    /**
     * Each setter sends 1 when checked and 0 otherwise. Its key is the same one
     * updateUIByCacheSetting reads back, so a reload after a successful save shows the stored
     * value.
     */
    fun setDiscussShowSwitch(isChecked: Boolean) {
        ApiRequests.setPrivacySwitch(this, key = "discuss_show_switch", value = if (isChecked) 1 else 0)
    }

    fun setFansSwitch(isChecked: Boolean) {
        ApiRequests.setPrivacySwitch(this, key = "fans", value = if (isChecked) 1 else 0)
    }

    fun setFollowSwitch(isChecked: Boolean) {
        ApiRequests.setPrivacySwitch(this, key = "follow", value = if (isChecked) 1 else 0)
    }
    fun setGiftWallSwitch(isChecked:Boolean){
        ApiRequests.setPrivacySwitch(this, key = "gift_wall_switch", value = if (isChecked) 1 else 0)
    }
    fun setFriendSwitch(isChecked: Boolean) {
        ApiRequests.setPrivacySwitch(this, key = "friend", value = if (isChecked) 1 else 0)
    }

    fun setJoinSocietySwitch(isChecked: Boolean) {
        ApiRequests.setPrivacySwitch(this, key = "joined_society_switch", value = if (isChecked) 1 else 0)
    }

    fun setMedalWallSwitch(isChecked:Boolean){
        ApiRequests.setPrivacySwitch(this, key = "medal_wall", value = if (isChecked) 1 else 0)
    }

    fun setGameLatelySwitch(isChecked:Boolean){
        ApiRequests.setPrivacySwitch(this, key = "game_lately_switch", value = if (isChecked) 1 else 0)
    }

    fun setPlayingRoomSwitch(isChecked: Boolean) {
        ApiRequests.setPrivacySwitch(this, key = "playing_room_or_game_switch", value = if (isChecked) 1 else 0)
    }

    /**
     * The comment_show_switch key is read back without a default, so an absent value after a save
     * shows this switch as off.
     */
    fun setCommentShowSwitch(isChecked:Boolean){
        ApiRequests.setPrivacySwitch(this, key = "comment_show_switch", value = if (isChecked) 1 else 0)
    }
}
