/*
 * Dispatches a goods-detail response to a room activity, an outfit fragment or a red-packet detail
 * activity, choosing the handler by the view's runtime type. The view is kept as a field so that
 * the failure path, which receives no view, can still reach an outfit fragment.
 */
package app.http.callback

import com.valvavia.sly.android.activity.RedPacketsDetailActivity
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.GoodsDetailBean
import com.valvavia.sly.android.fragment.outfit.BaseOutfitFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import okhttp3.ResponseBody
import retrofit2.Call
class GoodsDetailCallback(
    private val mView: BaseView?,
    requestCode: Int,
    private val mExtra: String?
) : ResponseCallback<ResponseItem<GoodsDetailBean>>(mView, requestCode) {
    override fun onSuccess(result: ResponseItem<GoodsDetailBean>?, view: BaseView?) {
        if (view is BaseRoomActivity) {
            view.onGoodsDetailResponse(result)
        } else if (view is BaseOutfitFragment<*>) {
            // A null extra is passed on as an empty string.
            view.updateGoodsInfo(result, mExtra.orEmpty())
        } else if (view is RedPacketsDetailActivity) {
            view.onGoodsDetailLoaded(result)
        }
    }

    override fun onFailure(call: Call<ResponseBody?>?, t: Throwable?) {
        super.onFailure(call, t)
        if (mView is BaseOutfitFragment<*>) {
            mView.updateGoodsInfo(null, mExtra.orEmpty())
        }
    }
}
