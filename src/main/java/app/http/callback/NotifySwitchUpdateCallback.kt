/*
 * Sends the answer to a notification-setting change back to the screen that asked, chosen by the
 * view's runtime type. The key given at construction goes along to the message-settings screen.
 * The base class calls onSuccess only when the envelope reports success; errors reach views
 * through its onFailure and error.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.MineNewMessageNofity
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.activity.room.RoomSpecialEffectSettingActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 新消息提示设置
 */
class NotifySwitchUpdateCallback(
    private val view: BaseView,
    private val postion: Int,
    private val key: String
) :
    ResponseCallback<ResponseItem<JsonObject>>(view, postion) {


    /**
     * Only MineNewMessageNofity receives the response and key; the room screens just refresh on
     * success.
     */
    override fun onSuccess(response: ResponseItem<JsonObject>?, view: BaseView?) {

        // Only the first matching branch runs, so the order of these checks decides which handler
        // a view gets if one of these types extends another.
        if (view is MineNewMessageNofity) {
            view.syncNotifySwitches(response, key)
        } else if (view is BaseRoomActivity) {
            view.onNotifySettingUpdated()
        } else if (view is RoomSpecialEffectSettingActivity)
            view.refreshSettings()
    }

}
