/*
 * Reports the result of using an outfit to a BaseOutfitFragment of any type argument, together
 * with the request index. Success passes the item and failure passes null after the base failure
 * handling, so the fragment hears back either way and can tell the two apart.
 */
package app.http.callback

import app.http.callback.ResponseCallback as HttpCallback
import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.fragment.outfit.BaseOutfitFragment
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import retrofit2.Call
class OutfitCallback(private val targetView: BaseView?, private val index: Int) : HttpCallback<ResponseItem<JsonObject>>(targetView, index) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, baseView: BaseView?) {
        when (baseView) {
            is BaseOutfitFragment<*> -> baseView.onOutfitUsed(item, index)
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, e: Throwable?) {
        super.onFailure(call, e)
        when (targetView) {
            is BaseOutfitFragment<*> -> targetView.onOutfitUsed(null, index)
        }
    }

}
