/*
 * On confirm, closes the booster popup and the float settings popup, then restarts the PC game
 * with area and node both 0 rather than a chosen booster's ids.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.synenix.cloudgame.R
import com.valvavia.sly.android.dialog.GameBoosterPopup
import listeners.ViewClickListener

class BoosterCloseConfirmListener(private val popup: GameBoosterPopup, private val activity: BaseStartGameActivity) : ViewClickListener() {
    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_ok) {
            popup.dismiss()
            activity.getFloatSetPopup()?.dismiss()
            activity.getSlyVideoPlayer()?.restartPcGame(0, 0)
        }
    }
}
