package app.http.callback

import com.blankj.utilcode.util.a_2
import com.google.gson.k_2
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.event.room.PkRoomBackgroundOpEvent
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.d0_2
import qx.c_2
import retrofit2.b_2
import ok.BaseView
import ok.ResponseCallback

class PkRoomOperationCallback(val target: BaseView, private val requestType: Int,
    private val opType: Int
) : ResponseCallback<ResponseItem<k_2>>(target, requestType) {
    /**
     * A PkRoomActivity target handles the result directly; manager targets forward it as below.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
        if (view is PkRoomActivity) {
            view.onPkResult(item, requestType)
        } else if (view is GameManager) {
            // If a_2.O() returns a PkRoomActivity it gets the result; otherwise an event carrying
            // opType is sent.
            val aty = a_2.O()
            if (aty is PkRoomActivity) {
                aty.onPkResult(item, requestType)
            } else {
                c_2.f().q(PkRoomBackgroundOpEvent(opType))
            }
            // The manager gets the start-game result whichever branch ran above.
            view.onStartGameResult(item, requestType)
        } else if (view is GameFloatBallManager) {
            val aty = a_2.O()
            if (aty is PkRoomActivity) {
                aty.onPkResult(item, requestType)
            } else {
                // opType 1 returns to the room rather than sending the background event.
                if (opType == 1)
                    GameFloatBallManager.getInstance().returnToRoom()
                else
                    c_2.f().q(PkRoomBackgroundOpEvent(opType))
            }
            // the first argument keeps its default value
            GameFloatBallManager.getInstance().updateFloatBall(show = true)
        }
    }

    /**
     * Only a PkRoomActivity target hears of failure, as a null item.
     */
    override fun onFailure(call: b_2<d0_2>?, e: Throwable?) {
        // Base failure handling runs before the room is notified.
        super.onFailure(call, e)
        val view = target
        if (view is PkRoomActivity) {
            view.onPkResult(null, requestType)
        }
    }

}
