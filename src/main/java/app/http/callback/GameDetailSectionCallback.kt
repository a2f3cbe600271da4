/*
 * Passes a section image response to the game detail activity as its market ad data. Other targets
 * are ignored.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.http.ResponseItem

class GameDetailSectionCallback(view: BaseView, requestCode: Int) :
    ResponseCallback<ResponseItem<SectionImageBean>>(view, requestCode) {
    override fun onSuccess(item: ResponseItem<SectionImageBean>?, target: BaseView?) {
        // A null target fails the is-check, so nothing is called.
        if (target is GameDetailActivity) {
            target.updateMarketADData(item)
        }
    }
}
