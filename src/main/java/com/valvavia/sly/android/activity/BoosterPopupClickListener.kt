/*
 * Routes taps in the booster popup to a confirmation dialog. The close button opens
 * FastCloseConfirmPopup wired to BoosterCloseConfirmListener, and the boost button opens a restart
 * warning wired to BoosterEnableConfirmListener. Either restart happens only after the user
 * confirms.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.valvavia.sly.android.R
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.GameBoosterPopup
import listeners.ViewClickListener

class BoosterPopupClickListener(private val activity: BaseStartGameActivity, private val popup: GameBoosterPopup) : ViewClickListener() {
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_booster_tv -> {
                val popupDialog = FastCloseConfirmPopup(activity)
                popupDialog.setOnPopupClickListener(BoosterCloseConfirmListener(popup, activity))
                popupDialog.showPopup()
            }
            R.id.booster_btn -> {
                // The message warns that boosting needs the game to restart.
                val popupDialog = CommonPopupV2(activity, "游戏加速", "游戏加速需重新启动游戏，是否加速？", "取消", "立即加速")
                popupDialog.setOnPopupClickListener(BoosterEnableConfirmListener(popup, activity))
                popupDialog.showPopup()
            }
        }
    }
}
