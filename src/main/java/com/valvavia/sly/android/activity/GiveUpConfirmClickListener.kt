/*
 * Confirms giving up: on OK it restarts the online game by id when the float-ball manager reports
 * one in status 1, then finishes the activity.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.synenix.cloudgame.R
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import listeners.ClickListener

internal class GiveUpConfirmClickListener(private val activity: BaseStartGameActivity) :
    ClickListener {
    override fun onClick(view: View?) {
        if (view?.id == R.id.btn_ok) {
            // With no float bean the activity also stays open.
            val gameFloatBean = GameFloatBallManager.getInstance().gameFloatBean ?: return
            val hasGame = gameFloatBean.onlineGame != null && gameFloatBean.onlineGame?.status == 1
            if (hasGame) {
                GameManager.getInstance().startOnlineGameById()
            }
            activity.finish()
        }
    }
}
