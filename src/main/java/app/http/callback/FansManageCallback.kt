package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.dialog.FanTeamJoinPopup
import com.valvavia.sly.android.fragment.FansManageFragment
import com.valvavia.sly.android.http.ResponseItem
import base.BaseView
import base.FailableCallback
import okhttp3.d0_2
import retrofit2.b_2

class FansManageCallback(
    val baseView: BaseView,
    val requestCode: Int
) : FailableCallback<ResponseItem<k_2>>(baseView, requestCode) {
    /**
     * The fragment gets requestCode, but the popup gets only the response.
     */
    override fun onSuccess(response: ResponseItem<k_2>?, baseView: BaseView?) {
        if (baseView is FansManageFragment) {
            baseView.onCancelBadgeResult(response, requestCode)
        } else if (baseView is FanTeamJoinPopup) {
            baseView.onExitResult(response)
        }
    }

    /**
     * After base failure handling, only FansManageFragment hears of it, with a null response.
     * FanTeamJoinPopup gets nothing.
     */
    override fun onFailure(call: b_2<d0_2>?, t: Throwable?) {
        super.onFailure(call, t)
        if (baseView is FansManageFragment) {
            baseView.onCancelBadgeResult(null, requestCode)
        }
    }
}
