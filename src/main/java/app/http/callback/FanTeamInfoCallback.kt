/*
 * Sends fan team info to either FansManageFragment or FanTeamMyPopup, together with the extra
 * string captured at construction. On failure, once the base handling has run, only a
 * FansManageFragment is notified, with a null response and without the extra.
 */
package app.http.callback

import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback
import com.valvavia.sly.android.bean.FanTeamInfoBean
import com.valvavia.sly.android.dialog.FanTeamMyPopup
import com.valvavia.sly.android.fragment.FansManageFragment
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import retrofit2.Call
class FanTeamInfoCallback(val view: BaseView,
                          val position: Int,
                          val extra : String) : FailableCallback<ResponseItem<FanTeamInfoBean>>(view, position){

    public override fun onSuccess(
        item: ResponseItem<FanTeamInfoBean>?,
        data: BaseView?
    ) {
        if (data is FansManageFragment) {
            data.onFansCardUpdated(item, extra)
        } else if (data is FanTeamMyPopup) {
            // Widens the payload to nullable to match the popup's signature; with erased generics,
            // nothing is checked at runtime.
            data.onFansCardUpdated(item as ResponseItem<FanTeamInfoBean?>?, extra)
        }
    }

    override fun onFailure(call: Call<ResponseBody?>?, t: Throwable?) {
        super.onFailure(call, t)
        (view as? FansManageFragment)?.onFansCardUpdated(null)
    }
}
