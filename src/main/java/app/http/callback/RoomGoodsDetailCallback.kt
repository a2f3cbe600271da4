/*
 * On success, tells a BaseRoomActivity to show the goods detail captured at construction. The
 * response is ignored, so only the success of the call matters.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.GoodsDetailBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class RoomGoodsDetailCallback(
    private val view: BaseView,
    private val postion: Int,
    private val goodBean: GoodsDetailBean?
) :
    ResponseCallback<ResponseItem<JsonObject>>(view, postion) {


    override fun onSuccess(response: ResponseItem<JsonObject>?, view: BaseView?) {
        if (view is BaseRoomActivity) {
            view.onGoodsDetailSuccess(goodBean)
        }
    }

}
