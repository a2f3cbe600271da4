/*
 * Delivers a list of new outfit items to one of three screens: the outfit setting activity,
 * MyFragment or the outfit shop fragment.
 */
package app.http.callback

import com.valvavia.sly.android.activity.outfit.MineOutfitSettingActivity
import com.valvavia.sly.android.bean.outfit.DressNewBean
import com.valvavia.sly.android.fragment.MyFragment
import com.valvavia.sly.android.fragment.outfit.OutfitShopFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class OutfitListCallback(
    val baseView: BaseView,
    val requestCode: Int
) : ResponseCallback<ResponseItem<List<DressNewBean>>>(baseView, requestCode) {
    override fun onSuccess(response: ResponseItem<List<DressNewBean>>?, baseView: BaseView?) {
        // Each screen has its own handler name; only the response is passed, no request code, and
        // an unmatched view is ignored.
        if (baseView is MineOutfitSettingActivity) {
            baseView.markNewOutfits(response)
        } else if (baseView is MyFragment) {
            baseView.handleOutfitNewResponse(response)
        } else if (baseView is OutfitShopFragment) {
            baseView.updateOutfitNewAll(response)
        }
    }
}
