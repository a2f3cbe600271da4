/*
 * Passes a SectionGoodBean response to a FanTeamAddPopup through onGoodsLoaded; for any other view
 * the response is dropped without a log.
 */
package app.http.callback

import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.dialog.FanTeamAddPopup
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class FanTeamAddCallback(view: BaseView, position: Int) :
        ResponseCallback<ResponseItem<SectionGoodBean>>(view, position) {

    override fun onSuccess(item: ResponseItem<SectionGoodBean>?, baseView: BaseView?) {
        if (baseView is FanTeamAddPopup) {
            baseView.onGoodsLoaded(item)
        }
    }
}
