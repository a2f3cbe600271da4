/*
 * Dismisses the activity's centre popup, if one exists, when clicked.
 */
package com.valvavia.sly.android.activity

import android.view.View

class AppHomeDialogCloseListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.centerPopupView?.dismiss()
    }
}
