package app.http.callback

import alwall.AlWallController
import base.BaseView
import base.ResponseCallback
import com.google.gson.k_2
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.d0_2
import retrofit2.b_2

/**
 * Extends ResponseCallback rather than HttpCallback.
 */
class JsonResultCallback(private val targetView: BaseView?, private val index: Int) : ResponseCallback<ResponseItem<k_2>>(targetView, index) {

    override fun onSuccess(item: ResponseItem<k_2>?, baseView: BaseView?) {
        when (baseView) {
            is AlWallController -> baseView.onResult(item, index)
        }
    }

    override fun onFailure(call: b_2<d0_2>?, e: Throwable?) {
        super.onFailure(call, e)
        // On failure, AlWallController gets onResult(null, index), so a null item can also mean
        // the request failed.
        when (targetView) {
            is AlWallController -> targetView.onResult(null, index)
        }
    }
}
