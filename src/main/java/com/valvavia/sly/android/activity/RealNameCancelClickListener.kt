/*
 * Asks for confirmation before real-name verification is given up. Tapping cancel_tv opens a
 * confirm popup whose buttons are handled by RealNameConfirmListener.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.view.View
import com.valvavia.sly.android.R
import com.valvavia.sly.android.dialog.CommonPopupV2
import listeners.ClickListener

/**
 * 点击实名认证取消
 */
class RealNameCancelClickListener(private val mBaseActivity: BaseActivity) : ClickListener {

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.cancel_tv -> {
                val commonPopup = CommonPopupV2(mBaseActivity, mBaseActivity.getString(R.string.friendly_hint), "放弃实名认证将退出游戏，下次进入需重新排队，确定要放弃吗？", "取消", "确定")
                commonPopup.setOnPopupClickListener(RealNameConfirmListener(mBaseActivity))
                // Touching outside does not dismiss the popup, so the user must pick one of its
                // two buttons. No shadow background is drawn.
                XPopup.Builder(mBaseActivity)
                        .dismissOnTouchOutside(false)
                        .hasShadowBg(false)
                        .asCustom(commonPopup)
                        .show()
            }
        }
    }
}
