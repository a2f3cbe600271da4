/*
 * Routes the result of a PK room operation back to the room screen. A PkRoomActivity view gets
 * onPkResponse directly. A GameManager or GameFloatBallManager view first offers the result to the
 * top activity if that is a PkRoomActivity, otherwise falls back, and then runs its own follow-up.
 * Any other view gets nothing.
 */
package app.http.callback

import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.event.room.PkRoomBackgroundOpEvent
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import ok.BaseView
import app.http.callback.ResponseCallback

class PkRoomOperationCallback(val target: BaseView, private val requestType: Int,
    private val opType: Int
) : ResponseCallback<ResponseItem<JsonObject>>(target, requestType) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        if (view is PkRoomActivity) {
            view.onPkResponse(item, requestType)
        } else if (view is GameManager) {
            // If ActivityUtils.getTopActivity() returns a PkRoomActivity it gets the result; otherwise an event carrying
            // opType is sent.
            val aty = ActivityUtils.getTopActivity()
            if (aty is PkRoomActivity) {
                aty.onPkResponse(item, requestType)
            } else {
                EventBus.getDefault().post(PkRoomBackgroundOpEvent(opType))
            }
            // Runs whether or not the room activity was found on top.
            view.onStartGameResult(item, requestType)
        } else if (view is GameFloatBallManager) {
            val aty = ActivityUtils.getTopActivity()
            if (aty is PkRoomActivity) {
                aty.onPkResponse(item, requestType)
            } else {
                // With opType 1 the float ball returns the user to the room; any other opType is
                // announced by an event instead.
                if (opType == 1)
                    GameFloatBallManager.getInstance().returnToRoom()
                else
                    EventBus.getDefault().post(PkRoomBackgroundOpEvent(opType))
            }
            // the first argument keeps its default value
            GameFloatBallManager.getInstance().updateFloatBall(show = true)
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, e: Throwable?) {
        super.onFailure(call, e)
        // Uses the constructor target because onFailure receives no view; the null item tells the
        // room that the operation produced no result.
        if (target is PkRoomActivity) {
            target.onPkResponse(null, requestType)
        }
    }

}
