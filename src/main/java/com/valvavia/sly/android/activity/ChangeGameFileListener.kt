/*
 * Reacts to the save-file picker: choosing a file resets the game and launch states to 0 and loads
 * that archive, while closing the picker reports error code 8195 to the activity.
 */
package com.valvavia.sly.android.activity

import com.valvavia.sly.android.dialog.ChangeGameFilePopup
import org.json.JSONObject

internal class ChangeGameFileListener(
    private val activity: BaseStartGameActivity
) : ChangeGameFilePopup.OnChangeGameFileClickListener {

    override fun onGameFileSelected(id: Long, position: Int) {
        activity.setGameState(0)
        activity.setLaunchState(0)
        activity.getSlyVideoPlayer()?.loadArchive(id)
    }

    override fun onClose() {
        val errorObj = JSONObject()
        errorObj.put("code", 8195)
        activity.onOtherException(errorObj)
    }
}
