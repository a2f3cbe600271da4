/*
 * Delivers the newest-outfit response to MyFragment.handleOutfitNewestResponse; both the item and
 * its DressNewBean payload may be null.
 */
package app.http.callback

import com.valvavia.sly.android.bean.outfit.DressNewBean
import com.valvavia.sly.android.fragment.MyFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class DressCallback(view: BaseView, code: Int) : ResponseCallback<ResponseItem<DressNewBean?>>(view, code) {

    override fun onSuccess(
        responseItem: ResponseItem<DressNewBean?>?,
        baseView: BaseView?
    ) {
        // Any other view drops the response.
        if (baseView is MyFragment) {
            baseView.handleOutfitNewestResponse(responseItem)
        }
    }

}
