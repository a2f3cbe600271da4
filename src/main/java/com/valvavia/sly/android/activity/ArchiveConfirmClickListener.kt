package com.valvavia.sly.android.activity

import android.view.View
import com.valvavia.sly.android.R
import listeners.ClickListener

/**
 * The confirm of the archive load/reload popup of the float-ball menu: the game loads the archive
 * [slot] (and restarts with it) and the menu closes.
 */
class ArchiveConfirmClickListener(private val activity: BaseStartGameActivity, private val slot: Long) : ClickListener {
    override fun onClick(v: View?) {
        if (v?.id != R.id.ok_tv) return
        activity.getSlyVideoPlayer()?.loadArchive(slot)
        activity.getFloatSetPopup()?.dismiss()
    }
}
