/*
 * When the cancel button of the real-name step is pressed, asks the user to confirm giving up in a
 * dialog. That dialog cannot be dismissed by the back key or outside taps, and its confirm button
 * is handled by GiveUpConfirmClickListener.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.view.View
import com.valvavia.sly.android.R
import com.valvavia.sly.android.dialog.CommonPopupV2
import listeners.ClickListener

internal class GiveUpClickListener(private val activity: BaseStartGameActivity) :
    ClickListener {
    override fun onClick(view: View?) {
        if (view?.id == R.id.cancel_tv) {
            val giveUpPopup = CommonPopupV2(
                activity,
                activity.getString(R.string.friendly_hint),
                "放弃实名认证将退出游戏，下次进入需重新排队，确定要放弃吗？",
                "取消",
                "确定"
            )
            giveUpPopup.setOnPopupClickListener(GiveUpConfirmClickListener(activity))
            // Only the dialog's own buttons close it, so the user must choose explicitly.
            XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(giveUpPopup)
                .show()
        }
    }
}
