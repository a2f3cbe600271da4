/*
 * Passes a loaded outfit list to any BaseOutfitFragment, together with the index this callback was
 * constructed with; other view types ignore it.
 */
package app.http.callback

import com.valvavia.sly.android.bean.outfit.OutfitBean
import com.valvavia.sly.android.fragment.outfit.BaseOutfitFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class OutfitDressListCallback(
    val baseView: BaseView,
    val index: Int
) : ResponseCallback<ResponseItem<List<OutfitBean>>>(baseView, index) {

    override fun onSuccess(item: ResponseItem<List<OutfitBean>>?, baseView: BaseView?) {
        // The star projection lets every BaseOutfitFragment match, whatever its type argument.
        when (baseView) {
            is BaseOutfitFragment<*> -> baseView.updateOutfitList(item, index)
        }
    }
}
