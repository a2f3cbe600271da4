/*
 * A click on btn_ok first stores false for the first-add number assistant preference and then
 * opens the add-account popup on the activity. Other ids do nothing.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.synenix.cloudgame.R
import com.valvavia.sly.android.util.SharedPreferenceUtil
import listeners.ViewClickListener

internal class NumAssistantConfirmClickListener(
    private val activity: BaseStartGameActivity
) : ViewClickListener() {

    override fun onViewClick(view: View?) {
        when (view?.id) {
            R.id.btn_ok -> {
                SharedPreferenceUtil.setFirstAddNumberAssistant(false)
                activity.showAddAccountPopup()
            }
        }
    }
}
