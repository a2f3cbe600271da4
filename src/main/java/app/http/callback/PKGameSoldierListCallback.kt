/*
 * Hands the loaded PK soldier list to the portrait sub fragment; the response may be null and is
 * passed on unchanged, and other views are ignored.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.room.RoomPKGameSoldierBean
import com.valvavia.sly.android.fragment.room.DTPortraitSubFragment
import com.valvavia.sly.android.http.ResponseItem

class PKGameSoldierListCallback(val view: BaseView, val type: Int) : ResponseCallback<ResponseItem<MutableList<RoomPKGameSoldierBean>>>(view, type) {
    override fun onSuccess(item: ResponseItem<MutableList<RoomPKGameSoldierBean>>?, view: BaseView?) {
        if (view is DTPortraitSubFragment) {
            view.onSoldiersLoaded(item)
        }
    }
}
