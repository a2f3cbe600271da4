package com.valvavia.sly.android.activity

import android.view.View
import app.http.callback.GameApi
import com.valvavia.sly.android.R
import listeners.ClickListener

/** "立即关闭" in the close-room popup: the room is left through the exit request. */
class CloseRoomClickListener(private val activity: BaseStartGameActivity) : ClickListener {
    override fun onClick(v: View?) {
        if (v?.id == R.id.ok_tv) {
            GameApi.exitRoom(activity)
        }
    }
}
