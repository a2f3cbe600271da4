/*
 * Reports the result of a club-application request back to the screen that sent it. On success, an
 * ApplyClubActivity or a MessageCenterSocietyActivity records the new status for the given id. A
 * SocietyInfoEvent is then posted to the default EventBus, whatever the view is. On failure, a
 * MessageCenterSocietyActivity is told about certain API error codes for the list position before
 * the base failure handling runs.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.MessageCenterSocietyActivity
import com.valvavia.sly.android.activity.society.ApplyClubActivity
import com.valvavia.sly.android.event.SocietyInfoEvent
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import ok.BaseView
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
/**
 * id and status are fixed when the request is built and are applied unchanged on success; position
 * is read only on failure.
 */
class ApplyClubCallback(view: BaseView?, requestCode: Int,
                        private val id: Int, private val status: Int, private val position: Int) : ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject?>?, view: BaseView?) {
        when (view) {
            is ApplyClubActivity -> {
                view.updateStatus(id, status)
            }
            is MessageCenterSocietyActivity -> {
                view.updateApplyStatus(id, status)
            }
        }
        // This runs after the screen-specific branch, even when the view matches neither type or
        // is null, so subscribers are notified on every success.
        EventBus.getDefault().post(SocietyInfoEvent())
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        if (view is MessageCenterSocietyActivity) {
            // These error codes are also reported to the list item at the given position
            if (t is ApiException && (t.errorCode == 140015
                            || t.errorCode == 140023
                            || t.errorCode == 140033
                            || t.errorCode == 140034
                            || t.errorCode == 140035)) {
                // This is called before super.onFailure, so the list item sees the code first. Any
                // other error, or any other view, goes only to the base handling.
                view.onApplyResult(position, t.errorCode, t.message)
                super.onFailure(call, t)
            } else {
                super.onFailure(call, t)
            }
        } else {
            super.onFailure(call, t)
        }
    }

}
