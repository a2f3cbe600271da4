/*
 * Handles the two buttons of a queue dialog. Cancel restarts the online game when the floating
 * ball's online game has status 1. OK builds a fast-pay URL from the goods code, logs a click
 * event and opens the page in the activity's web popup.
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

class QueueActionClickListener(private val goodsBean: SectionGoodBean.GoodsBean, private val activity: BaseStartGameActivity): ClickListener {
    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.btn_cancel) {
            // Does nothing when the floating ball holds no game data.
            val floatBean = GameFloatBallManager.getInstance().gameFloatBean ?: return
            val online = floatBean.onlineGame
            if (online?.status == 1) {
                GameManager.getInstance().startOnlineGameById()
            }
        } else if (v != null && v.id == R.id.btn_ok) {
            val url = "/newFastPay?key=${goodsBean.code}"
            val topActivity = ActivityUtils.getTopActivity()
            if (topActivity != null) {
                // The analytics event is logged only when a top activity exists. The popup opens
                // either way.
                ValvaviaDataAPI.sharedInstance().onEvent(topActivity, null, "付费", "click",
                    "退出排队时点击立即查看", ApiRequests.mobileH5Url(url))
            }
            activity.showWebViewPopup(ApiRequests.mobileH5Url(url), "", 0)
        }
    }
}
