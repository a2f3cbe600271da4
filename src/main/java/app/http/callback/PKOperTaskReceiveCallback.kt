/*
 * Forwards a successful task receive response to PKOperTaskFragment through onTaskReceiveResult;
 * it behaves the same as PKOperTaskReceiveAltCallback, and other views are ignored.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.room.RoomPKTasksReceiveBean
import com.valvavia.sly.android.fragment.room.PKOperTaskFragment
import com.valvavia.sly.android.http.ResponseItem

class PKOperTaskReceiveCallback(val view: BaseView, val type: Int) : ResponseCallback<ResponseItem<RoomPKTasksReceiveBean>>(view, type) {
    override fun onSuccess(item: ResponseItem<RoomPKTasksReceiveBean>?, view: BaseView?) {
        when(view){
            is PKOperTaskFragment -> view.onTaskReceiveResult(item)
        }


    }
}
