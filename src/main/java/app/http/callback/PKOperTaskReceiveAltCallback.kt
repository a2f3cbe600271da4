/*
 * Reports the result of receiving a PK task to the task fragment, passing the possibly null
 * response as is; any other view gets nothing.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.room.RoomPKTasksReceiveBean
import com.valvavia.sly.android.fragment.room.PKOperTaskFragment
import com.valvavia.sly.android.http.ResponseItem

class PKOperTaskReceiveAltCallback(val view: BaseView, val type: Int) : ResponseCallback<ResponseItem<RoomPKTasksReceiveBean>>(view, type) {
    override fun onSuccess(item: ResponseItem<RoomPKTasksReceiveBean>?, view: BaseView?) {
        when(view){
            is PKOperTaskFragment -> view.onTaskReceiveResult(item)
        }
    }
}
