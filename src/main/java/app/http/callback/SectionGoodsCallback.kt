/*
 * Gives MyFragment the list of shop section goods, with the constructor's position as the second
 * argument of handleShopSectionResponse; other views are ignored.
 */
package app.http.callback

import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.fragment.MyFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class SectionGoodsCallback(view: BaseView, position: Int) :
        ResponseCallback<ResponseItem<MutableList<SectionGoodBean>>>(view, position) {

    override fun onSuccess(item: ResponseItem<MutableList<SectionGoodBean>>?, baseView: BaseView?) {
        if (baseView is MyFragment) {
            baseView.handleShopSectionResponse(item, position)
        }
    }
}
