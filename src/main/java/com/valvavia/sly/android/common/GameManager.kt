package com.valvavia.sly.android.common

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.synenix.cloudgame.R as CloudGameR
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.activity.h5.H5Activity
import com.valvavia.sly.android.bean.AdImageBean
import com.valvavia.sly.android.bean.GameStartTipBean
import com.valvavia.sly.android.bean.MiniGameBean
import com.valvavia.sly.android.bean.NodePingResult
import com.valvavia.sly.android.bean.RealNameTaskDetailBean
import com.valvavia.sly.android.dialog.AdImagePopup
import com.valvavia.sly.android.dialog.RealNameDetainPopup
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import app.http.callback.ApiRequests
import listeners.ClickListener
import listeners.ViewClickListener

class GameManager {

    /**
     * vip 弹窗 点击监听
     */
    class VipDialogClickListener(
        private val activity: Activity,
        private val flag: Boolean,
        private val manager: GameManager
    ) : ClickListener {

        /**
         * A null view or any other id does nothing. On cancel, flag picks hideStartPopup() over
         * hidePopup(1).
         */
        override fun onClick(dialog: View?) {
            if (dialog?.id == CloudGameR.id.btn_ok) {
                WebViewActivity.startWebView(activity, ApiRequests.commonH5Url("/vipCenter"))
            } else if (dialog?.id == CloudGameR.id.btn_cancel) {
                if (flag) {
                    manager.hideStartPopup()
                } else {
                    manager.hidePopup(1)
                }
            }
        }
    }

    /**
     * 游戏启动提示弹窗 点击监听器
     */
    class GameTipClickListener(
        private val flag: Boolean,
        private val manager: GameManager,
        private val gameId: Long,
        private val tip: GameStartTipBean?
    ) : ClickListener {

        /**
         * Flag decides which button continues. When false, OK sends action 3 and cancel does
         * nothing. When true, OK goes on with action 2 and cancel sends action 3.
         */
        override fun onClick(view: View?) {
            if (view?.id == CloudGameR.id.btn_ok) {
                if (!flag) {
                    // gameId and tip go to CacheMemoryStaticUtils before action 3 is sent.
                    CacheMemoryStaticUtils.put("gameId", gameId)
                    CacheMemoryStaticUtils.put("gameTip", tip)
                    manager.sendStartGameAction(3)
                } else if (manager.hasTip(gameId, tip?.tip)) {
                    manager.showGameTip(gameId, tip, 2)
                } else {
                    manager.startGameWithAction(gameId, 2)
                }
            } else if (view?.id == CloudGameR.id.btn_cancel) {
                if (flag) {
                    CacheMemoryStaticUtils.put("gameId", gameId)
                    CacheMemoryStaticUtils.put("gameTip", tip)
                    manager.sendStartGameAction(3)
                }
            }
        }
    }

    /**
     * 游戏启动弹窗 点击监听器
     */
    class GameStartClickListener(
        private val gameId: Long,
        private val manager: GameManager,
        private val isBhCloud: Boolean
    ) : ClickListener {

        override fun onClick(view: View?) {
            if (view?.id == CloudGameR.id.btn_ok) {
                CacheMemoryStaticUtils.put("gameId", gameId)
                // isBhCloud switches the start action from 1 to 18.
                manager.sendStartGameAction(if (isBhCloud) 18 else 1)
            } else if (view?.id == CloudGameR.id.btn_cancel) {
                manager.dismissFloatPopup(true)
            }
        }
    }

    /**
     * 游戏账号弹窗 点击监听
     */
    class AccountBindClickListener(
        private val targetId: Int?,
        private val manager: GameManager,
        private val loginTip: String,
        private val gameId: Long,
        private val startType: Int
    ) : ViewClickListener() {
        /**
         * targetId == -1 swaps the two account buttons. Get-account shows the login popup and
         * bind-account joins the room. A null targetId is not -1, so it takes the first branch.
         */
        override fun onClick(v: View?) {
            when (v?.id) {
                // 获取账号
                R.id.get_account_tv -> {
                    if (targetId != -1) {
                        manager.joinGameRoom(gameId)
                    } else {
                        manager.showLoginPopup(loginTip)
                    }
                }
                // 绑定账号
                R.id.bind_account_tv -> {
                    if (targetId != -1) {
                        GameDetailActivity.start(
                            ActivityUtils.getTopActivity(),
                            targetId?.toLong()
                        )
                    } else {
                        manager.joinGameRoom(gameId)
                    }
                }
                R.id.direct_go_tv -> {
                    manager.startGameDirect(gameId, startType)
                }
                R.id.closeImg -> {
                    manager.dismissFloatPopup(true)
                }
            }
        }
    }

