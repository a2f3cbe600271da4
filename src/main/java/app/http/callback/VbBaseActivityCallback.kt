package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import okhttp3.d0_2
import retrofit2.b_2

/**
 * Reports both success and failure to a VbBaseActivity, tagged with requestCode so one handler can
 * serve several requests.
 */
class VbBaseActivityCallback(private val view: BaseView?, private val requestCode: Int) :
    ResponseCallback<ResponseItem<k_2>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<k_2>?, target: BaseView?) {
        if (target is VbBaseActivity){
            target.onRequestResult(response, requestCode)
        }
    }

    /**
     * The inherited failure handling runs first. The constructor view is used because no target is
     * passed in here.
     */
    override fun onFailure(call: b_2<d0_2?>?, t: Throwable?) {
        super.onFailure(call, t)
        // The view also gets the failed request, with an empty result
        if( view is VbBaseActivity){
            view.onRequestResult(null, requestCode)
        }
    }
}
