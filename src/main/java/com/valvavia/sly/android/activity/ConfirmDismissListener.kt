/*
 * On the ok button, loads the archive with the given id into the video player and then dismisses
 * the float settings popup; taps on other views are ignored.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.valvavia.sly.android.R
import listeners.ClickListener

class ConfirmDismissListener(private val activity: BaseStartGameActivity, private val archiveId: Long) : ClickListener {
    override fun onClick(v: View?) {
        if (v?.id == R.id.ok_tv) {
            activity.getSlyVideoPlayer()?.loadArchive(archiveId)
            activity.getFloatSetPopup()?.dismiss()
        }
    }
}