    /**
     * Type 1 means starting a game. Cancelling then still starts the game directly. Any other type
     * only dismisses the float popup.
     */
    class RealNameClickListener(
        private val activity: Activity,
        private val type: Int,// 1: 开始游戏
        private val manager: GameManager,
        private val gameId: Long,
        private val startType: Int
    ) : ClickListener {

        class PopupCancelClickListener(
            private val type: Int,
            private val manager: GameManager,
            private val gameId: Long,
            private val startType: Int
        ) :
            ClickListener {
            override fun onClick(v: View?) {
                if (v?.id == CloudGameR.id.btn_cancel) {
                    if (type == 1) {
                        manager.startGameDirect(gameId, startType)
                    } else {
                        manager.dismissFloatPopup(true)
                    }
                }
            }
        }

        override fun onClick(view: View?) {
            if (view?.id == R.id.cancel_tv) {
                // Only a stored task detail with status 0 holds the user back with the detain
                // popup. An empty value, a null parse result or any other status falls through.
                if (!TextUtils.isEmpty(SharedPreferenceUtil.getRealNameTaskDetail())) {
                    val realNameTaskDetailBean = GsonUtils.fromJson(
                        SharedPreferenceUtil.getRealNameTaskDetail(),
                        RealNameTaskDetailBean::class.java
                    )
                    if (realNameTaskDetailBean?.status == 0) {
                        val realNameDetainPopup =
                            RealNameDetainPopup(activity)
                        // The detain popup's cancel repeats the same type-based action.
                        realNameDetainPopup.setOnMyClickListener(
                            PopupCancelClickListener(
                                type,
                                manager,
                                gameId,
                                startType
                            )
                        )
                        realNameDetainPopup.showPopup()
                        // The action below would otherwise run as well as the popup.
                        return
                    }
                }
                if (type == 1) {
                    manager.startGameDirect(gameId, startType)
                } else {
                    manager.dismissFloatPopup(true)
                }
            }
        }
    }

    /**
     * 小游戏code点击监听
     */
    class MiniGameCodeClickListener(
        private val type: Int,
        private val manager: GameManager
    ) : ClickListener {
        override fun onClick(dialog: View?) {
            if (dialog?.id == R.id.cancel_tv) {
                if (type == 1) {
                    // The stored code is removed after the request, and also when it was null.
                    val taskId = CacheMemoryStaticUtils.get("miniGameCode") as String?
                    taskId?.run {
                        ApiRequests.setTimeoutDefaults(manager, code = this, type = 261)
                    }
                    CacheMemoryStaticUtils.remove("miniGameCode")
                }
            }
        }

    }

    class VipCenterClickListener(
        private val activity: Activity
    ) : ClickListener {
        override fun onClick(dialog: View?) {
            when (dialog?.id) {
                R.id.ok_tv -> {
                    WebViewActivity.startWebView(activity, ApiRequests.commonH5Url("/vipCenter"))
                }
            }
        }

    }

    class VipCenterOkClickListener(
        private val activity: Activity
    ) : ClickListener {

        override fun onClick(dialog: View?) {
            when (dialog?.id) {
                R.id.ok_tv -> {
                    WebViewActivity.startWebView(activity, ApiRequests.commonH5Url("/vipCenter"))
                }
            }
        }

    }

    /**
     * 小游戏
     */
    class MiniGameClickListener(
        private val activity: SlyActivity,
        private val bean: MiniGameBean
    ) : ClickListener {
        override fun onClick(dialog: View?) {
            when (dialog?.id) {
                CloudGameR.id.btn_ok -> {
                    // A null startUrl is passed as an empty string.
                    val url = bean.startUrl ?: ""
                    val title = activity.getString(R.string.st_mini_game)

                    val bundle = Bundle()
                    bundle.putInt("mode", bean.mode)
                    bundle.putLong("gameId", bean.gameId)
                    bundle.putString("gameIcon", bean.logo)
                    bundle.putString("miniGameSerialNo", bean.serialNo)
                    H5Activity.launch(activity, url, title, bundle = bundle)
                }
            }
        }

    }

    class AdImageClickListener(
        private val activity: Activity,
        private val bean: AdImageBean,
        private val popup: AdImagePopup
    ) : ViewClickListener() {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.item_img -> {
                    val bundle = Bundle()
                    // Without society data the target gets existSociety false and an empty
                    // societyNo.
                    bundle.putBoolean("existSociety", popup.mMySocietyBean?.existSociety ?: false)
                    bundle.putString(
                        "societyNo",
                        popup.mMySocietyBean?.societyInfoResult?.society?.societyNo ?: ""
                    )
                    AppUtil.openTarget(
                        activity,
                        bean.targetType,
                        bean.title,
                        bean.targetValue,
                        bundle = bundle
                    )
                }
            }
        }
    }

    /**
     * Elements must be NodePingResult or the cast throws.
     */
    class PingComparator<T> : Comparator<T> {

        override fun compare(pre: T, next: T): Int {
            // Sorts ascending by ping. compareValues orders a null ping before any value.
            return compareValues((pre as NodePingResult).ping, (next as NodePingResult).ping)
        }
    }

}
