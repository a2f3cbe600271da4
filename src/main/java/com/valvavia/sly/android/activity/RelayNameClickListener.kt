/*
 * Validates the relay room name typed in the start-relay popup. If the name is non-empty and free
 * of the listed special characters, it asks the server to create a relay room for the current
 * room's game.
 */
package com.valvavia.sly.android.activity

import android.text.TextUtils
import android.view.View
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.dialog.StartRelayPopup
import com.valvavia.sly.android.util.DateUtil
import listeners.ClickListener

internal class RelayNameClickListener(private val popup: StartRelayPopup,
    private val activity: BaseStartGameActivity
) : ClickListener {
    override fun onClick(view: View?) {
        if (view?.id == R.id.ok_tv) {
            if (TextUtils.isEmpty(popup.relayName)) {
                activity.showToast("请输入接力房名称")
                return
            }
            if (DateUtil.containsSpecialChar(popup.relayName)) {
                activity.showToast(
                    "接力房名称中不能包含" + "\\" + " / : * ? \" < > | ;" + "特殊字符"
                )
                return
            }
            // A missing room falls back to game id 0; the constants 0 and 2 are passed unchanged.
            ApiRequests.createRelayRoom(activity, activity.gameRoomBean?.room?.gameId ?: 0L, 0, 2, popup.relayName ?: "")
        }
    }
}
