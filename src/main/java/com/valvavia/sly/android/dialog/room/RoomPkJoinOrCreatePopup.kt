package com.valvavia.sly.android.dialog.room

import android.app.Activity
import android.view.View
import app.http.callback.GameApi
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.RoomPKListActivity

/**
 * Picks how to find a PK: join a waiting PK room from the list, or start matching for a new one.
 */
class RoomPkJoinOrCreatePopup(private val activity: Activity) : BottomPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.popup_room_pk_join_or_create

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.button_left).setOnClickListener {
            dismiss()
            RoomPKListActivity.start(activity)
        }
        findViewById<View>(R.id.button_right).setOnClickListener {
            dismiss()
            // The popup shows its search while rb/mate asks the match; the answer comes to the popup (onMetaResponse).
            RoomPKFastFindPopup(activity, null).also { XPopup.Builder(activity).asCustom(it).show(); GameApi.getRbMate(it) }
        }
    }

    fun showPopup() {
        XPopup.Builder(activity).asCustom(this).show()
    }
}
