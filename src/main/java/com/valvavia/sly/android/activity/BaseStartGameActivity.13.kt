package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.os.Handler
import android.text.TextUtils
import android.view.View
import app.http.callback.ApiRequests
import callback.CallbackHolder
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.CouponNoticeBean
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.bean.GiveGoodBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.room.RelayMsg
import com.valvavia.sly.android.bean.room.RoomManagerConfig
import com.valvavia.sly.android.bean.room.RoomMsgBody
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.dialog.CouponExpireNoticePopup
import com.valvavia.sly.android.dialog.CouponNoticePopup
import com.valvavia.sly.android.dialog.FastInBottomPopup
import com.valvavia.sly.android.event.MainActDialogEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.CustomKeyBean
import com.valvavia.sly.android.sdk.bean.GameConfigInfo
import com.valvavia.sly.android.sdk.bean.VbConfig
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.StringUtil
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.FloatBall
import com.valvavia.sly.android.view.FloatBallRightView
import com.valvavia.sly.android.view.SlyVideoPlayer
import listeners.ClickListener
import listeners.ClickListenerHelper
import org.json.JSONException
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus

abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver, CallbackHolder.Callback {

    val dispatcher: ClickListenerHelper

    companion object {
        const val REQUEST_SOCIETY_INFO = 0x2022
        const val REQUEST_VB_CONFIG = 0x2023
        const val REQUEST_DELETE_KEY = 0x2024
    }

    enum class DataType {
        USER_LIST,
        MIKE_LIST,
        MANAGER_LIST,
        MUTE_LIST,
    }

    inner class RoomState {
        var uid: Long = 0L
        var mode: Int = 0
        var channelName: String? = ""
        var token: String? = ""
    }

    var fastInBottomPopup: FastInBottomPopup? = null

    val handler: Handler
    var floatBallView: FloatBall? = null
    var floatBallRightView: FloatBallRightView? = null
    var videoPlayer: SlyVideoPlayer? = null
    var gameRoomBean: GameRoomBean? = null
    var mySociety: MySocietyBean? = null

    var roomId2 = 0L

    var couponNoticePopup: CouponNoticePopup? = null
    var couponExpireNoticePopup: CouponExpireNoticePopup? = null
    var giftPlayTimeUseupSection: SectionImageBean.SectionBean? = null
	
    lateinit var chatRoomStatusObserver: Observer<ChatRoomStatusChangeData>

    @Throws(JSONException::class)
    fun getRoomEntryAnimationMessage(growthLevelObj: JsonObject?): String? {
        if (growthLevelObj == null) {
            return null
        }
        val privileges = growthLevelObj.getAsJsonArray("privileges")
        for (privilege in privileges) {
            val privilegeObj = privilege.asJsonObject
            if (TextUtils.equals(
                    privilegeObj.get("code").asString,
                    "room_entry_animation"
                )
            ) {
                // The privilege's config is itself a JSON string, so it is parsed a second time; a
                // malformed string throws JSONException to the caller. The first matching
                // privilege wins.
                val configJsonObj = JSONObject(privilegeObj.getAsJsonPrimitive("config").asString)
                return configJsonObj.getString("message")
            }
        }
        return null
    }

    fun handleSocietyResponse(
        societyInfo: ResponseItem<MySocietyBean>?,
        requestCode: Int
    ) {
        mySociety = societyInfo?.data
        when (requestCode) {
            // Code 4133 requires this activity to be a GameDetailActivity; any other code only
            // stores the society data.
            4133 -> {
                with(this as GameDetailActivity) { openGameRecord() }
            }

            4134 -> {
                sendRoomInfoRequest()
            }
        }
    }

    fun sendAnnouncement(firstInitSubscribe: Boolean) {
        if (this !is BaseRoomActivity) return

        val roomAnnouncement = gameRoomBean?.room?.announcement
        if (!TextUtils.isEmpty(roomAnnouncement)) {

            // A leading "<p>" causes every "<p>" to be removed, while only the last "</p>" is
            // dropped.
            var roomAnnouncement2 = gameRoomBean?.room?.announcement!!
            if (roomAnnouncement2.startsWith("<p>")) {
                roomAnnouncement2 = roomAnnouncement2.replace("<p>", "")
            }
            if (roomAnnouncement2.endsWith("</p>")) {
                roomAnnouncement2 = StringUtil.replaceLast(roomAnnouncement2, "</p>", "")
            }

            val msgBody = RoomMsgBody()
            msgBody.content = roomAnnouncement2
            (this as BaseRoomActivity).showRelayMsg(RelayMsg(msgBody, 100), firstInitSubscribe)

        }
    }


    fun showCouponExpireNotice(list: List<CouponNoticeBean.NearExpBean>?, restDays: Long) {
        // Any earlier popup is dismissed first so only one is held and shown at a time.
        couponExpireNoticePopup?.dismiss()
        couponExpireNoticePopup = null

        // A null or empty list shows nothing and posts MainActDialogEvent(4) instead.
        if (list.isNullOrEmpty()) {
            EventBus.getDefault()
                .post(MainActDialogEvent(4))
            return
        }
        val couponExpireNoticePopup = CouponExpireNoticePopup(this, list, restDays)
        this.couponExpireNoticePopup = couponExpireNoticePopup
        couponExpireNoticePopup.setOnMyClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                if (v?.id == com.synenix.cloudgame.R.id.btn_ok) {
                    WebViewActivity.startWebView(
                        this@BaseStartGameActivity,
                        ApiRequests.getCommonH5Path("/user/card/coupon"),
                        getString(R.string.my_wallet)
                    )
                }
            }

        })

        XPopup.Builder(this)
            .setPopupCallback(MainActDialogDismissListener())
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(couponExpireNoticePopup)
            .show()

    }

    fun applyVbConfig(
        responseItem: ResponseItem<VbConfig>?,
        activeConfigInfo: GameConfigInfo?,
        requestCode: Int
    ) {
        // A response without data changes nothing.
        val data = responseItem?.data ?: return
        if (activeConfigInfo != null) {
            // With an active config, only its current entry is overwritten and the keyboard
            // redrawn; the PC config path below is skipped.
            activeConfigInfo.configMap[activeConfigInfo.currentUseKey] = data.config
            getSlyVideoPlayer()?.changeVirtualKeyboard(activeConfigInfo)
        } else {
            var gameConfigInfo = getSlyVideoPlayer()?.gameConfigInfoForPcRTC
            if (requestCode == 4153) {
                // The non-null cast requires a CustomKeyBean to be stored under "custom_key_bean"
                // before request 4153 completes.
                val customKeyBean = CacheMemoryStaticUtils.get("custom_key_bean") as CustomKeyBean
                customKeyBean.config = data.config

                getSlyVideoPlayer()?.setCustomKey(customKeyBean)

                // Stored under "personal_mode_configId_version", for example mode 1, configId 42,
                // version 3 gives "personal_1_42_3". Here the current key is left unchanged, so
                // only the custom key bean switches over.
                gameConfigInfo?.configMap?.put(
                    String.format(
                        "%s_%s_%s_%s",
                        "personal",
                        data.mode,
                        data.configId,
                        data.version
                    ),
                    data.config
                )
            } else {
                // The entry for the old key is removed before the key is rebuilt, so the replaced
                // config does not linger in the map.
                gameConfigInfo?.configMap?.remove(gameConfigInfo.currentUseKey)
                gameConfigInfo?.currentUseKey = String.format(
                    "%s_%s_%s_%s",
                    "personal",
                    data.mode,
                    data.configId,
                    data.version
                )
                gameConfigInfo?.configMap?.put(
                    gameConfigInfo.currentUseKey,
                    data.config
                )
            }
            getSlyVideoPlayer()?.dismissPcGame(gameConfigInfo)
        }

    }

    private class EmptyClickListener : ClickListener {
        override fun onClick(v: View?) {
        }
    }

    fun showCouponNotice(list: List<GiveGoodBean>?) {
        // Same single-popup and empty-list rules as the expiry notice.
        couponNoticePopup?.dismiss()
        couponNoticePopup = null
        if (list.isNullOrEmpty()) {
            EventBus.getDefault()
                .post(MainActDialogEvent(4))
            return
        }
        val couponNoticePopup = CouponNoticePopup(this, list)
        this.couponNoticePopup = couponNoticePopup
        couponNoticePopup.setOnMyClickListener(EmptyClickListener())

        XPopup.Builder(this)
            .setPopupCallback(MainActDialogDismissListenerAlt())
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(couponNoticePopup)
            .show()
    }

    fun onKeyDeleted(response: ResponseItem<JsonObject?>?) {
        // Both lists are reloaded after a deletion so they no longer show the removed key.
        ApiRequests.loadVoiceBoxList(this, roomId2, 4152)

        ApiRequests.getVbShareList(this, roomId2, -1)

        videoPlayer?.deleteVbSuccess()
        ToastUtils.showSuccess("删除按键成功")
    }

    /**
     * @return true 是有显示 false 没有显示
     */
    fun tryShowFastGamePopup(): Boolean {
        val gameFloatBean = GameFloatBallManager.getInstance().gameFloatBean
        if (gameFloatBean == null) {
            return false
        }
        val onlineGameBean = gameFloatBean.onlineGame
        // A popup is only offered when the online game has status 1 and its gameId equals roomId2.
        if (onlineGameBean != null && onlineGameBean.status == 1) {
            val isSame = gameFloatBean.onlineGame != null && gameFloatBean.onlineGame!!.gameId == roomId2

            if (isSame) {
                if (fastInBottomPopup == null) {
                    showFastInPopup(
                        gameFloatBean.onlineGame?.gameId!!,
                        gameFloatBean.onlineGame?.sort!!.toLong(),
                        gameFloatBean.onlineGame?.isFast ?: 0,
                        gameFloatBean.onlineGame?.fastPreSort ?: 0
                    )
                } else {
                    // An existing popup is reused; its sort info is refreshed before showing
                    // again. True is returned even when it is already visible.
                    if (!fastInBottomPopup!!.isShow) {
                        LogUtils.i("BaseStartGameActivity -> fastInBottomPopup.show")
                        fastInBottomPopup!!.refreshSortInfo()
                        fastInBottomPopup!!.show()
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Returns the current manager count paired with how many managers the user's growth level
     * allows.
     */
    fun getRoomManagerLimit(): Pair<Int, Int> {
        val mangers: MutableList<*>? =
            (getDataMap()[DataType.MANAGER_LIST] as? MutableList<*>)
        var config: MutableList<RoomManagerConfig>? = null
        try {
            // The remote config is sorted by growth level so the three tiers below are checked
            // lowest first; any parse failure leaves config null and falls back to thresholds 5,
            // 8, 10 with limits 1, 2, 3.
            val configString = SPStaticUtils.getString("room_manager_limit")
            config = GsonUtils.fromJson<MutableList<RoomManagerConfig>>(configString, object :
                TypeToken<MutableList<RoomManagerConfig>>() {}.type).apply {
                sortWith { o1, o2 -> compareGrowthLevel(o1, o2) }
            }
        } catch (e: Exception) {
            // an unreadable config keeps the default thresholds below
        }

        val user = AppUtil.currentUser
        val growthLevel = user?.growth_level ?: 0
        // Each tier's limit applies from its own threshold up to the next one. With the defaults,
        // growth level 7 is not below 5 but is below 8, so the limit is 1; level 12 gets 3, and
        // anything under 5 gets 0.
        return Pair(
            mangers?.size ?: 0, when {
                growthLevel < (config?.firstOrNull()?.growthLevel ?: 5) -> {
                    0
                }

                growthLevel < (config?.getOrNull(1)?.growthLevel ?: 8) -> {
                    config?.getOrNull(0)?.limit ?: 1
                }

                growthLevel < (config?.getOrNull(2)?.growthLevel ?: 10) -> {
                    config?.getOrNull(1)?.limit ?: 2
                }

                else -> {
                    config?.getOrNull(2)?.limit ?: 3
                }
            }
        )
    }

}
