/*
 * Handles the two buttons of a queue view. Cancel shows the fast-in bottom popup again and
 * refreshes its sort info. OK restarts the online game when its status is 1.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.synenix.cloudgame.R
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import listeners.ViewClickListener

class QueueViewClickListener(private val keepPopup: Boolean, private val activity: BaseStartGameActivity): ViewClickListener() {
    override fun onViewClick(view: View?) {
        if (view != null && view.id == R.id.btn_cancel) {
            // Skipped when keepPopup is set, when the popup is missing, or when it is already
            // showing.
            if (!keepPopup && activity.fastInBottomPopup != null && !activity.fastInBottomPopup!!.isShow) {
                activity.fastInBottomPopup?.show()
                activity.fastInBottomPopup?.refreshSortInfo()
            }
        } else if (view != null && view.id == R.id.btn_ok) {
            val floatBean = GameFloatBallManager.getInstance().gameFloatBean ?: return
            val online = floatBean.onlineGame
            if (online?.status == 1) {
                GameManager.getInstance().startOnlineGameById()
            }
        }
    }
}
