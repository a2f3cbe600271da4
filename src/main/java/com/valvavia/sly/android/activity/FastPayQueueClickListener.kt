/*
 * Handles the two buttons of a queue-exit prompt for one goods item. Cancel restarts the online
 * game when the float ball's online game has status 1. OK logs a payment click event against the
 * top activity and opens the fast-pay web page for the goods code.
 */
package com.valvavia.sly.android.activity

import android.view.View
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.ActivityUtils
import com.synenix.cloudgame.R
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import listeners.ClickListener

class FastPayQueueClickListener(
    private val goods: SectionGoodBean.GoodsBean,
    private val activity: android.app.Activity
) : ClickListener {
    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_cancel) {
            // Without float ball data the cancel click does nothing.
            val gameFloatBean = GameFloatBallManager.getInstance().getGameFloatBean() ?: return
            val onlineGameInfo = gameFloatBean.onlineGame
            val status = onlineGameInfo?.status
            if (onlineGameInfo != null && status != null && status == 1) {
                GameManager.getInstance().startOnlineGameById()
            }
        } else if (v?.id == R.id.btn_ok) {
            // One relative path feeds both the logged H5 URL and the web popup; for example, code
            // A1 gives /newFastPay?key=A1.
            val nowPath = "/newFastPay?key=${goods.code}"
            val currentActivity = ActivityUtils.getTopActivity()
            // The event is logged only when a top activity exists, but the popup below opens
            // either way.
            currentActivity?.let {
                ValvaviaDataAPI.sharedInstance().onEvent(
                    it,
                    null,
                    "付费",
                    "click",
                    "退出排队时点击立即查看",
                    ApiRequests.mobileH5Url(nowPath)
                )
            }
            BaseActivity.showWebViewPopupWithDefaults(activity, nowPath)
        }
    }
}
