package com.valvavia.sly.android.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.google.gson.JsonObject
import com.google.gson.JsonArray
import com.google.gson.JsonPrimitive
import com.synenix.cloudgame.R as CloudGameR
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.activity.room.RaceRoomActivity
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.dialog.FastInBottomPopup
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.FloatBall
import app.http.callback.ApiRequests
import listeners.ViewClickListener
import callback.CallbackHolder

abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver, CallbackHolder.Callback {

    var fastInBottomPopup: FastInBottomPopup? = null

    /**
     * 进入游戏房间
     */
    @SuppressLint("WrongConstant")
    fun openRoom2(loginRoomInfo: JsonObject) {
        // "type" may be stored as a primitive or a single-element array
        val type = loginRoomInfo.get("type")?.let {
            val value: Int? = if (it is JsonArray || it is JsonPrimitive) {
                try {
                    it.asInt
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            // Only a parsed value of exactly 2 counts here. A missing key, an element of another
            // kind or a failing asInt all give false, so gameMode decides instead.
            value == 2
        } ?: false
        if (type) {
            // Forcing "16" sends this call to the RaceRoomActivity branch below, whatever mode
            // held before.
            mode = "16"
        } else {
            loginRoomInfo.get("gameMode")?.let {
                val value: Int? = if (it is JsonArray || it is JsonPrimitive) {
                    try {
                        it.asInt
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }
                // If gameMode is missing or unreadable, mode keeps its earlier value, so the last
                // known mode still picks the route.
                if (value != null) {
                    applyGameMode(value.toString())
                }
            }
        }

        // Both values must be non-empty. Otherwise nothing opens and only a log line is written.
        // The ddRid!! calls below rely on this check.
        if (!TextUtils.isEmpty(mode) && !TextUtils.isEmpty(ddRid)) {
            LogUtils.i("performOpenRoom $mode      $ddRid")
            when {
                mode == "2" || mode == "4" -> {
                    if (this is GameDetailActivity) {
                        // For modes 2 and 4 the detail screen finishes 500 ms later, after the
                        // room screen has been started below. For mode 16 it finishes at once.
                        handler.postDelayed({
                            finish()
                        }, 500L)
                    }
                    if (applyState == null) {
                        // autoOpenFirst is used once: the first open passes the extra 1 and then
                        // clears the flag.
                        if (autoOpenFirst) {
                            RoomDetailActivityV2.actionStart(
                                this,
                                ddRid!!,
                                loginRoomInfo,
                                1
                            )
                            autoOpenFirst = false
                        } else {
                            RoomDetailActivityV2.actionStart(
                                this,
                                ddRid!!,
                                loginRoomInfo
                            )
                        }
                    } else {
                        // A pending RoomState sends its mode, user id, name and avatar into the
                        // room. It is cleared afterwards, so it affects a single open only.
                        RoomDetailActivityV2.actionStart(
                            this,
                            ddRid!!,
                            loginRoomInfo,
                            applyState!!.mode,
                            applyState!!.userId,
                            applyState!!.name,
                            applyState?.avatar
                        )
                        applyState = null
                    }
                }
                mode.equals("8") -> {
                    val bundle = Bundle().apply {
                        putString("login_room_ddid", roomDdRid())
                        putInt("launch_mode", 8)
                        putString("login_info", GsonUtils.toJson(loginRoomInfo))
                    }
                    PkRoomActivity.start(this, bundle)
                }
                mode.equals("16") -> {
                    if (this is GameDetailActivity) finish()
                    val bundle = Bundle().apply {
                        putString("login_room_ddid", roomDdRid())
                        putInt("launch_mode", 16)
                        putString("login_info", GsonUtils.toJson(loginRoomInfo))
                    }
                    RaceRoomActivity.start(this, bundle)
                }
                else -> {
                    Log.e(TAG, "performOpenRoom unknown mode.")
                }
            }
        } else {
            LogUtils.i("room mode is null or room id is null")
        }
    }

    /**
     * 快进菜单
     *
     * @param supplier 游戏id
     */
    fun showFastInPopup(supplier: Long, mGameId: Long, status: Int, fastPreStatus: Int) {
        // A supplier of zero or less shows no popup and logs no event.
        if (supplier > 0) {
            if (this is GameDetailActivity) {
                ActivityUtils.getTopActivity()?.let {
                    ValvaviaDataHelper
                        .onClickEvent(
                            it,
                            null,
                            "游戏详情页",
                            "排队页面", ""
                        )
                }
            }
            // A new popup replaces the one stored from any earlier call.
            fastInBottomPopup = FastInBottomPopup(this).apply {
                setGameId(supplier)
                setSort(mGameId)
                setFastPreSort(fastPreStatus)
                setFast(status)
            }
            fastInBottomPopup
                ?.setMClickFastListener(object : ViewClickListener() {
                    override fun onViewClick(v: View?) {
                        when (v?.id) {
                            CloudGameR.id.iv_down -> {
                                CacheMemoryStaticUtils.remove("web_view_start_game")
                            }
                            CloudGameR.id.btn_leave_sort -> {
                                // A queue state of 0 is treated as the pre-queue stage. Leaving it
                                // resets is_from_float and sends the detainment goods. Any other
                                // state calls applyPreSort(false).
                                val isPreSort = fastInBottomPopup?.getQueueState() == 0
                                if (isPreSort) {
                                    CacheMemoryStaticUtils.put(
                                        "is_from_float",
                                        false
                                    )
                                    sendQueueDetainmentGoods()
                                } else {
                                    applyPreSort(false)
                                }
                            }
                            R.id.btn_buy_and_use -> {
                                openWebPage("/newFastPay?key=shop_queue_accelerate")
                                ActivityUtils.getTopActivity()?.let {
                                    ValvaviaDataAPI.sharedInstance()
                                        .onEvent(
                                            it,
                                            null,
                                            "付费",
                                            "click",
                                            "立即加速",
                                            ApiRequests.mobileH5Url("/newFastPay?key=shop_queue_accelerate")
                                        )
                                    ValvaviaDataHelper
                                        .onClickEvent(
                                            it,
                                            null,
                                            "游戏详情页",
                                            "购买速进卡",
                                            ""
                                        )
                                }
                            }
                            R.id.btn_use -> {
                                openGameRoom(1, connectDetail?.getSupplier() ?: 1)
                                // The card list is re-handled 100 ms after the room open is
                                // requested. It uses the cached myCardListBean with type 3, not a
                                // fresh fetch.
                                handler.postDelayed({
                                    refreshCardList(this@BaseStartGameActivity)
                                }, 100L)
                            }
                            CloudGameR.id.btn_tianyi_use -> {
                                GameManager.getInstance().sendRestartAction()
                            }
                            R.id.iv_fast_in_card_more -> {
                                refreshRoomState()
                            }
                            CloudGameR.id.fast_in_gift_top -> {
                                openSectionPage(sectionBean)
                            }
                        }
                    }

                    // The activity is passed in explicitly because `this` inside the anonymous
                    // listener is the listener itself.
                    private fun refreshCardList(activity: BaseStartGameActivity) {
                        activity.handleMyCardList(activity.myCardListBean, 3)
                    }
                })
            fastInBottomPopup?.showConfirmDialog(this)
            showGiftGameDialog()
        }
    }

    fun saveKeyConfig(response: ResponseItem<JsonObject>?, mode: Int, config: String?, configId: Long?, name: String?) {
        // A null response or null data does nothing at all: no toast and no voice box reload.
        response?.let {
            it.data?.run {
                // Only a rename (config id given, empty config, non-empty name) skips saving. In
                // every other case, mode and config are written into the response data and handed
                // to the player when one exists. The success toast shows whether or not a player
                // exists.
                if (configId != null && TextUtils.isEmpty(config) && !TextUtils.isEmpty(name)) {
                    ToastUtils.showSuccess("设置按键名称成功")
                } else {
                    slyVideoPlayer?.let {
                        addProperty("mode", mode)
                        addProperty("config", config)
                        it.saveVbResponse(this)
                    }
                    ToastUtils.showSuccess("按键保存成功")
                }

                // The voice box list reloads after both the rename and the save path.
                ApiRequests.loadVoiceBoxList(
                    this@BaseStartGameActivity,
                    roomId,
                    4152
                )
            }
        }
    }

    companion object {
        const val REQUEST_ROOM_OPEN = 8230
        const val CODE_WEB_VIEW = 4100
    }

    var mode: String? = null
    var ddRid: String? = null
    var autoOpenFirst = false
    var applyState: RoomState? = null
    var floatBall: FloatBall? = null
    var floatSetPopup: FloatSetPopup? = null
    var sectionBean: SectionImageBean.SectionBean? = null
    var stateFlag = false
    var stateValue = 0
    var countValue = 0
    /**
     * Bound to the main looper, so the delayed finish and card refresh run on the UI thread.
     */
    val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * An inner class, so each RoomState keeps a reference to its activity. Fields stay at 0 and
     * empty strings until set.
     */
    inner class RoomState {
        var mode = 0
        var userId : Long = 0
        var name: String? = ""
        var avatar: String? = ""
    }
}
