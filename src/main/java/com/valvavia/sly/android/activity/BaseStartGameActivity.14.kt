package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.text.TextUtils
import android.view.View
import app.http.callback.ApiRequests
import callback.CallbackHolder
import com.blankj.utilcode.util.LogUtils
import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GameDetailBean
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.dialog.GamePopup
import com.valvavia.sly.android.dialog.room.RoomHostOperPopup
import com.valvavia.sly.android.event.RefreshStartGameButtonEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.VbBean
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import listeners.ClickListener

public abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver, CallbackHolder.Callback {
    @JvmField
    var chatRoomId: String? = null
    @JvmField
    var roomId2: Long = 0
    @JvmField
    var gameDetail: GameDetailBean? = null
    @JvmField
    var currentPopup: BasePopupView? = null
    @JvmField
    var mikeList: MikeListBean? = null
    @JvmField
    var floatSetPopup: FloatSetPopup? = null

    companion object {
        /**
         * Passed to checkRoomConnection so its reply can be told apart from other requests.
         */
        const val REQUEST_CODE_CONFIG = 4105
        const val REQUEST_CODE_FLOAT_VB = 8229
    }

    inner class RoomState {
        var mode: Int = 0
        var userId: Long = 0
        var name: String? = ""
        var avatar: String? = ""
    }

    fun onSeatHeadClick(view: View) {
        // Any exception in the handler is swallowed, so a failed lookup or request leaves the UI
        // unchanged.
        try {
            LogUtils.i("RoomDetailActivityV2 -> position is click")
            // Seat index of the clicked head view, -1 when the view is no seat
            val position = when (view.id) {
                com.synenix.cloudgame.R.id.ci_head_p0, com.synenix.cloudgame.R.id.ci_head_p0_v2,
                com.synenix.cloudgame.R.id.hl_ci_head_p0, com.synenix.cloudgame.R.id.ht_ci_head_p0 -> 0
                com.synenix.cloudgame.R.id.ci_head_p1, com.synenix.cloudgame.R.id.ci_head_p1_v2,
                com.synenix.cloudgame.R.id.hl_ci_head_p1, com.synenix.cloudgame.R.id.ht_ci_head_p1 -> 1
                com.synenix.cloudgame.R.id.ci_head_p2, com.synenix.cloudgame.R.id.ci_head_p2_v2,
                com.synenix.cloudgame.R.id.hl_ci_head_p2, com.synenix.cloudgame.R.id.ht_ci_head_p2 -> 2
                com.synenix.cloudgame.R.id.ci_head_p3, com.synenix.cloudgame.R.id.ci_head_p3_v2,
                com.synenix.cloudgame.R.id.hl_ci_head_p3, com.synenix.cloudgame.R.id.ht_ci_head_p3 -> 3
                com.synenix.cloudgame.R.id.ci_head_p4, com.synenix.cloudgame.R.id.ci_head_p4_v2,
                com.synenix.cloudgame.R.id.hl_ci_head_p4, com.synenix.cloudgame.R.id.ht_ci_head_p4 -> 4
                com.synenix.cloudgame.R.id.ci_head_p5, com.synenix.cloudgame.R.id.ci_head_p5_v2,
                com.synenix.cloudgame.R.id.hl_ci_head_p5, com.synenix.cloudgame.R.id.ht_ci_head_p5 -> 5
                else -> -1
            }
            // Seats 1 to 5 are handled here. Seat 0 is the owner seat and goes to the else branch.
            // -1 (an unmatched view) does nothing.
            if (position > 0) {
                val bean = this.mikeList?.mikeList?.get(position)
                if (isRoomOwner()) {
                    if (bean?.userId == null) {
                        // A null bean or a non-zero status counts as not open. The unlock popup
                        // appears only when an entry exists for the seat.
                        if (bean == null || bean.status != 0) {
                            if (bean != null) {
                                val popup = RoomHostOperPopup(this, "解锁", "一键全开", "")
                                popup.setOnMyClickListener(object : ClickListener {
                                    override fun onClick(v: View?) {
                                        when (v?.id) {
                                            R.id.ll_oper1 ->
                                                ApiRequests.setSeatLock(this@BaseStartGameActivity, 2, bean.id.toString())
                                            R.id.ll_oper2 ->
                                                ApiRequests.setAllSeatsLock(this@BaseStartGameActivity, sessionId, 2)
                                        }
                                    }
                                })
                                XPopup.Builder(this).asCustom(popup).show()
                            }
                        } else {
                            val popup = RoomHostOperPopup(this, "锁定", "一键全锁", "邀请好友")
                            popup.setOnMyClickListener(object : ClickListener {
                                override fun onClick(v: View?) {
                                    when (v?.id) {
                                        R.id.ll_oper1 ->
                                            ApiRequests.setSeatLock(this@BaseStartGameActivity, 1, bean.id.toString())
                                        R.id.ll_oper2 ->
                                            ApiRequests.setAllSeatsLock(this@BaseStartGameActivity, sessionId, 1)
                                        R.id.ll_oper3 -> {
                                            if (roomInfoPopup?.isShow() == true) {
                                                roomInfoPopup?.dismiss()
                                            }
                                            // sendMikeCancel runs 500 ms later, after the room
                                            // info popup has been asked to close.
                                            mainHandler.postDelayed({ sendMikeCancel() }, 500L)
                                        }
                                    }
                                }
                            })
                            XPopup.Builder(this).asCustom(popup).show()
                        }
                    } else {
                        showUserInfoPopup(false, bean, true, true)
                    }
                } else {
                    // Only a non-owner can take a seat here, and only if it is empty and open
                    // (status 0). Taking a seat uses chatRoomId with action 1. Leaving below uses
                    // sessionId with action 3.
                    if (bean?.userId == null && bean != null && bean.status == 0) {
                        ApiRequests.operateMike(this, chatRoomId, 1, position.toString())
                        // The seat request is already sent. Only the click event is skipped when
                        // no activity is returned.
                        val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity() ?: return
                        ValvaviaDataHelper.onClickEvent(activity, null, "接力房", "上麦", "")
                        return
                    } else if (bean?.userId == null && bean?.status == 1) {
                        showToast("当前位子已被锁定", 0)
                        return
                    } else {
                        val user = AppUtil.getCurrentUser()
                        if (user?.uid == bean?.userId) {
                            val popup = GamePopup(this, resources.getString(R.string.hint), "您确定要下麦吗？", "取消", "确定")
                            this.currentPopup = popup
                            popup.setOnMyClickListener(object : ClickListener {
                                override fun onClick(v: View?) {
                                    when (v?.id) {
                                        R.id.ok_tv -> {
                                            ApiRequests.operateMike(this@BaseStartGameActivity, sessionId, 3, position.toString())
                                            if (roomInfoPopup?.isShow() == true) {
                                                roomInfoPopup?.dismiss()
                                            }
                                        }
                                    }
                                }
                            })
                            XPopup.Builder(this).asCustom(currentPopup).show()
                        } else {
                            showUserInfoPopup(false, bean, true)
                        }
                    }
                }
            } else {
                LogUtils.i("RoomDetailActivityV2 -> position is owner")
                if (position == 0) {
                    if (isRoomOwner()) {
                        showUserInfoPopup(true)
                    } else {
                        val bean = this.mikeList?.mikeList?.get(0)
                        showUserInfoPopup(false, bean, true)
                    }
                }
            }
        } catch (exception: Exception) {
        }
    }

    fun sendGameSetting(keyboard: Boolean) {
        // With no login token, no connection check is sent.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            return
        }
        ApiRequests.checkRoomConnection(this, chatRoomId, keyboard, REQUEST_CODE_CONFIG)
    }

    /**
     * Code 4152 only refreshes the popup list. Code 4151 also sets a default key and requests
     * configs whose versions differ. Other codes are ignored.
     */
    fun handleVbResponse(data: ResponseItem<List<VbBean>>?, code: Int) {
        if (data == null) {
            return
        }
        val vbBeans = data.data ?: return
        when (code) {
            4152 -> {
                floatSettingPopup?.mVbList = vbBeans
                floatSettingPopup?.loadVbList(slyVideoPlayer?.gameConfigInfoForPcRTC)
            }
            4151 -> {
                // An empty list leaves the popup untouched for 4151, unlike 4152.
                if (vbBeans.isEmpty()) {
                    return
                }
                val gameConfigInfo = slyVideoPlayer?.gameConfigInfoForPcRTC
                // With no key in use, the first entry becomes the key. For example, mode 1,
                // configId 42 and version "3" give "personal_1_42_3". dismissPcGame still runs
                // when gameConfigInfo is null.
                if (TextUtils.isEmpty(gameConfigInfo?.currentUseKey)) {
                    val first = vbBeans[0]
                    if (gameConfigInfo != null) {
                        val key = String.format("%s_%s_%s_%s", "personal", first.mode, first.configId, first.version)
                        gameConfigInfo.currentUseKey = key
                    }
                    slyVideoPlayer?.dismissPcGame(gameConfigInfo)
                }
                val currentUseKey = slyVideoPlayer?.gameConfigInfoForPcRTC?.currentUseKey
                if (currentUseKey != null) {
                    // Key layout: personal_<mode>_<configId>_<version>
                    val vbList = currentUseKey.split("_")
                    for (element in vbBeans) {
                        // Throws if the key has fewer than three parts or a non-numeric configId,
                        // and nothing here catches it. When the key has no version part, getOrNull
                        // gives null, so any entry with a matching configId is re-requested.
                        if (element.configId == vbList[2].toLong() && element.version != vbList.getOrNull(3)) {
                            ApiRequests.requestVbConfig(this, element.configId)
                        }
                    }
                }
                floatSettingPopup?.mVbList = vbBeans
                floatSettingPopup?.loadVbList(slyVideoPlayer?.gameConfigInfoForPcRTC)
            }
        }
    }

    fun changeButtonText() {
        LogUtils.i("BaseStartGameActivity -> changeButtonText")
        // Without a float bean the button keeps its current text.
        val floatBean = GameFloatBallManager.getInstance().getGameFloatBean() ?: return
        val onlineGame = floatBean.onlineGame
        // Whether the game running in the cloud is the one shown on this page
        val isCurrentGame = onlineGame != null && onlineGame.gameId == roomId2
        if (onlineGame != null && onlineGame.isHasGameOnline) {
            // Status 1 shows the queue position from sort. Status 3 is waiting to start. Statuses
            // 4 and 5 change only the title. Other statuses leave the button as it is.
            when (onlineGame.status) {
                1 -> {
                    if (isCurrentGame) {
                        setStartButtonText(queueStatusText, onlineGame.sort.toString())
                    } else {
                        setStartButtonText("切换游戏", gameDetail?.price_txt ?: "")
                    }
                }
                3 -> {
                    if (isCurrentGame) {
                        // An online Android game waits for a connection and shows no price.
                        // Otherwise the start text is shown with the price.
                        val text = if (GameFloatBallManager.getInstance().isAndroidGameOnline()) {
                            "等待连接"
                        } else {
                            getString(R.string.st_game_start)
                        }
                        val price = if (!GameFloatBallManager.getInstance().isAndroidGameOnline()) {
                            gameDetail?.price_txt ?: ""
                        } else {
                            ""
                        }
                        setStartButtonText(text, price)
                    } else {
                        setStartButtonText("切换游戏", gameDetail?.price_txt ?: "")
                    }
                }
                4, 5 -> {
                    if (isCurrentGame) {
                        setStartButtonTitle(
                            if (GameFloatBallManager.getInstance().isAndroidGameOnline()) "退出游戏" else "返回游戏"
                        )
                    } else {
                        setStartButtonText("切换游戏", gameDetail?.price_txt ?: "")
                    }
                }
            }
        } else {
            val text = getString(R.string.st_game_start)
            setStartButtonText(text, gameDetail?.price_txt ?: "")
            // RefreshStartGameButtonEvent is sent only when no game is online.
            qx.c_2.f().q(RefreshStartGameButtonEvent(GameDetailActivity::class.java, true))
        }
    }
}
