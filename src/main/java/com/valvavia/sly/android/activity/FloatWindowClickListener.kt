/*
 * A click on float_window_tv shows a PostDetailFloat built from the activity and the type widened
 * to Long. It then dismisses the float settings popup if one exists. Other ids are ignored.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.valvavia.sly.android.R
import com.valvavia.sly.android.view.PostDetailFloat
import listeners.ViewClickListener

internal class FloatWindowClickListener(
    private val activity: BaseStartGameActivity,
    private val type: Int
) : ViewClickListener() {

    override fun onViewClick(view: View?) {
        when (view?.id) {
            R.id.float_window_tv -> {
                activity.showPostDetailFloat(PostDetailFloat(activity, type.toLong()))

                activity.getFloatSetPopup()?.dismiss()
            }
        }
    }
}
