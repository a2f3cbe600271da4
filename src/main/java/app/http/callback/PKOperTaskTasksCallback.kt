/*
 * Updates the PK task fragment with the fetched task list; the when has a single branch, so views
 * of any other type are ignored.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.room.RoomPKTasksBean
import com.valvavia.sly.android.fragment.room.PKOperTaskFragment
import com.valvavia.sly.android.http.ResponseItem

class PKOperTaskTasksCallback(val view: BaseView, val type: Int) : ResponseCallback<ResponseItem<List<RoomPKTasksBean>>>(view, type) {
    override fun onSuccess(item: ResponseItem<List<RoomPKTasksBean>>?, view: BaseView?) {
        when(view){
            is PKOperTaskFragment -> view.updateTasks(item)
        }
    }
}
