/*
 * Delivers a goods-detail list to a BaseOutfitFragment, the list on success and null on failure,
 * and echoes the extra string given at construction so the fragment can match the reply to its
 * request.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.GoodsDetailBean
import com.valvavia.sly.android.fragment.outfit.BaseOutfitFragment
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import retrofit2.Call

class GoodsDetailListCallback(view: BaseView, requestCode: Int, val extra: String?) : ResponseCallback<ResponseItem<List<GoodsDetailBean>>>(view, requestCode) {
    override fun onSuccess(item: ResponseItem<List<GoodsDetailBean>>?, view: BaseView?) {
        if (view is BaseOutfitFragment<*>) {
            // A null extra is sent as an empty string, here and on failure.
            view.updateGoodsInfos(item, extra.orEmpty())
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, e: Throwable?) {
        super.onFailure(call, e)
        if (view is BaseOutfitFragment<*>) {
            view.updateGoodsInfos(null, extra.orEmpty())
        }
    }
}
