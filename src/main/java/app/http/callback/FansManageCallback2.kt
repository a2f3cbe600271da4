package app.http.callback

import base.BaseView
import base.FailableCallback
import com.google.gson.k_2
import com.valvavia.sly.android.dialog.room.RoomInputMessagePopup
import com.valvavia.sly.android.fragment.FansManageFragment
import com.valvavia.sly.android.fragment.room.FanTeamPlanFragment
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.d0_2
import retrofit2.b_2

class FansManageCallback2(val view: BaseView,
                          val position: Int,
                          val id: Long) : FailableCallback<ResponseItem<k_2>>(view, position){

    public override fun onSuccess(
        item: ResponseItem<k_2>?,
        data: BaseView?
    ) {
        // position is passed only to FansManageFragment and id only to RoomInputMessagePopup;
        // FanTeamPlanFragment gets just the item.
        if (data is FansManageFragment) {
            data.onFansActionResult(item, position)
        } else if (data is FanTeamPlanFragment) {
            data.onPlanUpdated(item)
        } else if (data is RoomInputMessagePopup) {
            data.onSendResult(item, id)
        }
    }

    /**
     * Only FansManageFragment hears about a failure, as a null item with its position.
     */
    override fun onFailure(call: b_2<d0_2?>?, t: Throwable?) {
        super.onFailure(call, t)
        (view as? FansManageFragment)?.onFansActionResult(null, position)
    }

}
