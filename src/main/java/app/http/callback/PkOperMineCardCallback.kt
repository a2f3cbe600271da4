/*
 * On success, tells a PKOperMineFragment to mark the card captured at construction as activated.
 * The response body itself is never read.
 */
package app.http.callback

import com.valvavia.sly.android.bean.MyCardListBean
import com.valvavia.sly.android.fragment.room.PKOperMineFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class PkOperMineCardCallback(
    private val view: BaseView,
    private val postion: Int, private val card: MyCardListBean.CardList?) :
    ResponseCallback<ResponseItem<MyCardListBean>>(view, postion) {


    override fun onSuccess(response: ResponseItem<MyCardListBean>?, view: BaseView?) {
        if (view is PKOperMineFragment)
            view.updateCardActivate(card)
    }

}
