package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import base.BaseView

class RoomGoodsCallback(target: BaseView?, requestCode: Int, private val params: HashMap<String, String>): ResponseCallback<ResponseItem<k_2>>(target, requestCode) {
    /**
     * Dispatches on target, not the view argument. goodsCode is null when params lacks that key.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
        (target as? BaseRoomActivity)?.onGoodsLoaded(item, params["goodsCode"])
    }
}
