/*
 * Sends a card list response to updateSectionGoods on PKOperMineFragment; only that fragment is
 * handled, and the response item, which may be null, is passed through unchanged.
 */
package app.http.callback

import app.http.callback.ResponseCallback as HttpCallback
import ok.BaseView
import com.valvavia.sly.android.bean.MyCardListBean
import com.valvavia.sly.android.fragment.room.PKOperMineFragment
import com.valvavia.sly.android.http.ResponseItem

class MyCardListCallback(baseView: BaseView?, private val index: Int) :
        HttpCallback<ResponseItem<MyCardListBean>>(baseView, index) {
    override fun onSuccess(item: ResponseItem<MyCardListBean>?, baseView: BaseView?) {
        when (baseView) {
            is PKOperMineFragment -> baseView.updateSectionGoods(item)
        }
    }
}
