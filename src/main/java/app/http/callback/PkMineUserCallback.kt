/*
 * Sends one mine user response to whichever of three view types the callback was created with, and
 * each type has its own handler.
 */
package app.http.callback

import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.bean.room.RoomPKMineUserBean
import com.valvavia.sly.android.fragment.room.DTPortraitSubFragment
import com.valvavia.sly.android.fragment.room.PKOperMineFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class PkMineUserCallback(view: BaseView?, position: Int) : ResponseCallback<ResponseItem<RoomPKMineUserBean>?>(view, position) {

    /**
     * The same response may feed a fragment's user info, an activity's level or a portrait
     * fragment's load handler. Only the first matching branch runs.
     */
    override fun onSuccess(response: ResponseItem<RoomPKMineUserBean>?, view: BaseView?) {
        when (view) {
            is PKOperMineFragment -> view.updateUserInfo(response)
            is PkRoomActivity -> view.updateMineLevel(response)
            is DTPortraitSubFragment -> view.onMineUserLoaded(response)
        }
    }
}
