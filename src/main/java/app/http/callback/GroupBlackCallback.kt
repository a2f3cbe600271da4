/*
 * Sends a group-blacklist response to a GroupBlackPopup, together with requestCode, or to a
 * RoomFragment.
 */
package app.http.callback

import com.valvavia.sly.android.bean.room.GroupBlackBean
import com.valvavia.sly.android.dialog.GroupBlackPopup
import com.valvavia.sly.android.fragment.RoomFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class GroupBlackCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<GroupBlackBean?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<GroupBlackBean?>?, view: BaseView?) {
        when (view) {
            is GroupBlackPopup -> {
                // Only the popup gets a non-null type argument, through an unchecked cast. The
                // RoomFragment receives the response as declared.
                view.bindData(response as ResponseItem<GroupBlackBean>?, requestCode)
            }
            is RoomFragment -> {
                view.setGroupBlackResponse(response)
            }
        }
    }

}
