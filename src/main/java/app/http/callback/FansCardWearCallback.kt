/*
 * Reports the result of a fan card request to one of three receivers. FansManageFragment gets the
 * response with the position, FanTeamPlanFragment gets it alone, and RoomInputMessagePopup gets it
 * with the id captured at construction.
 */
package app.http.callback

import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback
import com.google.gson.JsonObject
import com.valvavia.sly.android.dialog.room.RoomInputMessagePopup
import com.valvavia.sly.android.fragment.FansManageFragment
import com.valvavia.sly.android.fragment.room.FanTeamPlanFragment
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import retrofit2.Call
class FansCardWearCallback(val view: BaseView,
                          val position: Int,
                          val id: Long) : FailableCallback<ResponseItem<JsonObject>>(view, position){

    public override fun onSuccess(
        item: ResponseItem<JsonObject>?,
        data: BaseView?
    ) {
        if (data is FansManageFragment) {
            data.onFansActionResult(item, position)
        } else if (data is FanTeamPlanFragment) {
            data.onWearToggled(item)
        } else if (data is RoomInputMessagePopup) {
            data.updateWearState(item, id)
        }
    }

    override fun onFailure(call: Call<ResponseBody?>?, t: Throwable?) {
        // The failure goes through the base handler first. It then reaches only
        // FansManageFragment, found through the view field rather than the data, with null in
        // place of a response.
        super.onFailure(call, t)
        (view as? FansManageFragment)?.onFansActionResult(null, position)
    }

}
