/*
 * Delivers the PK room soldier list to a PkRoomActivity, together with the bundle and position
 * captured at construction, on both success and failure.
 */
package app.http.callback

import android.os.Bundle
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.bean.room.RoomPKGameSoldierBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback as BaseResponseCallback
import okhttp3.ResponseBody
import retrofit2.Call

class PkRoomSoldierCallback(
    private val view: BaseView,
    private val postion: Int,
    private val bundle: Bundle?
) :
    BaseResponseCallback<ResponseItem<List<RoomPKGameSoldierBean>>?>(view, postion) {


    override fun onSuccess(response: ResponseItem<List<RoomPKGameSoldierBean>>?, view: BaseView?) {

        if (view is PkRoomActivity) {
            view.handleSoldierList(response, bundle, postion)
        }
    }

    /**
     * On failure the superclass handling runs first, and then the activity is called with null in
     * place of a list. Here view is the constructor property, not an onSuccess parameter.
     */
    override fun onFailure(call: Call<ResponseBody?>?, t: Throwable?) {
        super.onFailure(call, t)
        if (view is PkRoomActivity) {
            view.handleSoldierList(null, bundle, postion)
        }
    }


}
