/*
 * Reports coupon lookups to an exit popup on both paths. Success passes the response and failure
 * passes null, so the popup is notified whichever way the request ends.
 */
package app.http.callback

import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback
import com.valvavia.sly.android.bean.H5GameCouponBean
import com.valvavia.sly.android.dialog.GameSortQueueExitPopup
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import retrofit2.Call

class GameCouponCallback(owner: BaseView, code: Int) :
    FailableCallback<ResponseItem<H5GameCouponBean>?>(owner, code) {

    override fun onSuccess(response: ResponseItem<H5GameCouponBean>?, target: BaseView?) {
        if (target is GameSortQueueExitPopup) {
            target.onCouponResponse(response)
        }
    }

    /**
     * Runs the base failure handling first, then checks owner rather than a target, because
     * onFailure receives no target parameter.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        when (val current = owner) {
            is GameSortQueueExitPopup -> {
                current.onCouponResponse(null)
            }
        }
    }
}
