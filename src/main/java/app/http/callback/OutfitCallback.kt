package app.http.callback

import base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.fragment.outfit.BaseOutfitFragment
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.d0_2
import retrofit2.b_2

/**
 * Success and failure both end in onOutfitUsed with the same index. Failure passes null, so a null
 * item marks the failed case.
 */
class OutfitCallback(private val targetView: BaseView?, private val index: Int) : HttpCallback<ResponseItem<k_2>>(targetView, index) {
    override fun onSuccess(item: ResponseItem<k_2>?, baseView: BaseView?) {
        when (baseView) {
            is BaseOutfitFragment -> baseView.onOutfitUsed(item, index)
        }
    }

    override fun onFailure(call: b_2<d0_2>?, e: Throwable?) {
        super.onFailure(call, e)
        when (targetView) {
            is BaseOutfitFragment -> targetView.onOutfitUsed(null, index)
        }
    }

}
