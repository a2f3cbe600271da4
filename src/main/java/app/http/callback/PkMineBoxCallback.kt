/*
 * Passes a mine box list response to a PKOperMineFragment view. Any other view, null included,
 * leaves the response unused.
 */
package app.http.callback

import com.valvavia.sly.android.bean.room.RoomPKMineBoxBean
import com.valvavia.sly.android.fragment.room.PKOperMineFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class PkMineBoxCallback(view: BaseView?, position: Int) : ResponseCallback<ResponseItem<List<RoomPKMineBoxBean>>?>(view, position) {

    override fun onSuccess(response: ResponseItem<List<RoomPKMineBoxBean>>?, view: BaseView?) {
        when (view) {
            is PKOperMineFragment -> {
                // The response may be null and is handed over unchanged.
                view.updateMineBoxList(response)
            }
        }
    }
}
