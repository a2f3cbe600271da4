/*
 * Turns a post detail into a floating window: the float-window button shows a PostDetailFloat for
 * the post id and closes the float settings popup.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.view.PostDetailFloat
import listeners.ViewClickListener

internal class PostFloatWindowClickListener(private val activity: BaseStartGameActivity, private val postId: Int) : ViewClickListener() {

    override fun onViewClick(view: View?) {
        // Logged for every click, before the id check.
        LogUtils.iTag("sly-post", "onClickPost")
        if (view?.id == R.id.float_window_tv) {
            activity.showPostDetailFloat(PostDetailFloat(activity, postId.toLong()))
            activity.getFloatSetPopup()?.dismiss()
        }
    }
}
