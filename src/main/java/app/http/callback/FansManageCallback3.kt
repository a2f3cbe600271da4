package app.http.callback

import com.valvavia.sly.android.bean.fans.FansTeamManageBean
import com.valvavia.sly.android.fragment.FansManageFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import ok.FailableCallback
import okhttp3.d0_2
import retrofit2.b_2

/**
 * Reports success and failure to FansManageFragment with requestCode, so one handler can serve
 * several requests.
 */
class FansManageCallback3(private val view: BaseView?, private val requestCode: Int) :
    FailableCallback<ResponseItem<FansTeamManageBean>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<FansTeamManageBean>?, target: BaseView?) {
        if(target is FansManageFragment){
            target.handleResponse(response, requestCode)
        }
    }

    /**
     * The inherited failure handling runs first. The constructor view is used because no target is
     * passed in here.
     */
    override fun onFailure(call: b_2<d0_2?>?, t: Throwable?) {
        super.onFailure(call, t)
        // The view also gets the failed request, with an empty result
        if(view is FansManageFragment){
            view.handleResponse(null, requestCode)
        }
    }
}
