/*
 * Dispatches clicks from the floating game menu. The change button either opens the save-file
 * picker when changing files is allowed, or resets game and launch state and, if the float-ball
 * manager reports an online game in status 4 or 5, restarts the PC game as a reconnect. Exit calls
 * exitGame(2), and customer service opens the service screen before finishing the activity.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.valvavia.sly.android.R
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.dialog.ChangeGameFilePopup
import com.valvavia.sly.android.sdk.bean.GameFileBean
import listeners.ViewClickListener
import org.json.JSONObject

internal class FloatMenuClickListener(
    private val allowChangeFile: Boolean,
    private val activity: BaseStartGameActivity,
    private val gameFiles: ArrayList<GameFileBean>
) : ViewClickListener() {

    override fun onViewClick(view: View?) {
        if (view?.id == R.id.change_fl) {
            if (allowChangeFile) {
                // The picker is kept in basePopupAlt on the activity; its listener is
                // ChangeGameFileListener, which loads the chosen archive.
                activity.basePopupAlt = ChangeGameFilePopup(activity, gameFiles)
                (activity.basePopupAlt as ChangeGameFilePopup).setOnChangeGameFileClickListener(
                    ChangeGameFileListener(activity)
                )
                (activity.basePopupAlt as ChangeGameFilePopup).showPopup()
            } else {
                activity.setGameState(0)
                activity.setLaunchState(0)

                // The states are already reset before this return, so with no float bean the click
                // only clears them.
                val gameFloatBean = GameFloatBallManager.getInstance().gameFloatBean ?: return
                val hasGame = gameFloatBean.onlineGame != null && gameFloatBean.onlineGame?.isHasGameOnline == true

                if (hasGame) {
                    if (gameFloatBean.onlineGame?.status == 4 || gameFloatBean.onlineGame?.status == 5){
                        activity.onReconnectGameStart(JSONObject())
                        activity.getSlyVideoPlayer()?.retryStartPcGame(activity)
                    }
                }
            }
        } else if (view?.id == R.id.exit_fl) {
            activity.exitGame(2)
        } else if (view?.id == R.id.cs_tv) {
            activity.openCustomerService()
            activity.finish()
        }
    }
}
