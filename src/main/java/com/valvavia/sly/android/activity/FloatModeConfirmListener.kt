/*
 * On ok, mode 1 calls ApiRequests.openCommentTest, and any other mode calls ApiRequests.openHook
 * with the stored hookType and the constant 8224. Taps on other views do nothing.
 */
package com.valvavia.sly.android.activity

import android.view.View
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import listeners.ClickListener

class FloatModeConfirmListener(
    private val mode: Int,
    private val activity: BaseStartGameActivity,
    private val hookType: Int
) : ClickListener {

    override fun onClick(v: View?) {
        if (v?.id == R.id.ok_tv) {
            if (mode == 1) {
                ApiRequests.openCommentTest(activity)
            } else {
                ApiRequests.openHook(activity, hookType, 8224)
            }
        }
    }
}
