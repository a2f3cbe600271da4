/*
 * Forwards a shop outfit list to any VbBaseFragment through its generic handleResponse, keyed by
 * request code.
 */
package app.http.callback

import com.valvavia.sly.android.bean.outfit.ShopOutfitBean
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ShopOutfitCallback(
    val baseView: BaseView,
    val requestCode: Int
) : ResponseCallback<ResponseItem<List<ShopOutfitBean>>>(baseView, requestCode) {
    override fun onSuccess(
        response: ResponseItem<List<ShopOutfitBean>>?,
        baseView: BaseView?
    ) {
        // The star projection matches the fragment whatever its type argument is.
        if (baseView is VbBaseFragment<*>) {
            baseView.handleResponse(response, requestCode)
        }
    }
}
