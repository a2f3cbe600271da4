/*
 * On the confirm button, converts the popup's selected user IDs into a JSON list of ControllerBean
 * entries and sends it with the room ID through ApiRequests.setDetailDefaults; clicks on any other
 * view do nothing.
 */
package com.valvavia.sly.android.activity.room

import android.view.View
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.GsonUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.room.ControllerBean
import com.valvavia.sly.android.dialog.room.RoomRaceMikeControllerPopup
import listeners.ViewClickListener

class MikeControllerClickListener(
        private val popup: RoomRaceMikeControllerPopup,
        private val activity: RaceRoomActivity,
        private val roomId: String) : ViewClickListener() {

    override fun onClick(view: View?) {
        if (view?.id == R.id.room_race_yes) {
            val list = ArrayList<ControllerBean>()
            // Each bean takes the one-based slot position and the ID. Null slots are skipped but
            // still count, so [null, 5, 7] gives (2, 5) and (3, 7).
            popup.mSelectedUserIds.forEachIndexed { i, l ->
                l?.let {
                    val bean = ControllerBean(i + 1, l)
                    list.add(bean)
                }
            }
            // If serialization throws, the request still goes out with an empty string as its
            // JSON.
            val json = try {
                GsonUtils.toJson(list)
            } catch (e: Exception) {
                ""
            }
            ApiRequests.setDetailDefaults(activity, roomId, json)
        }
    }

}
