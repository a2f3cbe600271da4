/*
 * Passes the fan team card response to the view only when it is a RoomInputMessagePopup; any other
 * view, or a null one, is left alone.
 */
package app.http.callback

import com.valvavia.sly.android.bean.FanTeamCardBean
import com.valvavia.sly.android.dialog.room.RoomInputMessagePopup
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class FanTeamCardCallback(target: BaseView?, requestCode: Int): ResponseCallback<ResponseItem<FanTeamCardBean>>(target,requestCode) {
    override fun onSuccess(item: ResponseItem<FanTeamCardBean>?, view: BaseView?) {
        (view as? RoomInputMessagePopup)?.onFanCardsLoaded(item)
    }
}
