/*
 * Saves edits from the room edit popup when save_btn is clicked. An empty room name shows a toast
 * and leaves the popup open. Otherwise the name, notice, password and the inverse of the public
 * flag go to updateRoomInfo, and the popup closes.
 */
package com.valvavia.sly.android.activity.room

import android.text.TextUtils
import android.view.View
import com.synenix.cloudgame.R
import com.valvavia.sly.android.dialog.room.RoomEditPopup
import listeners.ClickListener

class SaveRoomClickListener(
        private val popup: RoomEditPopup,
        private val activity: BaseRoomActivity
) : ClickListener {
    override fun onClick(view: View?) {
        if (view?.id == R.id.save_btn) {
            if (TextUtils.isEmpty(popup.getRoomName())) {
                activity.showToast("房间名称不能为空")
                return
            }
            activity.updateRoomInfo(
                    popup.getRoomName(),
                    popup.getRoomNotice(),
                    popup.getRoomPassword(),
                    !popup.isRoomPublic()
            )
            popup.dismiss()
        }
    }
}
