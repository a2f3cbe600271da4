/*
 * Toggles a player's thumbnail on completion callbacks: onAutoComplete hides it and onComplete
 * shows it, and each then calls refreshState.
 */
package com.valvavia.sly.android.dialog

import android.view.View
import com.valvavia.sly.android.view.player.VideoPlayer
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

class VideoCallbackListener(
    private val player: VideoPlayer
) : GSYSampleCallBack() {
    override fun onAutoComplete(url: String?, vararg objects: Any) {
        player.apply {
            thumbImageViewLayout?.visibility = View.INVISIBLE
            refreshState()
        }
    }

    override fun onComplete(url: String?, vararg objects: Any) {
        player.apply {
            thumbImageViewLayout?.visibility = View.VISIBLE
            refreshState()
        }
    }
}
