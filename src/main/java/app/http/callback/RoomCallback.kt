/*
 * After a room request succeeds, a BaseRoomActivity is given the int value captured at
 * construction. Nothing is taken from the response, which this callback never reads.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class RoomCallback(view: BaseView?, requestCode: Int, private val value: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        when(target){
            is BaseRoomActivity ->{
                target.onValueUpdated(value)
            }
        }
    }
}
