/*
 * Reports a fan request result to the fan management fragment or the join popup, and tells the
 * fragment when the call fails.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.dialog.FanTeamJoinPopup
import com.valvavia.sly.android.fragment.FansManageFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback
import okhttp3.ResponseBody
import retrofit2.Call
class FansManageCallback(
    val baseView: BaseView,
    val requestCode: Int
) : FailableCallback<ResponseItem<JsonObject>>(baseView, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: BaseView?) {
        if (baseView is FansManageFragment) {
            baseView.onCancelBadgeResult(response, requestCode)
        } else if (baseView is FanTeamJoinPopup) {
            baseView.onExitResult(response)
        }
    }

    /**
     * Runs the base failure handling first, then gives the fragment a null response with the same
     * request code; the popup is not told of failures.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        if (baseView is FansManageFragment) {
            baseView.onCancelBadgeResult(null, requestCode)
        }
    }
}
