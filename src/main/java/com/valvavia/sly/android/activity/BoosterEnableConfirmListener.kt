/*
 * On confirm, dismisses the booster and float settings popups and restarts the PC game on the area
 * and node of the booster selected in the popup.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.synenix.cloudgame.R
import com.valvavia.sly.android.dialog.GameBoosterPopup
import listeners.ViewClickListener

class BoosterEnableConfirmListener(private val popup: GameBoosterPopup, private val activity: BaseStartGameActivity) : ViewClickListener() {
    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_ok) {
            val selected = popup.getSelectedBooster()
            // With nothing selected, the tap does nothing and both popups stay open.
            if (selected != null) {
                popup.dismiss()
                activity.getFloatSetPopup()?.dismiss()
                activity.getSlyVideoPlayer()?.restartPcGame(selected.areaId, selected.nodeId)
            }
        }
    }
}
