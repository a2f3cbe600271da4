/*
 * Passes the goods response to a BaseRoomActivity target along with the goodsCode value from the
 * request params, which is null when that key is absent.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class RoomGoodsCallback(target: BaseView?, requestCode: Int, private val params: HashMap<String, String>): ResponseCallback<ResponseItem<JsonObject>>(target, requestCode) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        (target as? BaseRoomActivity)?.onGoodsLoaded(item, params["goodsCode"])
    }
}
