/*
 * Saves the new-message notification settings from the response, then refreshes the screen that
 * asked: the notify settings screen with its position, the main activity, or the room special
 * effect settings activity.
 */
package app.http.callback

import com.blankj.utilcode.util.GsonUtils
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.MineNewMessageNofity
import com.valvavia.sly.android.activity.room.RoomSpecialEffectSettingActivity
import com.valvavia.sly.android.bean.NewMessageNotifyBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import ok.BaseView

class NewMessageNotifyCallback(view: BaseView, position: Int) :
        ResponseCallback<ResponseItem<NewMessageNotifyBean>>(view, position) {

    override fun onSuccess(item: ResponseItem<NewMessageNotifyBean>?, baseView: BaseView?) {
        val bean = item?.data
        // The write happens before the view check, so the stored copy changes even when no listed
        // view receives the response; a null item or data is still serialized and written, not
        // skipped.
        SharedPreferenceUtil.setNewMessageNotify(GsonUtils.toJson(bean))
        if (baseView is MineNewMessageNofity) {
            baseView.updateSwitches(item, position)
        } else if (baseView is MainActivity) {
            baseView.updateMessageNotify(item)
        } else if (baseView is RoomSpecialEffectSettingActivity) {
            baseView.applySwitchState(item)
        }
    }
}
