/*
 * Hands an ad image list response, which may be null, to a GameManager view so it can show the ad
 * popup.
 */
package app.http.callback

import com.valvavia.sly.android.bean.AdImageBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class AdImageListCallback(view: BaseView?, position: Int) : ResponseCallback<ResponseItem<List<AdImageBean?>?>?>(view, position) {

    override fun onSuccess(response: ResponseItem<List<AdImageBean?>?>?, view: BaseView?) {
        // A null view or any other view type skips the call, so the response goes unused.
        if (view is GameManager) {
            view.showAdPopup(response)
        }
    }
}
