/*
 * Feeds fan team management data back to a FansManageFragment on both outcomes. Success passes the
 * response and failure passes null, and both carry the request code so the fragment can tell which
 * request answered.
 */
package app.http.callback

import com.valvavia.sly.android.bean.fans.FansTeamManageBean
import com.valvavia.sly.android.fragment.FansManageFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback
import okhttp3.ResponseBody
import retrofit2.Call
class FansTeamListCallback(private val view: BaseView?, private val requestCode: Int) :
    FailableCallback<ResponseItem<FansTeamManageBean>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<FansTeamManageBean>?, target: BaseView?) {
        if(target is FansManageFragment){
            target.handleResponse(response, requestCode)
        }
    }

    /**
     * onFailure gets no target argument, so it uses the view kept from the constructor. The base
     * failure handling runs before the fragment is told.
     */
    override fun onFailure(call: Call<ResponseBody?>?, t: Throwable?) {
        super.onFailure(call, t)
        // The view also gets the failed request, with an empty result
        if(view is FansManageFragment){
            view.handleResponse<FansTeamManageBean>(null, requestCode)
        }
    }
}
