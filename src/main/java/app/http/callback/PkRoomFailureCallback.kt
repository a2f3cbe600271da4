package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import ok.FailableCallback
import okhttp3.d0_2
import retrofit2.b_2

/**
 * Reports PK status to PkRoomActivity on both success and failure, with requestCode to tell
 * requests apart.
 */
class PkRoomFailureCallback(private val view: BaseView?, private val requestCode: Int) :
    FailableCallback<ResponseItem<k_2>>(view, requestCode) {
    /**
     * The inherited failure handling runs first. The constructor view is used because no target is
     * passed in here.
     */
    override fun onFailure(call: b_2<d0_2?>?, t: Throwable?) {
        super.onFailure(call, t)
        // The view also gets the failed request, with an empty result
        if(view is PkRoomActivity){
            view.onPkStatusResponse(null, requestCode)
        }
    }

    override fun onSuccess(response: ResponseItem<k_2>?, target: BaseView?) {
        if(target is PkRoomActivity){
            target.onPkStatusResponse(response, requestCode)
        }
    }
}
